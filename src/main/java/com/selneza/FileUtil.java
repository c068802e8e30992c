/*
 * File helpers built on java.io.File: the app's external files path, folder creation, and
 * recursive deletion.
 */
package com.selneza;

import android.content.Context;

import java.io.File;

public class FileUtil {
	
	public static String getPackageDataDir(Context _context) {
		return _context.getExternalFilesDir(null).getAbsolutePath();
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	public static void deleteFile(String _path) {
		File file = new File(_path);
		// listFiles is null for a plain file or a missing path, so the method descends only into
		// folders and deletes children before their parent.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		file.delete();
	}
}
