/*
 * Puts MainActivity under PersonalActivity and sends push broadcasts. One without a title must
 * show nothing. One with a title must appear only in the top screen's prompt and make MainActivity
 * refresh its order count from the server. Pressing OK closes the prompt and clears the
 * notification posted earlier.
 */
package com.ixdarel.android.frame.subscriber;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.PersonalActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a pushed message shows in the top screen's prompt and refreshes MainActivity's orders; closing it clears notifications. */
public class SubscriberActivityTest extends AppTestBase {

	@Test
	public void pushShowsPromptOnTopScreenAndRefreshesOrders() {
		String token = loggedIn(PHONE).getAccess_token();
		MainActivity main = open(MainActivity.class);
		TextView orders = main.findViewById(R.id.main_orders);
		waitFor("orders", () -> "3笔订单".equals(orders.getText().toString()));
		main.findViewById(R.id.drawer_left_pic).performClick();
		SubscriberActivity top = openNext(PersonalActivity.class);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted first, so the last assertion can show that closing the prompt
		// removes it.
		notifications.notify(1, new Notification.Builder(app, "push").setSmallIcon(R.drawable.ic_mine).setContentTitle("订单变更").build());
		// Finishing one order on the server drops the expected count from three to two. That
		// proves the refresh asked the server again.
		post("/intercity/service/driver/finishOrder", "access_token=" + token + "&order_id=201806010003");

		push("", "没有标题的消息");
		assertFalse(top.mTipDialog.isShowing());
		push("订单变更", "乘客陈静已到达");
		waitFor("orders refreshed", () -> "2笔订单".equals(orders.getText().toString()));
		// Only the top screen shows the prompt; MainActivity, beneath it, does not.
		assertFalse(main.mTipDialog.isShowing());
		assertTrue(top.mTipDialog.isShowing());
		assertEquals("订单变更", ((TextView) top.mTipDialog.findViewById(R.id.prompt_title)).getText().toString());
		assertEquals("乘客陈静已到达", ((TextView) top.mTipDialog.findViewById(R.id.prompt_text)).getText().toString());

		top.mTipDialog.findViewById(R.id.prompt_ok).performClick();
		assertFalse(top.mTipDialog.isShowing());
		assertEquals(0, shadowOf(notifications).size());
	}

	private void push(String title, String message) {
		// The category and package limit the broadcast to this app's receiver. idle then runs the
		// main looper, so the receiver and any dialog have run before the caller asserts.
		app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", message));
		idle();
	}
}
