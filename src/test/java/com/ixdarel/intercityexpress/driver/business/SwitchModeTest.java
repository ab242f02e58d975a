/*
 * Drives SwitchModeActivity's two radios. Order mode (sign_status 3) is allowed only without open
 * orders and transport mode (4) only with some. A refused tap shows a toast and leaves both radios
 * unchecked; an accepted one toasts "模式切换完成!", checks only that radio and stores the new
 * sign_status in the app's user. Without a logged-in user the taps change nothing.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J9: order mode (3) needs no open orders, transport mode (4) needs one; the radios follow sign_status. */
public class SwitchModeTest extends AppTestBase {

	@Test
	public void withOpenOrdersOnlyTransportModeIsAllowed() {
		loggedIn(PHONE);
		MainActivity main = open(MainActivity.class);
		// PHONE has three open orders, and the mode screen is reached through the title-bar
		// button, which appears only after going on duty.
		waitFor("open orders", () -> "3笔订单".contentEquals(((TextView) main.findViewById(R.id.main_orders)).getText()));
		main.findViewById(R.id.main_to_work).performClick();
		waitForToast("出车成功!");
		main.findViewById(R.id.titlebar_next_button).performClick();
		SwitchModeActivity mode = openNext(SwitchModeActivity.class);
		RadioButton order = mode.findViewById(R.id.switch_mode_order_rb);
		RadioButton drive = mode.findViewById(R.id.switch_mode_drive_rb);
		order.performClick();
		assertEquals("请先完成订单后再进行切换！", ShadowToast.getTextOfLatestToast());
		// A refused tap must not leave either radio checked.
		assertFalse(order.isChecked() || drive.isChecked());
		drive.performClick();
		waitForToast("模式切换完成!");
		assertTrue(drive.isChecked());
		assertFalse(order.isChecked());
		assertEquals(4, app.getUserInfo().getSign_status());
	}

	@Test
	public void withoutOrdersOnlyOrderModeIsAllowed() {
		// This driver has no open orders, so the screen is opened directly and only order mode
		// succeeds.
		loggedIn("13800000003");
		SwitchModeActivity mode = open(SwitchModeActivity.class);
		RadioButton order = mode.findViewById(R.id.switch_mode_order_rb);
		RadioButton drive = mode.findViewById(R.id.switch_mode_drive_rb);
		drive.performClick();
		assertEquals("请在有订单的情况下进行切换！", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isChecked() || drive.isChecked());
		order.performClick();
		waitForToast("模式切换完成!");
		assertTrue(order.isChecked());
		assertFalse(drive.isChecked());
		assertEquals(3, app.getUserInfo().getSign_status());
	}

	@Test
	public void withoutAUserTheTapsChangeNothing() {
		// No loggedIn here: tapping the row and the radio must neither check anything nor close
		// the screen.
		SwitchModeActivity mode = open(SwitchModeActivity.class);
		RadioButton drive = mode.findViewById(R.id.switch_mode_drive_rb);
		mode.findViewById(R.id.switch_mode_order).performClick();
		drive.performClick();
		idle();
		assertFalse(drive.isChecked());
		assertFalse(mode.isFinishing());
	}
}
