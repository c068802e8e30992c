/*
 * Robolectric tests that drive HomeActivity from the package's launch intent against TestHost's
 * local content server. Results are read from started intents, shown dialogs, toasts and the
 * shared data preferences. launch() checks that the launcher entry is HomeActivity and runs it
 * through create and resume. next() takes the latest intent the activity started, so each tap is
 * checked right after it is made. The list tests wait with TestHost.await, because the lists fill
 * from background HTTP requests.
 */
package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The same preferences file the app writes, so tests can both seed settings and read counters
     * such as opended.
     */
    private SharedPreferences data;

    @Before
    public void setUp() throws Exception {
        // Started before every test so the URLs seeded from the settings asset get answers.
        TestHost.startContentServer();
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private HomeActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selneza");
        // Ensures the manifest's launcher activity is HomeActivity, so the tests start from the
        // real entry point.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    private Intent next(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so a second call after a single
        // tap gives null.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks the first launch: the version header, an open count of 1, and a showing alert dialog
     * in which a tap starts an ACTION_VIEW intent for the stored NSB_Tutorial link and closes the
     * dialog. A second launch in the same test shows no dialog and raises the count to 2.
     */
    @Test
    public void startShowsHeaderVersionUnlockDialogAndCountsOpens() {
        HomeActivity home = launch();
        assertTrue(home.getApplication() instanceof MyApplication);
        assertEquals("Apps Version 1.0", ((TextView) home.findViewById(R.id.textview4)).getText().toString());
        // The key is spelled opended, as the app stores it; any other spelling would read the
        // default 0.
        assertEquals(1, data.getInt("opended", 0));

        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        unlock.findViewById(R.id.b2).performClick();
        Intent tutorial = next(home);
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        // The expected link is read from preferences rather than written out, so the test follows
        // whatever the settings asset seeds.
        assertEquals(data.getString("NSB_Tutorial", ""), tutorial.getDataString());
        assertFalse(unlock.isShowing());

        // Clears the recorded latest dialog, so the null check below sees only what the second
        // launch shows.
        ShadowAlertDialog.reset();
        launch();
        assertNull("the unlock dialog shows once a day", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, data.getInt("opended", 0));
    }

    /**
     * Waits for the first list's adapter, which exists only after the hero JSON arrives. The
     * server lists three heroes, the second named Layla. Tapping that row opens ViewherosActivity
     * with Layla under the name extra, the one ViewherosActivity reads.
     */
    @Test
    public void heroListFromServerOpensViewherosWithName() throws Exception {
        HomeActivity home = launch();
        RecyclerView heroes = home.findViewById(R.id.recyclerview1);
        TestHost.await(() -> heroes.getAdapter() != null);
        assertEquals(3, heroes.getAdapter().getItemCount());
        // The holder is created and bound by hand, so one row is checked without depending on
        // layout passes.
        RecyclerView.ViewHolder row = heroes.getAdapter().createViewHolder(heroes, 0);
        heroes.getAdapter().bindViewHolder(row, 1);
        assertEquals("Layla", ((TextView) row.itemView.findViewById(R.id.textview_title)).getText().toString());
        row.itemView.performClick();
        Intent opened = next(home);
        assertEquals(ViewherosActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Layla", opened.getStringExtra("name"));
    }

    /**
     * Of the eight categories, the first three open three different screens: UPGRADE SKIN goes to
     * ListUpgradeActivity with extra key and name values, TRAIL ANIMATION to CustomSkinsActivity,
     * and Recall Animations to ExtacategoryActivity. The last two are also launched to check what
     * they show.
     */
    @Test
    public void categoryListOpensScreenByCategoryId() throws Exception {
        HomeActivity home = launch();
        RecyclerView categories = home.findViewById(R.id.recyclerview2);
        TestHost.await(() -> categories.getAdapter() != null);
        assertEquals(8, categories.getAdapter().getItemCount());
        String[][] expected = {
                {ListUpgradeActivity.class.getName(), "UPGRADE SKIN"},
                {CustomSkinsActivity.class.getName(), "TRAIL ANIMATION"},
                {ExtacategoryActivity.class.getName(), "Recall Animations"}};
        for (int position = 0; position < expected.length; position++) {
            RecyclerView.ViewHolder row = categories.getAdapter().createViewHolder(categories, 0);
            categories.getAdapter().bindViewHolder(row, position);
            row.itemView.performClick();
            Intent opened = next(home);
            assertEquals(expected[position][0], opened.getComponent().getClassName());
            assertEquals(expected[position][1], opened.getStringExtra("category"));
            if (position == 0) {
                assertEquals("getlistUpgradeSkins", opened.getStringExtra("key"));
                assertEquals("UPGRADE SKINS", opened.getStringExtra("name"));
            } else {
                // home reuses one intent, so the upgrade extras are still on it: the screen must ignore them
                Activity screen = Robolectric.buildActivity(Class.forName(expected[position][0]).asSubclass(Activity.class), opened).setup().get();
                assertEquals(expected[position][1], ((TextView) screen.findViewById(R.id.title)).getText().toString());
                ListView list = screen.findViewById(R.id.listview2);
                TestHost.await(() -> list.getAdapter() != null);
                View entry = list.getAdapter().getView(0, null, list);
                assertEquals(expected[position][1] + " Pack", ((TextView) entry.findViewById(R.id.textview_title)).getText().toString());
            }
        }
    }

    /**
     * Points both list URLs at a local port where the connection is refused, gives the background
     * requests a second, then drains the main looper. Neither list gets an adapter, so a failed
     * request leaves home's lists empty.
     */
    @Test
    public void withoutServerHomeShowsNoList() throws Exception {
        data.edit().putString("getCategory1", "http://127.0.0.1:9/heroes.json")
                .putString("getCategory2", "http://127.0.0.1:9/categories.json").commit();
        HomeActivity home = launch();
        // A fixed sleep rather than await, because the expected outcome is that nothing changes.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerview1)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerview2)).getAdapter());
    }

    /**
     * For the contct and tutor entries, the dialog that opens must start an ACTION_VIEW intent for
     * that entry's address when FB is tapped, and must close when btn is tapped.
     */
    @Test
    public void contactAndTutorialDialogsOpenLinksAndClose() {
        HomeActivity home = launch();
        String[][] dialogs = {{"contct", "https://social.example/facebook"}, {"tutor", "https://video.example/tutorial-shizuku"}};
        for (String[] dialog : dialogs) {
            // Maps each name to its view id, so one loop covers both dialogs.
            home.findViewById(dialog[0].equals("contct") ? R.id.contct : R.id.tutor).performClick();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shown.isShowing());
            shown.findViewById(R.id.FB).performClick();
            Intent link = next(home);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(dialog[1], link.getDataString());
            shown.findViewById(R.id.btn).performClick();
            assertFalse(shown.isShowing());
        }
    }

    /**
     * Tapping fix must open AnnouncementActivity.
     */
    @Test
    public void announcementOpensAnnouncementActivity() {
        HomeActivity home = launch();
        home.findViewById(R.id.fix).performClick();
        assertEquals(AnnouncementActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.contct).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.FB).performClick();
        // A null component shows the link intent is implicit, with no target class carried over
        // from the announcement tap.
        assertNull("a link row opens its link, not the last screen", next(home).getComponent());
    }

    /**
     * Robolectric's default SDK makes MyApplication store isA11 as true, so the icon opens
     * SwitchPermissionActivity. After the flag is forced to "false", the same tap starts nothing
     * and only toasts.
     */
    @Test
    public void permissionIconOpensSwitchFromAndroid11ElseSaysSo() {
        HomeActivity home = launch();
        home.findViewById(R.id.imageview5).performClick();
        assertEquals(SwitchPermissionActivity.class.getName(), next(home).getComponent().getClassName());

        // Changed after launch and still obeyed on the next tap, so the flag is read at click
        // time.
        data.edit().putString("isA11", "false").commit();
        home.findViewById(R.id.imageview5).performClick();
        assertNull(next(home));
        assertEquals("Permission switch available above Android 10", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A bottom sheet titled "Permission Required !" appears on each launch while SAF is not
     * "true". One of its views opens SwitchPermissionActivity and closes the sheet, another only
     * closes it, and once SAF is stored as "true" a launch shows no bottom sheet.
     */
    @Test
    public void storagePromptShowsOnResumeUntilSafIsGranted() {
        HomeActivity home = launch();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        assertEquals("Permission Required !", ((TextView) sheet.findViewById(R.id.t1)).getText().toString());
        sheet.findViewById(R.id.b2).performClick();
        assertEquals(SwitchPermissionActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(sheet.isShowing());

        launch();
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.b3).performClick();
        assertFalse(sheet.isShowing());

        // After reset, getLatestDialog is null unless this launch shows a dialog, and instanceof
        // on null is false, so the check fails only if a bottom sheet appears.
        ShadowDialog.reset();
        data.edit().putString("SAF", "true").commit();
        launch();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }
}
