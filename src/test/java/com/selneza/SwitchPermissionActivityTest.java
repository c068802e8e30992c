/*
 * Robolectric tests of SwitchPermissionActivity, the screen where the user chooses between
 * storage-framework folder grants and Shizuku. setUp installs the game package, serves a temporary
 * folder through the device storage provider and creates both data folders there. The SAF tests
 * drive the two folder pickers and feed results back, then check the URIs saved in the "sp"
 * preferences and the "SAF" flag in "data". The others check the Shizuku bottom sheet and the
 * tutorial links.
 */
package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SwitchPermissionActivityTest {
    /**
     * The game whose data folder the screen asks access to; installing it lets the screen find it.
     */
    private static final String GAME = "com.mobile.legends";
    /**
     * Percent-encoded tree URI of "primary:Android/data/" on the storage provider; appending a
     * package name gives that package's folder.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private SharedPreferences data;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        TestHost.install(GAME);
        // The provider is backed by the temporary folder, and both data folders must exist so it
        // can resolve the documents the screen uses.
        TestHost.registerStorageProvider(storage.getRoot().toPath());
        new File(storage.getRoot(), "Android/data/com.selneza").mkdirs();
        new File(storage.getRoot(), "Android/data/" + GAME).mkdirs();
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    private SwitchPermissionActivity open() {
        return Robolectric.buildActivity(SwitchPermissionActivity.class).setup().get();
    }

    /**
     * Selects SAF and presses grant, then expects two pickers: a plain tree picker, and one
     * opening at the game's folder.
     */
    private Intent grantWithSaf(SwitchPermissionActivity screen) {
        screen.findViewById(R.id.linear_SAF).performClick();
        screen.findViewById(R.id.linear_grantPermission).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertNull(picker.getData());
        Intent second = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse(TREE.replace("tree/", "tree/primary%3AAndroid/document/") + GAME),
                second.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Results are later delivered against this first intent's request code, so the screen
        // tells the two folders apart only by the URI it gets back.
        return picker;
    }

    @Test
    public void resumePreselectsSafOnlyOnceGranted() {
        SwitchPermissionActivity screen = open();
        // With no grant stored, Shizuku is preselected; a stored "SAF" of "true" flips the
        // preselection on the next open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_shizuku).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_saf).getVisibility());
        data.edit().putString("SAF", "true").commit();
        screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_saf).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_shizuku).getVisibility());
    }

    @Test
    public void safGrantStoresTreeAndDocumentUrisOfBothFolders() {
        SwitchPermissionActivity screen = open();
        Intent picker = grantWithSaf(screen);
        // The app's own folder is saved twice: the tree URI, and its document URI built as tree
        // plus "/document/" plus the encoded document id with a trailing %2F.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE + "com.selneza")));
        assertEquals(TREE + "com.selneza", sp.getString("FOLDER_URI", ""));
        // The key contains a space and must be read exactly as written.
        assertEquals(TREE + "com.selneza/document/primary%3AAndroid%2Fdata%2Fcom.selneza%2F", sp.getString("PACKAGE _DATA_URI", ""));
        assertEquals("Permission sucess!! ", ShadowToast.getTextOfLatestToast());
        assertEquals("true", data.getString("SAF", ""));
        assertTrue(screen.isFinishing());

        // The game folder arrives through the same request and is stored under keys suffixed with
        // its package name.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE + GAME)));
        assertEquals(TREE + GAME, sp.getString("FOLDER_URI_" + GAME, ""));
        assertEquals(TREE + GAME + "/document/primary%3AAndroid%2Fdata%2F" + GAME + "%2F", sp.getString("DIRECT_FOLDER_URI_" + GAME, ""));
        // Any probe file the screen writes to test access must be gone from both folders
        // afterwards.
        assertFalse("the probe file is deleted", new File(storage.getRoot(), "Android/data/com.selneza/test.file").exists());
        assertFalse(new File(storage.getRoot(), "Android/data/" + GAME + "/test.file").exists());

        // While the saved folder is still reachable, choosing SAF again starts no picker and sets
        // the flag back to "true".
        data.edit().putString("SAF", "false").commit();
        screen = open();
        screen.findViewById(R.id.linear_SAF).performClick();
        screen.findViewById(R.id.linear_grantPermission).performClick();
        assertNull("a granted folder needs no picker", shadowOf(screen).getNextStartedActivityForResult());
        assertEquals("true", data.getString("SAF", ""));
        assertTrue(screen.isFinishing());

        // A saved folder the app can no longer reach opens the pickers again.
        TestHost.deleteTree(new File(storage.getRoot(), "Android/data/com.selneza"));
        grantWithSaf(open());
    }

    @Test
    public void folderOfNeitherPackageIsInvalidAndRefusalIsDenied() {
        SwitchPermissionActivity screen = open();
        Intent picker = grantWithSaf(screen);
        // A folder of any other package is refused: the flag is set to "false" and the screen
        // closes.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(TREE + "com.other.app")));
        assertEquals("Invalid Path ", ShadowToast.getTextOfLatestToast());
        assertEquals("false", data.getString("SAF", ""));
        assertTrue(screen.isFinishing());

        screen = open();
        picker = grantWithSaf(screen);
        // The flag is set to "true" first so the test shows that a canceled picker resets it; the
        // screen stays open for another try.
        data.edit().putString("SAF", "true").commit();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied!! ", ShadowToast.getTextOfLatestToast());
        assertEquals("false", data.getString("SAF", ""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shizukuSheetOffersDownloadOrOpenTutorialAndClose() {
        SwitchPermissionActivity screen = open();
        screen.findViewById(R.id.linear_SHIZUKU).performClick();
        screen.findViewById(R.id.linear_grantPermission).performClick();
        // With Shizuku not installed, the sheet's second button offers a download.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("Download", ((TextView) sheet.findViewById(R.id.b2)).getText().toString());
        // The first button opens a view intent and closes the sheet.
        sheet.findViewById(R.id.b1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(sheet.isShowing());
        // After the sheet closes, choosing SAF still starts both pickers.
        grantWithSaf(screen);

        screen.findViewById(R.id.linear_SHIZUKU).performClick();
        screen.findViewById(R.id.linear_grantPermission).performClick();
        // The download button opens the Play Store page of the Shizuku package.
        ShadowDialog.getLatestDialog().findViewById(R.id.b2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api",
                shadowOf(screen).getNextStartedActivity().getDataString());

        // Once that package is installed, the same button reads "Open" and the third button just
        // closes the sheet.
        TestHost.install("moe.shizuku.privileged.api");
        screen.findViewById(R.id.linear_grantPermission).performClick();
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("Open", ((TextView) sheet.findViewById(R.id.b2)).getText().toString());
        sheet.findViewById(R.id.b3).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void tutorialIconsOpenTheirLinks() {
        SwitchPermissionActivity screen = open();
        // Each tutorial icon opens its own video link with a view intent.
        screen.findViewById(R.id.imageview2).performClick();
        assertEquals("https://youtu.be/1OS3hErQfSY?si=_PgnIGZ-VwaF2cRq", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.imageview3).performClick();
        assertEquals("https://youtu.be/fYLE7ZD9-iw?si=ELjFeM37MvlHc4ej", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
