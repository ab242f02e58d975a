/*
 * Checks that the about and agreement screens load their pages from the local test server, that
 * links open in the same WebView, and that a load error swaps the WebView for a tap-to-reload
 * view. One helper checks each screen's title and its page URL, and fetches the page to match its
 * HTML title.
 */
package com.ixdarel.intercityexpress.driver.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.user.AboutUsActivity;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the about and agreement pages load from the server; a load error shows the tap-to-reload view. */
public class WebViewActivityTest extends AppTestBase {

	@Test
	public void drawerAboutLoadsPageAndReloadsAfterAnError() throws Exception {
		loggedIn(PHONE);
		open(MainActivity.class).findViewById(R.id.drawer_left_about).performClick();
		WebViewActivity web = openNext(WebViewActivity.class);
		String about = assertServerPage(web, R.id.Vechile_webview, "关于我们", "/about.html");

		WebView view = web.findViewById(R.id.Vechile_webview);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// The agreement URL is made from the about URL by swapping the page name.
		String agreement = about.replace("about.html", "agreement.html");
		// Returning true means the client loaded the link into the same view itself.
		assertTrue(client.shouldOverrideUrlLoading(view, agreement));
		assertEquals(agreement, shadowOf(view).getLastLoadedUrl());
		// A host-lookup error hides the WebView and shows the reload view.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", agreement);
		View reload = web.findViewById(R.id.layout_null);
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(View.VISIBLE, reload.getVisibility());
		// Reload loads the about URL again, not the agreement page that failed.
		reload.performClick();
		assertEquals(about, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(View.GONE, reload.getVisibility());
	}

	@Test
	public void loginAgreementAndAboutUsLoadServerPages() throws Exception {
		// The login screen's agreement link opens the same WebViewActivity.
		open(LoginActivity.class).findViewById(R.id.service_agreement).performClick();
		assertServerPage(openNext(WebViewActivity.class), R.id.Vechile_webview, "服务协议", "/agreement.html");
		assertServerPage(open(AboutUsActivity.class), R.id.about_us_webview, "关于我们", "/about.html");
	}

	/**
	 * Checks the title bar, that the last loaded URL is on the test server and ends with the page,
	 * and that the fetched page's HTML title matches; returns the URL.
	 */
	private String assertServerPage(Activity screen, int webView, String title, String page) throws Exception {
		assertEquals(title, ((TextView) screen.findViewById(R.id.titlebar_title)).getText().toString());
		String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
		// The URL is the failure message, so a wrong address shows in the report.
		assertTrue(url, url.startsWith("http://127.0.0.1:18080/") && url.endsWith(page));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
		}
		return url;
	}
}
