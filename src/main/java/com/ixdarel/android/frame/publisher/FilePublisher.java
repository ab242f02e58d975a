package com.ixdarel.android.frame.publisher;

import android.content.Context;

import java.io.File;

/**
 * The app's file folder (internal files dir).
 */
public class FilePublisher {

	private static FilePublisher instance;

	private File mRoot;

	private FilePublisher() {

	}

	public static FilePublisher getInstance() {
		if (instance == null) {
			instance = new FilePublisher();
		}
		return instance;
	}

	public void initialize(Context context) {
		mRoot = context.getApplicationContext().getFilesDir();
	}

	/**
	 * @return the sub folder of the app's file folder, created when missing
	 */
	public File getDirectory(String name) {
		File dir = new File(mRoot, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
