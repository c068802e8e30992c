/*
 * Robolectric tests for the download-and-apply flow of PopupSkinsActivity. apply seeds a one-skin
 * skinData list, taps the row's download view and waits for the result snackbar. setUp starts the
 * content server, registers GAME as installed, binds the download service and grants storage
 * permissions. The after-hook removes what a run created under GAME's real data path. The routes
 * are picked through preferences: isA11 "false" unzips plain files, the default isA11 with
 * mini_patch 1 replaces files already in the game folder, and SAF "true" writes through stored
 * document-tree URIs.
 */
package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PopupSkinsActivityTest {
    /**
     * Package whose data folder the packs are applied to; setUp registers it as installed.
     */
    private static final String GAME = "com.mobile.legends";
    /**
     * Base URL of the pack files served by the content server.
     */
    private static final String PACKS = "http://127.0.0.1:8765/packs/";
    /**
     * A real absolute path, not inside the temporary folder, which is why the after-hook has to
     * clean it up.
     */
    private static final File DEVICE_GAME = new File("/storage/emulated/0/Android/data/" + GAME);
    /**
     * Prefix of a document-tree URI for Android/data on the primary volume, with ":" and "/"
     * percent-encoded; a package name and document path are appended to it.
     */
    private static final String TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private SharedPreferences data;
    /**
     * Recorded before each test, so the after-hook deletes the folder only when the run created
     * it.
     */
    private boolean gameFolderExisted;

    @Before
    public void setUp() throws Exception {
        TestHost.startContentServer();
        TestHost.install(GAME);
        TestHost.bindDownloadService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
        gameFolderExisted = DEVICE_GAME.exists();
    }

    @After
    public void removeWhatTheRunWrote() {
        if (!gameFolderExisted) {
            TestHost.deleteTree(DEVICE_GAME);
            // Climbs one parent at a time and stops at the first that cannot be deleted, since
            // File.delete fails on a non-empty folder; only folders left empty go away.
            for (File parent = DEVICE_GAME.getParentFile(); parent != null && parent.delete(); parent = parent.getParentFile()) {
            }
        }
    }

    /** Lists one skin, taps its download button and waits for the result snackbar. */
    private String apply(String pack, int miniPatch) throws Exception {
        // A one-entry JSON list whose url points at the given pack under PACKS, with mini_patch
        // written as a bare number.
        data.edit().putString("skinData", "[{\"name\":\"Skin\",\"img\":\"" + PACKS + "x.png\",\"url\":\"" + PACKS + pack
                + "\",\"mini_patch\":" + miniPatch + "}]").commit();
        PopupSkinsActivity popup = Robolectric.buildActivity(PopupSkinsActivity.class).setup().get();
        ListView list = popup.findViewById(R.id.listview2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linear3).performClick();
        // A one-element array lets the lambda pass the found text out.
        String[] result = new String[1];
        TestHost.await(() -> {
            // Scans every snackbar text in the window and keeps one that starts with Apply, so
            // other snackbars shown meanwhile are ignored.
            for (String text : TestHost.texts(popup.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text)) {
                if (text.startsWith("Apply")) {
                    result[0] = text;
                }
            }
            return result[0] != null;
        });
        // getShownDialogs keeps every dialog shown so far, so a progress dialog that has already
        // closed still counts.
        assertTrue("a progress dialog shows", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        return result[0];
    }

    private static File downloadedPack() {
        // Download target of the pack; every successful route is expected to leave it deleted.
        return new File(FileUtil.getPackageDataDir(RuntimeEnvironment.getApplication()), "IMB/IMB.zip");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * With isA11 "false" the pack's files must land under files/dragon2017/assets in the game
     * folder, and the downloaded zip must be gone.
     */
    @Test
    public void upToAndroid10PlainFilesUnzipIntoTheGameAssets() throws Exception {
        data.edit().putString("isA11", "false").commit();
        assertEquals("Apply sucess ✅", apply("assets-pack.zip", 0));
        assertEquals("skin art\n", read(new File(DEVICE_GAME, "files/dragon2017/assets/Art/Skin/skin.txt")));
        assertFalse(downloadedPack().exists());
    }

    @Test
    public void shizukuRouteReplacesFilesInTheGameFolder() throws Exception {
        // An existing file with old content, so the test sees a replacement rather than a new
        // file.
        File config = new File(DEVICE_GAME, "files/dragon2017/assets/config.txt");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("Apply sucess ✅", apply("files-pack.zip", 1));
        assertEquals("mini patch\n", read(config));
        assertFalse(downloadedPack().exists());
    }

    /**
     * A pack the server does not have must fail on both routes, and the default route must not
     * create files/dragon2017 at all.
     */
    @Test
    public void missingPackEndsInFailure() throws Exception {
        assertEquals("Apply failed ❌", apply("missing.zip", 1));
        assertFalse(new File(DEVICE_GAME, "files/dragon2017").exists());
        data.edit().putString("isA11", "false").commit();
        assertEquals("Apply failed ❌", apply("missing.zip", 0));
    }

    @Test
    public void leavingDuringADownloadAppliesNothingAndUnbindsOnlyWhatWasBound() throws Exception {
        // The pack is sent only once the screen is gone, so the download is still running when the user leaves.
        CountDownLatch left = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // building the url.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Holds the response until the activity has been destroyed.
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The stub pack is read from disk relative to the working directory.
            byte[] pack = Files.readAllBytes(Paths.get("stubs/server/packs/assets-pack.zip"));
            exchange.sendResponseHeaders(200, pack.length);
            exchange.getResponseBody().write(pack);
            exchange.close();
        });
        slow.start();
        data.edit().putString("isA11", "false").commit();
        data.edit().putString("skinData", "[{\"name\":\"Skin\",\"img\":\"" + PACKS + "x.png\",\"url\":\"http://127.0.0.1:"
                + slow.getAddress().getPort() + "/assets-pack.zip\",\"mini_patch\":0}]").commit();
        ActivityController<PopupSkinsActivity> controller = Robolectric.buildActivity(PopupSkinsActivity.class).setup();
        PopupSkinsActivity popup = controller.get();
        ListView list = popup.findViewById(R.id.listview2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linear3).performClick();
        // Runs the main-thread work posted by the tap, so the download has started before the
        // screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        left.countDown();
        // Waits until the service's state stat is no longer "1", then a further 1.5 seconds, so
        // any late apply has had time to write before the check.
        TestHost.await(() -> !"1".equals(String.valueOf(popup.downloadService.getStats().get("state"))));
        long end = System.currentTimeMillis() + 1500;
        TestHost.await(() -> System.currentTimeMillis() > end);
        assertFalse(new File(DEVICE_GAME, "files/dragon2017/assets/Art/Skin/skin.txt").exists());
        slow.stop(0);

        // A device refuses to unbind a connection that was never bound: without storage access the
        // screen waits for the permission answer and binds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this flag, unbinding a connection that was never bound throws
        // IllegalArgumentException, so destroy finishing without error shows the screen skipped
        // the unbind.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        Robolectric.buildActivity(PopupSkinsActivity.class).setup().destroy();
    }

    /**
     * Uses the temporary folder as external storage with a document provider over it, sets SAF
     * "true" and stores two tree URIs. Applying assets-pack.zip must then produce skin.txt and
     * icon.txt with their contents under the game folder.
     */
    @Test
    public void safRouteUnzipsThroughTheGrantedDocumentUris() throws Exception {
        File root = storage.getRoot();
        TestHost.registerStorageProvider(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // On a device the app's external files folder is Android/data/<package>/files; Robolectric's
        // leaves out files/, so the run links it to keep the device's layout.
        File appFolder = new File(root, "Android/data/com.selneza");
        appFolder.mkdirs();
        // A relative target resolves against the folder holding the link, so files/ points back at
        // the app folder itself.
        Files.createSymbolicLink(new File(appFolder, "files").toPath(), Paths.get("."));
        data.edit().putString("SAF", "true").commit();
        // Tree URIs are stored in the separate sp preferences: one under PACKAGE _DATA_URI for the
        // app's own folder, and one under DIRECT_FOLDER_URI_ plus the package name for the game.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                .putString("PACKAGE _DATA_URI", TREE + "com.selneza/document/primary%3AAndroid%2Fdata%2Fcom.selneza%2F")
                .putString("DIRECT_FOLDER_URI_" + GAME, TREE + GAME + "/document/primary%3AAndroid%2Fdata%2F" + GAME + "%2F")
                .commit();
        assertEquals("Apply sucess ✅", apply("assets-pack.zip", 0));
        File skins = new File(root, "Android/data/" + GAME + "/files/dragon2017/assets/Art/Skin");
        String[][] expected = {{"skin.txt", "skin art\n"}, {"icon.txt", "skin icon\n"}};
        for (String[] file : expected) {
            File skin = new File(skins, file[0]);
            // Waits for content before comparing, so a file that is still being written is not
            // read as empty.
            TestHost.await(() -> skin.length() > 0);
            assertEquals(file[1], read(skin));
        }
    }
}
