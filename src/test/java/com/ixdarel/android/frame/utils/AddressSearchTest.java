/*
 * Drives the map address picker from LoginActivity. With a simulated fix, the map centres on that
 * fix and lists nearby places, and keyword search stays in the given city. A first tap on a row
 * selects it and centres the map on it; a second tap posts it under the caller's tag and closes
 * the screen. Without a fix, the map starts at the default point and dragging fills the list.
 */
package com.ixdarel.android.frame.utils;

import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: address search on the map - fix or default point, keyword search in the city, reverse geocoding, pick. */
public class AddressSearchTest extends AppTestBase {

	private final List<AddressInfo> picked = new ArrayList<>();

	@Subscriber(tag = "search_pick")
	void onPick(AddressInfo address) {
		picked.add(address);
	}

	@Test
	public void keywordSearchInTheCityAndSecondTapPicks() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(28.223043);
		fix.setLongitude(112.904521);
		fix.setTime(System.currentTimeMillis());
		// The fix is simulated before the screen opens, so it is already there when the screen
		// asks for a location.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		AddressSearchUtils.search(open(LoginActivity.class), "search_pick", "长沙");
		AddressSearchUtils screen = openNext(AddressSearchUtils.class);
		ListView list = screen.findViewById(R.id.lv_address_list);
		assertEquals(28.223043, center(screen).latitude, 1e-5);
		assertEquals("望城坡地铁站", name(list, 0));

		EditText search = screen.findViewById(R.id.titlebar_search);
		shadowOf(screen).setCurrentFocus(search);
		screen.findViewById(R.id.btn_search).performClick();
		// An empty keyword only shows a toast asking for one.
		assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());
		search.setText("站");
		screen.findViewById(R.id.btn_search).performClick();
		idle();
		assertEquals(4, list.getCount());
		assertEquals("长沙汽车西站", name(list, 0));
		assertEquals("长沙火车南站", name(list, 3));

		// Registering only now means the subscriber sees the pick from the taps and nothing
		// earlier.
		EventBus.getDefault().register(this);
		list.getChildAt(1).performClick();
		idle();
		// The first tap only marks the row and moves the map; no pick is posted yet.
		assertTrue(picked.isEmpty());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.address_selected).getVisibility());
		assertEquals(112.904521, center(screen).longitude, 1e-5);
		list.getChildAt(1).performClick();
		idle();
		EventBus.getDefault().unregister(this);
		// Tapping the same row again posts its address, city and location, and finishes the
		// screen.
		assertEquals("岳麓区枫林三路与金星中路交汇处望城坡地铁站", picked.get(0).getAddress());
		assertEquals("长沙市", picked.get(0).getCity());
		assertEquals(28.223043, picked.get(0).getLat(), 1e-9);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutAFixTheMapStartsAtTheDefaultPointAndLongDragsGeocode() {
		AddressSearchUtils.search(open(LoginActivity.class), "search_pick", null);
		AddressSearchUtils screen = openNext(AddressSearchUtils.class);
		ListView list = screen.findViewById(R.id.lv_address_list);
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(MarkUtils.DEFAULT_LATITUDE, center(screen).latitude, 1e-5);
		assertEquals(MarkUtils.DEFAULT_LONGITUDE, center(screen).longitude, 1e-5);
		assertEquals(0, list.getCount());

		MapView map = screen.findViewById(R.id.baidu_mapview);
		// One 600-pixel drag leaves the list empty; only after the second drag does a result list
		// appear, with its first row marked.
		drag(map, 600);
		assertEquals(0, list.getCount());
		drag(map, 600);
		assertFalse(list.getCount() == 0);
		assertEquals("步步高广场(望城坡店)", name(list, 0));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.address_selected).getVisibility());

		EditText search = screen.findViewById(R.id.titlebar_search);
		shadowOf(screen).setCurrentFocus(search);
		search.setText("站");
		screen.findViewById(R.id.btn_search).performClick();
		idle();
		// Keyword search also works when the map started at the default point.
		assertEquals("长沙汽车西站", name(list, 0));
	}

	private static String name(ListView list, int row) {
		return ((PoiInfo) list.getItemAtPosition(row)).name;
	}

	private static LatLng center(AddressSearchUtils screen) {
		View mark = screen.findViewById(R.id.iv_center_position);
		MapView map = screen.findViewById(R.id.baidu_mapview);
		// Returns the map point under the pin's tip, which is the horizontal middle of the centre
		// mark at its bottom edge.
		return map.getMap().getProjection().fromScreenLocation(new Point(mark.getLeft() + mark.getWidth() / 2, mark.getBottom()));
	}

	private void drag(View map, float dx) {
		long t = SystemClock.uptimeMillis();
		// Sends four events 20 ms apart at a fixed y of 100. For dx 600 the x values are 700, 400,
		// 100 and 100, so the last MOVE and the UP are at the same place.
		float[] xs = {700, 700 - dx / 2, 700 - dx, 700 - dx};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], 100, 0));
		}
		idle();
	}
}
