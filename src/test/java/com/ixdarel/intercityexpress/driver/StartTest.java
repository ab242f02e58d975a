/*
 * Checks start-up. The Application has already started BaiduTraceService. WelcomeActivity waits
 * for the static CAN_START flag and two more seconds of looper time, then finishes and starts
 * LoginActivity when logged out or MainActivity after loggedIn.
 */
package com.ixdarel.intercityexpress.driver;

import android.content.Intent;
import android.os.Looper;

import com.ixdarel.intercityexpress.driver.trace.BaiduTraceService;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the Application starts the trace service; the splash moves on once the update check answered. */
public class StartTest extends AppTestBase {

	@Test
	public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BaiduTraceService.class.getName(), service.getComponent().getClassName());

		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor("update check", () -> WelcomeActivity.CAN_START);
		// Moves the looper clock forward two seconds so the splash's delayed work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("splash to finish", welcome::isFinishing);
		openNext(LoginActivity.class);

		loggedIn(PHONE);
		// Clearing the flag again makes the final assertion show that the second splash set it
		// itself.
		WelcomeActivity.CAN_START = false;
		WelcomeActivity again = open(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("splash to finish", again::isFinishing);
		assertTrue(WelcomeActivity.CAN_START);
		openNext(MainActivity.class);
	}
}
