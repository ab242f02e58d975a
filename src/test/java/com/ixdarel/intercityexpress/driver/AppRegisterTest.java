package com.ixdarel.intercityexpress.driver;

import android.content.Intent;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** J20: WeChat's refresh broadcast registers the app with the WeChat API and prints the result. */
public class AppRegisterTest extends AppTestBase {

	@Test
	public void refreshBroadcastRegistersTheApp() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
			idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("WeChat register app success!"));
	}
}
