/*
 * Opens the history screen from MainActivity's drawer for PHONE and waits until the five orders
 * the StubServer holds are in the adapter. It reads each row's order id and status text through
 * getView. It then hands the screen an answer under tag "historyOrder" that has a title but no
 * order list, and expects the adapter to empty.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J7: the drawer's orders item lists all orders of the driver with their status text and the server's title. */
public class HistoryOrderTest extends AppTestBase {

	@Test
	public void drawerOrdersListsAllOrdersWithStatus() {
		loggedIn(PHONE);
		open(MainActivity.class).findViewById(R.id.drawer_left_orders).performClick();
		HistoryOrderActivity history = openNext(HistoryOrderActivity.class);
		ListView list = history.findViewById(R.id.current_orders_list);
		waitFor("orders", () -> list.getAdapter().getCount() == 5);
		assertEquals("历史订单(5)", ((TextView) history.findViewById(R.id.titlebar_title)).getText().toString());
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// A null convertView makes the adapter build a fresh row, so rows outside the visible
			// area can be read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.history_order_id)).getText() + " "
					+ ((TextView) row.findViewById(R.id.history_order_status)).getText());
		}
		assertEquals(Arrays.asList("201806010001 已派单", "201806010002 已派单", "201806010003 已上车",
				"201805310004 已完成", "201805300005 已完成"), rows);

		// The answer has no order list, and the adapter count must drop from 5 to 0.
		answer(HttpUri.URL_DRIVER_ORDER, "historyOrder", "{\"code\":\"0\",\"data\":{\"title\":\"历史订单(0)\"}}");
		assertEquals(0, list.getAdapter().getCount());
	}
}
