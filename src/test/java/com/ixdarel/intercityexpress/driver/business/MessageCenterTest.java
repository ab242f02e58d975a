/*
 * Opens the message center and checks the paging and the empty view. For PHONE the first load
 * fills ten rows; each pause and resume asks for more, reaching twelve, and a third resume adds
 * none. Driver 13800000003 has no messages, so the empty view stays and a toast says so. An answer
 * posted under "messageList" without a list empties the adapter.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J8: the message center lists the driver's messages ten a page, the empty view when there are none. */
public class MessageCenterTest extends AppTestBase {

	@Test
	public void drawerMessageListsTenThenTheNextPageOnReturn() {
		loggedIn(PHONE);
		open(MainActivity.class).findViewById(R.id.drawer_left_message).performClick();
		MessageCenterActivity center = openNext(MessageCenterActivity.class);
		// Taken right after opening, this is the loading dialog; the last check waits for it to
		// close so no request is still pending.
		Dialog loading = ShadowDialog.getLatestDialog();
		ListView list = center.findViewById(R.id.message_center_list);
		waitFor("first page", () -> list.getAdapter().getCount() == 10);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.message_center_null).getVisibility());
		assertEquals("2018-06-01 08:05 订单消息", row(list, 0));
		// A pause and resume is expected to load the next page: 10 rows become 12, with the oldest
		// message last.
		returnTo(center);
		waitFor("second page", () -> list.getAdapter().getCount() == 12);
		assertEquals("2018-05-26 09:00 系统消息", row(list, 11));
		// A third resume must leave the count at 12 once the loading dialog has closed.
		returnTo(center);
		waitFor("no pending request", () -> !loading.isShowing());
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void noMessagesKeepsTheEmptyView() {
		loggedIn("13800000003");
		MessageCenterActivity center = open(MessageCenterActivity.class);
		waitForToast("暂无消息!");
		assertEquals(View.GONE, center.findViewById(R.id.message_center_list).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.message_center_null).getVisibility());
	}

	@Test
	public void anAnswerWithoutOrdersListsNone() {
		loggedIn("13800000003");
		MessageCenterActivity center = open(MessageCenterActivity.class);
		waitForToast("暂无消息!");
		// Its data has only a size and no messages, and the adapter must hold none.
		answer(HttpUri.URL_MESSAGE_LIST, "messageList", "{\"code\":\"0\",\"data\":{\"size\":0}}");
		assertEquals(0, ((ListView) center.findViewById(R.id.message_center_list)).getAdapter().getCount());
	}

	private static void returnTo(MessageCenterActivity center) {
		// Calls only onPause and onResume on the live activity, as when returning from another
		// screen, without recreating it.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(center);
		instrumentation.callActivityOnResume(center);
	}

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.message_time)).getText() + " "
				+ ((TextView) row.findViewById(R.id.message_status)).getText();
	}
}
