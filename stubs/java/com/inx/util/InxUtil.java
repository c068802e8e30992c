/* Stand-in for the InxUtil library (not served here), which writes into Android/data through
 * Shizuku. isRunning asks Shizuku's real API whether its binder answers; the file work is done
 * here with plain file access and reports whether it succeeded. */
package com.inx.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rikka.shizuku.Shizuku;

public class InxUtil {
    private static final int SHIZUKU_REQUEST_CODE = 1001;

    public static boolean isRunning() {
        return Shizuku.pingBinder();
    }

    /** Asks Shizuku for its permission when it runs and has not granted it yet. */
    public static void onCreate(Activity activity, Context context) {
        if (isRunning() && Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
            Shizuku.requestPermission(SHIZUKU_REQUEST_CODE);
        }
    }

    /** Unzips zipPath into folder, replacing files that are already there. The flag is not used here. */
    public static boolean unzipWithReplace(String zipPath, String folder, boolean flag) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (!file.getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file or a whole folder. The flag is not used here. */
    public static boolean Delete(String path, boolean flag) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                Delete(child.getPath(), flag);
            }
        }
        return file.delete();
    }
}
