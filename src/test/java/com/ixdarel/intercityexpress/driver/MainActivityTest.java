/*
 * Drives MainActivity for a logged-in driver against the StubServer and checks the map, the drawer
 * fields and the duty buttons. The first test posts LatLng fixes on the default EventBus, taps the
 * map at points found through the map's projection, drags and recentres the map, and collects the
 * answers tagged "uploadLocation". The other two tests press the to-work and off-work buttons,
 * wait for the toasts, then read the title-bar button, the app's entity name and the server's
 * sign_status from a fresh login. Each synthetic touch idles the main looper afterwards, so the
 * screen's reaction is in place before the next assertion.
 */
package com.ixdarel.intercityexpress.driver;

import android.app.Dialog;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.intercityexpress.driver.common.OrderInfoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J3 main map and J4 on/off duty on MainActivity. */
public class MainActivityTest extends AppTestBase {

	/**
	 * The map point the tests tap. A tap here is expected to open the order dialog for passenger
	 * 李娜, and it is also the last fix posted, which the server must end up storing as the driver's
	 * position.
	 */
	private static final LatLng PICKUP = new LatLng(28.2224, 112.9025);

	@Test
	public void mapShowsCarAndPassengersOpensOrderOnTapZoomsAndUploadsMoves() {
		// Filled by the probe, which subscribes to "uploadLocation" answers; it is registered
		// before login so no answer is missed.
		List<HttpMethod> uploads = new ArrayList<>();
		Object probe = new Object() {
			@Subscriber(tag = "uploadLocation")
			void answered(HttpMethod method) {
				uploads.add(method);
			}
		};
		EventBus.getDefault().register(probe);
		loggedIn(PHONE);
		MainActivity main = open(MainActivity.class);
		// The orders arrive from a worker thread, so the title is polled rather than read once.
		waitFor("orders", () -> "3笔订单".equals(text(main, R.id.main_orders)));
		assertEquals("张建国", text(main, R.id.drawer_left_name));
		assertEquals("湘A12345", text(main, R.id.drawer_left_plate));
		assertEquals("5", text(main, R.id.drawer_left_number));
		MapView map = main.findViewById(R.id.main_bmapView);

		// A fix 0.003° north of PICKUP places the car near, but not on, the tapped point, and the
		// tap then opens the order dialog.
		EventBus.getDefault().post(new LatLng(28.2254, 112.9025));
		tap(map, screen(map, PICKUP));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof OrderInfoDialog && dialog.isShowing());
		assertEquals("乘客：李娜", ((TextView) dialog.findViewById(R.id.order_info_name)).getText().toString());
		dialog.findViewById(R.id.order_info_close).performClick();

		// After two more fixes, the last one exactly on PICKUP, the same tap opens no new dialog:
		// the latest dialog is still the one closed above.
		EventBus.getDefault().post(new LatLng(28.2251, 112.9025));
		EventBus.getDefault().post(PICKUP);
		tap(map, screen(map, PICKUP));
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(dialog.isShowing());

		LatLng far = new LatLng(28.1948, 112.9763);
		// Drag anchor: its screen position before the drag, so the shift can be measured.
		Point span = screen(map, far);
		// Dragging from x=200 to x=50 must move the map 150 px left; a point at x=400 would then
		// sit at x=250.
		touch(map, MotionEvent.ACTION_DOWN, 200, 200);
		touch(map, MotionEvent.ACTION_MOVE, 50, 200);
		touch(map, MotionEvent.ACTION_UP, 50, 200);
		assertEquals(span.x - 150, screen(map, far).x);
		// The locate button has to restore the projection from before the drag, putting far back
		// on span.
		main.findViewById(R.id.main_dinwei).performClick();
		assertEquals(span, screen(map, far));

		waitFor("upload", () -> !uploads.isEmpty());
		// Unregistering before the count means exactly one upload answer came in, even though
		// three fixes were posted.
		EventBus.getDefault().unregister(probe);
		assertEquals(1, uploads.size());
		assertEquals("0", uploads.get(0).data().getString("code"));
		// A fresh login returns the server's driver record, whose lat/lon must equal PICKUP, the
		// last fix posted.
		JSONObject driver = login(PHONE);
		assertEquals(PICKUP.latitude, driver.getDoubleValue("lat"), 1e-9);
		assertEquals(PICKUP.longitude, driver.getDoubleValue("lon"), 1e-9);
	}

	@Test
	public void dutyButtonsSendSignStatusAndSetTheTraceEntity() {
		// This driver has no open orders, so going off duty is allowed; the server's sign_status
		// becomes 2 afterwards.
		loggedIn("13800000003");
		MainActivity main = open(MainActivity.class);
		waitFor("no orders", () -> "暂无订单".equals(text(main, R.id.main_orders)));
		// The title-bar mode button is shown only while on duty and is hidden again once the
		// driver is off duty.
		View mode = main.findViewById(R.id.titlebar_next_button);
		assertEquals(View.GONE, mode.getVisibility());
		main.findViewById(R.id.main_to_work).performClick();
		waitForToast("出车成功!");
		assertEquals(View.VISIBLE, mode.getVisibility());
		assertEquals("10003", app.getEntityName());
		assertEquals(View.GONE, main.findViewById(R.id.main_to_work).getVisibility());
		main.findViewById(R.id.main_off_work).performClick();
		waitForToast("收车成功!");
		assertNull(app.getEntityName());
		assertEquals(View.GONE, mode.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_to_work).getVisibility());
		assertEquals(2, login("13800000003").getIntValue("sign_status"));
	}

	@Test
	public void offDutyIsRefusedWhileOrdersAreOpen() {
		// With three open orders the off-duty request is refused. The driver stays on duty: entity
		// "10001", server sign_status 1.
		loggedIn(PHONE);
		MainActivity main = open(MainActivity.class);
		waitFor("orders", () -> "3笔订单".equals(text(main, R.id.main_orders)));
		main.findViewById(R.id.main_to_work).performClick();
		waitForToast("出车成功!");
		main.findViewById(R.id.main_off_work).performClick();
		waitForToast("您有未完成的订单,暂不能收车!");
		assertEquals(View.VISIBLE, main.findViewById(R.id.titlebar_next_button).getVisibility());
		assertEquals("10001", app.getEntityName());
		assertEquals(1, login(PHONE).getIntValue("sign_status"));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static Point screen(MapView map, LatLng position) {
		// Converts a geographic point to a pixel on the map view with the map's current zoom and
		// centre.
		return map.getMap().getProjection().toScreenLocation(position);
	}

	private void tap(MapView map, Point p) {
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(map, MotionEvent.ACTION_UP, p.x, p.y);
	}

	private void touch(View view, int action, float x, float y) {
		// Both times are 0, which is enough for these single taps and drags. The event is recycled
		// after dispatch because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}
}
