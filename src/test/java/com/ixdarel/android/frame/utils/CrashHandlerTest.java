/*
 * Checks that CrashHandler is the default handler and makes a collector the handler it hands on
 * to. It then crashes a named worker thread and expects the collector to get the exception and one
 * crash log naming the thread and the exception.
 */
package com.ixdarel.android.frame.utils;

import com.ixdarel.intercityexpress.driver.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J21: the CrashHandler the Application installed writes an uncaught exception to the app's files, then hands it on. */
public class CrashHandlerTest extends AppTestBase {

	@Test
	public void recordsUncaughtExceptionThenHandsItOn() throws Exception {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		List<Throwable> handed = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
		try {
			// init runs after the collector is installed, so CrashHandler takes the collector as
			// its next handler.
			CrashHandler.getInstance().init(app);
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "worker-7");
			worker.start();
			// join waits for the thread, and so for the handlers, before the asserts read their
			// results.
			worker.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
			// Reinstalls CrashHandler with no next handler for the tests that follow.
			CrashHandler.getInstance().init(app);
		}
		assertEquals("boom", handed.get(0).getMessage());
		File[] logs = new File(app.getFilesDir(), "crash").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.contains("worker-7") && log.contains("IllegalStateException: boom"));
	}
}
