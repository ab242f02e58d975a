/*
 * Opens CurrentOrderActivity from MainActivity's orders button for PHONE, whose three open orders
 * come from the StubServer, and works the list rows: status button, call button and navi button.
 * status() presses a row's button and waits for a new toast. row() scrolls the list first so the
 * row has a child view. Navigation depends on the LatLng fix posted on the EventBus. The last navi
 * test removes the sticky fix tagged "BaiduTraceService" to cover the case with no fix. main is
 * kept so tests can check MainActivity after the order screen closes.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.map.NaviGuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 current orders and J6 navigate, from MainActivity's orders button. */
public class CurrentOrderActivityTest extends AppTestBase {

	/**
	 * The current fix: near row 0's pickup, so its navi only toasts "arrived", but far from row
	 * 2's drop-off at 27.8621,113.1410.
	 */
	private static final LatLng HERE = new LatLng(28.222178, 112.902131);
	private MainActivity main;

	@Test
	public void statusButtonMovesOrdersOnUntilTheListIsEmptyAndCallDials() {
		CurrentOrderActivity orders = showOrders();
		ListView list = orders.findViewById(R.id.current_orders_list);
		assertEquals(3, list.getCount());
		assertEquals("王强", text(row(orders, 1), R.id.current_order_name));
		row(orders, 1).findViewById(R.id.current_order_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// The call dialog is an AlertDialog, whose message sits in android.R.id.message of its
		// decor view.
		assertEquals("您将要拨打 王强 的电话:13900000012", text(call.getWindow().getDecorView(), android.R.id.message));
		((AlertDialog) call).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming starts an ACTION_CALL intent with a tel: URI, captured by the shadow instead
		// of being launched.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000012", dial.getDataString());

		// Each press moves row 0 on one step: 已接乘客, then on board ("订单完成" shown), then finished,
		// which removes the row and leaves two rows with 王强 first.
		assertEquals("已接乘客", text(row(orders, 0), R.id.current_order_status));
		status(orders, 0, "乘客已上车!");
		assertEquals("订单完成", text(row(orders, 0), R.id.current_order_status));
		status(orders, 0, "订单完成!");
		assertEquals(2, list.getCount());
		assertEquals("王强", text(row(orders, 0), R.id.current_order_name));
		// Finishing the last two rows empties the list. Only then does the screen finish, and
		// MainActivity's title turns to 暂无订单.
		status(orders, 1, "订单完成!");
		status(orders, 0, "乘客已上车!");
		assertFalse(orders.isFinishing());
		status(orders, 0, "订单完成!");
		assertTrue(orders.isFinishing());
		waitFor("no orders", () -> "暂无订单".equals(text(main.getWindow().getDecorView(), R.id.main_orders)));
	}

	@Test
	public void statusChangeRefusedByTheServerKeepsTheRow() {
		CurrentOrderActivity orders = showOrders();
		// Completes order 201806010003 on the server first, so the app's own finish request for
		// row 2 is refused. The test expects the row, its button text and the screen to stay as
		// they were.
		post("/intercity/service/driver/finishOrder", "access_token=" + app.getToken() + "&order_id=201806010003");
		status(orders, 2, "确认订单完成失败,请稍后重试!");
		assertEquals(3, ((ListView) orders.findViewById(R.id.current_orders_list)).getCount());
		assertEquals("订单完成", text(row(orders, 2), R.id.current_order_status));
		assertFalse(orders.isFinishing());
	}

	@Test
	public void naviToTheDropOffOpensTheGuide() {
		CurrentOrderActivity orders = showOrders();
		EventBus.getDefault().post(HERE);
		row(orders, 2).findViewById(R.id.btn_navi).performClick();
		assertTrue(orders.isFinishing());
		idle();
		NaviGuideActivity guide = openNext(NaviGuideActivity.class);
		// The expected distance is computed with the same DistanceUtil call and rounded to whole
		// metres, as in the guide text.
		long metres = Math.round(DistanceUtil.getDistance(HERE, new LatLng(27.8621, 113.1410)));
		assertEquals("从 当前位置 到 下车位置, 全程 " + metres + " 米", text(guide.getWindow().getDecorView(), R.id.navi_guide_text));
	}

	@Test
	public void naviNearThePickupOnlySaysArrived() {
		CurrentOrderActivity orders = showOrders();
		EventBus.getDefault().post(HERE);
		row(orders, 0).findViewById(R.id.btn_navi).performClick();
		idle();
		assertEquals("已到达目的地附近!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void naviBeforeAnyFixStartsNothing() {
		// Removing the sticky fix leaves the screens without a current location. The navi press
		// must then start nothing and leave MainActivity open.
		EventBus.getDefault().removeStickyEvent(LatLng.class, "BaiduTraceService");
		CurrentOrderActivity orders = showOrders();
		row(orders, 2).findViewById(R.id.btn_navi).performClick();
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	private CurrentOrderActivity showOrders() {
		loggedIn(PHONE);
		main = open(MainActivity.class);
		waitFor("orders", () -> "3笔订单".equals(text(main.getWindow().getDecorView(), R.id.main_orders)));
		main.findViewById(R.id.main_orders).performClick();
		return openNext(CurrentOrderActivity.class);
	}

	private View row(CurrentOrderActivity orders, int position) {
		ListView list = orders.findViewById(R.id.current_orders_list);
		// setSelection scrolls the row into view. The child index is relative to the first visible
		// row: position 2 with row 1 first visible is child 1.
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private void status(CurrentOrderActivity orders, int position, String answer) {
		// Counts toasts instead of comparing text, so a toast repeating the previous text still
		// counts as a new answer.
		int shown = ShadowToast.shownToastCount();
		((Button) row(orders, position).findViewById(R.id.current_order_status)).performClick();
		waitFor(answer, () -> ShadowToast.shownToastCount() > shown);
		assertEquals(answer, ShadowToast.getTextOfLatestToast());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
