package com.ixdarel.intercityexpress.driver.business;

import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J11: the current route is shown; a switch stores the user the server returns and shows its route. */
public class SwitchRouteTest extends AppTestBase {

	@Test
	public void switchShowsAndStoresTheServersNextRoute() {
		loggedIn("13800000002");
		SwitchRouteActivity screen = open(SwitchRouteActivity.class);
		TextView route = screen.findViewById(R.id.switch_route_name);
		assertEquals("当前线路: 长沙-湘潭", route.getText().toString());
		screen.findViewById(R.id.switch_route).performClick();
		waitForToast("切换路线完成!");
		assertEquals("当前线路: 湘潭-长沙", route.getText().toString());
		assertEquals("湘潭-长沙", app.getUserInfo().getRoute());
		assertEquals("202", app.getUserInfo().getRoute_id());
	}
}
