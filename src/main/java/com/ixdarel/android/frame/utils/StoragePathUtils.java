package com.ixdarel.android.frame.utils;

import android.content.Context;

import java.io.File;

public class StoragePathUtils {

	/**
	 * @return the app's folders on each external storage, primary first; an unmounted storage
	 *         gives a null entry, and no storage at all gives {null}
	 */
	public static String[] getStoragePaths(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		String[] paths = new String[Math.max(dirs.length, 1)];
		for (int i = 0; i < dirs.length; i++) {
			paths[i] = dirs[i] == null ? null : dirs[i].getAbsolutePath();
		}
		return paths;
	}
}
