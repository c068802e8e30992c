/*
 * Robolectric tests for the list screens, AnnouncementActivity and the hand-off to
 * PopupSkinsActivity, run against TestHost's local content server. Each list screen is built
 * directly with the intent its caller would send. listOf waits until the asynchronous request has
 * produced an adapter, and rows are checked by asking the adapter for views directly. Failure
 * cases repoint a preferences URL and then wait for the toast that _requestFailed posts.
 */
package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    private SharedPreferences data;

    @Before
    public void setUp() throws Exception {
        TestHost.startContentServer();
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * The screens set an adapter only in onResponse, so a non-null adapter means the response
     * arrived and was parsed.
     */
    private ListView listOf(Activity screen) throws Exception {
        ListView list = screen.findViewById(R.id.listview2);
        TestHost.await(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each row pairs a screen class with its intent, the expected title and the first entry's
     * name. Every screen must list one entry, and tapping imageview1 must finish it. Example:
     * Recall Animations is fetched from getlistSkins plus Recall%20Animations.json, while
     * ListUpgradeActivity takes its title UPGRADE SKINS from name and its Upgrade Pack entry from
     * the URL stored under getlistUpgradeSkins.
     */
    @Test
    public void eachScreenListsItsEntriesFromTheServer() throws Exception {
        Object[][] screens = {
                {ViewherosActivity.class, new Intent().putExtra("name", "Miya"), "Miya", "Miya Pack"},
                {ExtacategoryActivity.class, new Intent().putExtra("category", "Recall Animations"), "Recall Animations", "Recall Animations Pack"},
                {CustomSkinsActivity.class, new Intent().putExtra("category", "TRAIL ANIMATION"), "TRAIL ANIMATION", "TRAIL ANIMATION Pack"},
                {ListUpgradeActivity.class, new Intent().putExtra("key", "getlistUpgradeSkins").putExtra("name", "UPGRADE SKINS")
                        .putExtra("category", "UPGRADE SKIN"), "UPGRADE SKINS", "Upgrade Pack"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup().get();
            assertEquals(screen[2], ((TextView) activity.findViewById(R.id.title)).getText().toString());
            ListView list = listOf(activity);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(screen[3], text(list.getAdapter().getView(0, null, list), R.id.textview_title));
            activity.findViewById(R.id.imageview1).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void tapHandsTheEntrySkinsToPopupSkins() throws Exception {
        Activity heroes = Robolectric.buildActivity(ViewherosActivity.class, new Intent().putExtra("name", "Layla")).setup().get();
        ListView list = listOf(heroes);
        // Calls the OnItemClickListener for position 0, as a tap would, which writes skinData and
        // starts the next screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent popup = shadowOf(heroes).getNextStartedActivity();
        assertEquals(PopupSkinsActivity.class.getName(), popup.getComponent().getClassName());
        // skinData must hold the tapped entry's skins, which include one named Layla Effect.
        assertTrue(data.getString("skinData", "").contains("Layla Effect"));

        // Granted first so PopupSkinsActivity does not stop at a permission request; the leaving
        // test in PopupSkinsActivityTest shows that it binds nothing without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestHost.bindDownloadService();
        // Built from the started intent, so the second screen reads only what the first one
        // stored: two skins, the second being Layla Effect with a DOWNLOAD label.
        PopupSkinsActivity skins = Robolectric.buildActivity(PopupSkinsActivity.class, popup).setup().get();
        ListView skinList = skins.findViewById(R.id.listview2);
        assertEquals(2, skinList.getAdapter().getCount());
        View row = skinList.getAdapter().getView(1, null, skinList);
        assertEquals("Layla Effect", text(row, R.id.textview1));
        assertEquals("DOWNLOAD", text(row, R.id.textview2));
    }

    /**
     * Covers both failure paths: a path the server answers with 404 goes through
     * onUnsuccessfulResponse and gives "Request failed: HTTP 404", and a refused connection goes
     * through onFailure, so the toast starts with the ConnectException's text.
     */
    @Test
    public void failedRequestSaysSo() throws Exception {
        data.edit().putString("getlistSkins", "http://127.0.0.1:8765/missing/").commit();
        Robolectric.buildActivity(ExtacategoryActivity.class, new Intent().putExtra("category", "Emotes")).setup();
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Request failed: HTTP 404", ShadowToast.getTextOfLatestToast());

        data.edit().putString("getlistSkins", "http://127.0.0.1:9/").commit();
        // Clears the 404 toast so the next await waits for the new one.
        ShadowToast.reset();
        Robolectric.buildActivity(ExtacategoryActivity.class, new Intent().putExtra("category", "Emotes")).setup();
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request failed: java.net.ConnectException"));
    }

    /**
     * The server's text must arrive exactly as sent and imageview1 must close the screen; a
     * refused announcement URL must end in a "Request failed" toast.
     */
    @Test
    public void announcementShowsServerTextOrSaysRequestFailed() throws Exception {
        Activity announcement = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        TextView text = announcement.findViewById(R.id.textview1);
        TestHost.await(() -> text.getText().length() > 0);
        // The trailing newline shows the body reaches the view unchanged.
        assertEquals("Welcome! New upgrade skins are out this week.\n", text.getText().toString());
        announcement.findViewById(R.id.imageview1).performClick();
        assertTrue(announcement.isFinishing());

        data.edit().putString("getAnnouncement", "http://127.0.0.1:9/announcement.txt").commit();
        Robolectric.buildActivity(AnnouncementActivity.class).setup();
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request failed"));
    }
}
