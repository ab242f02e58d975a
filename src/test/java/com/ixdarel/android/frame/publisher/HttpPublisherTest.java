/*
 * Sends three requests that cannot yield a JSON answer and checks that each answer posted under
 * the request's tag carries the network-error code.
 */
package com.ixdarel.android.frame.publisher;

import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.android.frame.utils.MarkUtils;
import com.ixdarel.intercityexpress.driver.AppTestBase;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** Rule: a request without a usable answer (no connection, HTTP error, no JSON) is posted with code 4353. */
public class HttpPublisherTest extends AppTestBase {

	/**
	 * Answers may be added off the test thread while waitFor reads the list, so a copy-on-write
	 * list is used.
	 */
	private final List<HttpMethod> answers = new CopyOnWriteArrayList<>();

	@Subscriber(tag = "probe")
	private void onAnswer(HttpMethod method) {
		answers.add(method);
	}

	@Test
	public void failedRequestsArePostedAsNetworkError() {
		// There is one URL for each case the rule names.
		String[] urls = {"http://127.0.0.1:1/", "http://127.0.0.1:18080/files/none.png",
				"http://127.0.0.1:18080/intercity/html/about.html"};
		EventBus.getDefault().register(this);
		try {
			for (String url : urls) {
				HttpPublisher.getInstance().sendRequest(new HttpMethod(url, new HttpMap()), "probe");
			}
			waitFor("answers", () -> answers.size() == urls.length);
		} finally {
			// Unregistering in finally keeps a timed-out wait from leaving this test subscribed on
			// the shared default bus.
			EventBus.getDefault().unregister(this);
		}
		for (HttpMethod method : answers) {
			// The code is compared as a string, so NETWORK_ERROR goes through String.valueOf
			// first.
			assertEquals(String.valueOf(MarkUtils.NETWORK_ERROR), method.data().getString("code"));
		}
	}
}
