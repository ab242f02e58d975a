/*
 * Walks the login screen through its input checks, the 60 s resend countdown, the server's
 * refusals (unregistered phone, wrong code, expired code) and a successful login. It then checks
 * the saved session and phone, and the two-Back exit.
 */
package com.ixdarel.intercityexpress.driver.user;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: log in with a code sent by the server; the saved phone comes back; two Backs within 2 s exit. */
public class LoginTest extends AppTestBase {

	@Test
	public void logsInWithSentCodeThenExitsOnTwoBacks() throws InterruptedException {
		LoginActivity login = open(LoginActivity.class);
		EditText phone = login.findViewById(R.id.login_phone);
		EditText code = login.findViewById(R.id.login_passwd);
		Button send = login.findViewById(R.id.login_vcode);
		Button submit = login.findViewById(R.id.login_submit);

		// Five digits keep submit disabled.
		code.setText("12345");
		assertFalse(submit.isEnabled());
		code.setText("123456");
		submit.performClick();
		waitForToast("手机号码不能为空");

		// Ten digits keep send disabled; the eleven-digit number below is accepted.
		phone.setText("1380000000");
		assertFalse(send.isEnabled());
		phone.setText("13800000009");
		send.performClick();
		// Even an unregistered phone starts the countdown, as the next asserts show.
		waitForToast("司机尚未注册!");
		// The first tick comes a moment after the start, when less than 60 s are left.
		assertTrue(send.getText().toString(), send.getText().toString().matches("(59|60)秒"));
		assertFalse(send.isEnabled());
		waitMinute();
		assertEquals("重新发送", send.getText().toString());

		phone.setText(PHONE);
		send.performClick();
		waitForToast("验证码发送成功");
		String sent = server.lastCode(PHONE);
		code.setText("");
		submit.performClick();
		waitForToast("验证码不能为空");
		// Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
		// else "000000".
		code.setText(sent.equals("000000") ? "111111" : "000000");
		submit.performClick();
		waitForToast("验证码错误!");
		// After the server expires the code, even the right code is refused as timed out.
		server.expireCode(PHONE);
		code.setText(sent);
		submit.performClick();
		waitForToast("验证码超时!");

		// The previous send started a new countdown, so send stays disabled until it runs out.
		waitMinute();
		send.performClick();
		waitForToast("验证码发送成功");
		code.setText(server.lastCode(PHONE));
		submit.performClick();
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals(PHONE, app.getUserInfo().getDriver_phone());
		assertNotNull(app.getToken());
		// The stored token is the access token from the returned user info.
		assertEquals(app.getUserInfo().getAccess_token(), app.getToken());
		assertEquals(PHONE, app.getPhone());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		LoginActivity again = open(LoginActivity.class);
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.login_phone)).getText().toString());
		assertTrue(again.findViewById(R.id.login_vcode).isEnabled());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the exit toast.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 2.1 s is past the 2 s window, so the next Back counts as a first press again and does
		// not finish.
		Thread.sleep(2100);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(again.isFinishing());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(again.isFinishing());
	}

	/**
	 * Runs the main looper 61 s ahead: the 60 s countdown plus a second for its offset first tick.
	 */
	private void waitMinute() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}
}
