/*
 * An empty city opens no screen. With a city, typing limits suggestions to that city, so another
 * city's name gives none. Tapping a suggestion posts it as an address and closes the screen.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: address suggestions of the given city while typing; a tap picks one; no city, no screen. */
public class AddressSuggestionTest extends AppTestBase {

	private final List<AddressInfo> picked = new ArrayList<>();

	@Subscriber(tag = "suggestion_pick")
	void onPick(AddressInfo address) {
		picked.add(address);
	}

	@Test
	public void suggestsOnlyPlacesOfTheCityAndTapPicks() {
		Activity login = open(LoginActivity.class);
		AddressSuggestionUtils.search(login, "suggestion_pick", "");
		// An empty city must not start any activity, so nothing is queued.
		assertNull(shadowOf(app).getNextStartedActivity());

		AddressSuggestionUtils.search(login, "suggestion_pick", "长沙");
		AddressSuggestionUtils screen = openNext(AddressSuggestionUtils.class);
		EditText address = screen.findViewById(R.id.address_suggestion_edt);
		ListView list = screen.findViewById(R.id.address_suggestion_list);
		address.setText("站");
		// Each text change is followed by idle, so the suggestion answer has reached the list
		// before the rows are counted.
		idle();
		assertEquals(4, list.getCount());
		address.setText("株洲");
		idle();
		// Another city's name yields no rows, because only places of the given city are suggested.
		assertEquals(0, list.getCount());
		address.setText("火车");
		idle();
		assertEquals(2, list.getCount());
		assertEquals("长沙火车南站", ((SuggestionInfo) list.getItemAtPosition(1)).key);
		address.setText("岳麓区");
		idle();

		EventBus.getDefault().register(this);
		list.getChildAt(0).performClick();
		idle();
		EventBus.getDefault().unregister(this);
		// The picked address is the suggestion's key, city and district joined by spaces, as this
		// case shows.
		assertEquals("岳麓区人民政府 长沙市 岳麓区", picked.get(0).getAddress());
		assertEquals("长沙市", picked.get(0).getCity());
		assertEquals(112.913876, picked.get(0).getLon(), 1e-9);
		assertTrue(screen.isFinishing());
	}
}
