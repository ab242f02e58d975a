/*
 * init installs the handler and first points FilePublisher at the app's files folder, because the
 * crash folder is resolved through it when a crash happens. For each uncaught exception the
 * handler writes the time, the thread name and the stack trace to its own file, logs the
 * exception, then passes it on.
 */
package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.util.Log;

import com.ixdarel.android.frame.publisher.FilePublisher;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to files/crash/crash-<time>.log, then hands it to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Without this root, getDirectory in uncaughtException would have no folder to build the
		// crash path under.
		FilePublisher.getInstance().initialize(context);
		// A second init must not take this handler as the previous one (it would call itself).
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Date now = new Date();
		// Milliseconds in the name keep two crashes in the same second from sharing a file.
		File file = new File(FilePublisher.getInstance().getDirectory("crash"), "crash-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
		try {
			PrintWriter writer = new PrintWriter(file, "UTF-8");
			writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			// A failed write only logs; the exception still goes on to the previous handler.
			Log.e(TAG, "crash log not written", e);
		}
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		// When no handler was set before init, the exception ends here after being logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
