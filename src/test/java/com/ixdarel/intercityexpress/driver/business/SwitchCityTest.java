/*
 * Drives SwitchCityActivity. The driver's work areas fill the start and end fields, and each field
 * opens a three-city PopupWindow. press() checks that a button shows exactly one toast and returns
 * its text. A valid pick goes through a GeneralfPromptDialog confirm and is then read back from
 * the server's getDriverWorkareas. The second test covers the refusals: open orders, transport
 * mode (sign_status 4) and an empty start city. It switches drivers and re-runs MainActivity's
 * onResume so the static MainActivity.mCurrentOrder follows the current driver.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.GeneralfPromptDialog;
import com.ixdarel.intercityexpress.driver.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: work areas fill two pick lists; checks give one message each; a confirmed change updates server and fields. */
public class SwitchCityTest extends AppTestBase {

	@Test
	public void pickedCitiesAreConfirmedAndSaved() {
		loggedIn("13800000002");
		open(MainActivity.class).findViewById(R.id.drawer_left_switch_city).performClick();
		SwitchCityActivity screen = openNext(SwitchCityActivity.class);
		TextView start = screen.findViewById(R.id.switch_city_start);
		TextView end = screen.findViewById(R.id.switch_city_end);
		// getText returns a CharSequence, hence contentEquals. The fields stay empty until the
		// work areas answer.
		waitFor("work areas", () -> "长沙市".contentEquals(start.getText()));
		assertEquals("湘潭市", end.getText().toString());
		// Setting both fields to the same city is refused with a toast and no confirm dialog.
		pick(start, "湘潭市");
		assertEquals("出发城市与目的城市不能相同！", press(screen.findViewById(R.id.switch_city_btn)));
		pick(end, "株洲市");
		screen.findViewById(R.id.switch_city_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof GeneralfPromptDialog && confirm.isShowing());
		confirm.findViewById(R.id.prompt_ok).performClick();
		waitForToast("更换城市完成!");
		assertEquals("湘潭市 株洲市", start.getText() + " " + end.getText());
		// The server's stored areas must match what the fields show.
		JSONObject areas = post("/intercity/service/global/getDriverWorkareas", "access_token=" + app.getToken()).getJSONObject("data");
		assertEquals("湘潭市 株洲市", areas.getString("workarea") + " " + areas.getString("end_workarea"));
	}

	@Test
	public void openOrdersTransportModeAndEmptyCityAreRefused() {
		loggedIn(PHONE);
		MainActivity main = open(MainActivity.class);
		// MainActivity fills the static order list; three open orders block the switch.
		waitFor("open orders", () -> MainActivity.mCurrentOrder.size() == 3);
		SwitchCityActivity screen = open(SwitchCityActivity.class);
		TextView start = screen.findViewById(R.id.switch_city_start);
		waitFor("work areas", () -> start.length() > 0);
		assertEquals("请先完成订单后再进行切换！", press(screen.findViewById(R.id.switch_city_btn)));

		UserInfo user = loggedIn("13800000003");
		// Transport mode is set only on the local user; resuming MainActivity reloads the orders
		// of the new driver, which are none.
		user.setSign_status(4);
		app.setUserInfo(user);
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnResume(main);
		waitFor("orders of the driver", MainActivity.mCurrentOrder::isEmpty);
		assertEquals("当前为运输模式，不能切换城市！", press(screen.findViewById(R.id.titlebar_next_button)));

		user.setSign_status(3);
		app.setUserInfo(user);
		instrumentation.callActivityOnResume(main);
		// With sign_status 3 and no orders, only the empty start city is left to refuse, and no
		// confirm dialog may appear.
		start.setText("");
		assertEquals("请选择出发城市！", press(screen.findViewById(R.id.switch_city_btn)));
		assertFalse(ShadowDialog.getLatestDialog() instanceof GeneralfPromptDialog);
	}

	private void pick(TextView field, String city) {
		field.performClick();
		// The shadow application records the popup the field opened.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = popup.getContentView().findViewById(R.id.popup_window_list);
		assertEquals(3, list.getAdapter().getCount());
		// Clicks each row whose text equals the city. The popup must then close and the field show
		// that city.
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (city.contentEquals(((TextView) row.findViewById(R.id.item_common)).getText())) {
				row.performClick();
			}
		}
		assertFalse(popup.isShowing());
		assertEquals(city, field.getText().toString());
	}

	private String press(View button) {
		int shown = ShadowToast.shownToastCount();
		button.performClick();
		idle();
		// Exactly one toast per press; none or two would mean the check behaved differently.
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		return ShadowToast.getTextOfLatestToast();
	}
}
