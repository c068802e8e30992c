/*
 * Host-side helpers the tests call to stand in for the device and its servers. They can start a
 * local HTTP content server, install packages in Robolectric's package manager, and serve a folder
 * through the external storage documents provider. They can also wire bindService to a created
 * DownloadService and pump the main looper until a condition holds. The small static helpers also
 * gather TextView texts by id and delete a folder tree.
 */
package com.selneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jokhio.downloader.DownloadService;

/** The host parts a run plays: the content stand-in, installed packages, the storage provider, the bound service. */
final class TestHost {
    /**
     * Port of the local content server; serving() probes the same port.
     */
    static final int PORT = 8765;
    private static Process server;

    private TestHost() {
    }

    /** Starts stubs/server on 127.0.0.1 unless something already serves the port (.ci/run starts it too). */
    static synchronized void startContentServer() throws Exception {
        // A server already listening, from this run or an outside one, is reused instead of
        // started twice.
        if (serving()) {
            return;
        }
        // Python's built-in http.server serves the stubs/server folder on loopback only, with its
        // output written to target/content-server.log.
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(PORT), "--bind", "127.0.0.1",
                "--directory", "stubs/server").redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
        // The server process is destroyed when the JVM exits, so no server outlives the test run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 100 times at 100 ms, so it waits at most about 10 seconds for the port to
        // answer.
        for (int i = 0; i < 100 && !serving(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean serving() {
        // Any successful connection counts as serving; the socket is closed at once by the
        // try-with-resources.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Idles the looper before each check so posted callbacks run first; 200 rounds of 50 ms
        // give roughly 10 seconds before the assertion error.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    static void install(String packageName) {
        // Only the package name is set, which is enough for lookups by name to find the package.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The device's storage provider over `root`, which also becomes the external storage folder. */
    static void registerStorageProvider(Path root) {
        // Setting the external storage folder to the same root lets the provider's primary volume
        // map onto the temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(root);
        ProviderInfo info = new ProviderInfo();
        info.authority = ExternalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        // The provider is created under the storage provider's authority, guarded by
        // MANAGE_DOCUMENTS, as the platform declares it.
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
        // Registering it for PROVIDER_INTERFACE lets code that looks up documents providers by
        // intent find this one.
        ResolveInfo documentsProvider = new ResolveInfo();
        documentsProvider.providerInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documentsProvider);
    }

    /** Lets bindService reach a created DownloadService, as the system would. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder from onBind(null) is returned for every bind to a DownloadService intent, so
        // the caller receives the service's own binder.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    /** Texts of all TextViews with the given id under a view. */
    static List<String> texts(View view, int id) {
        // Walks depth-first, parent before children, so texts come in layout order; no match gives
        // an empty list.
        List<String> out = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    static void deleteTree(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes a directory only when it is empty.
                deleteTree(child);
            }
        }
        file.delete();
    }
}
