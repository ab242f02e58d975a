/*
 * Sends a version check through the HttpPublisher given to initialize and handles the answer on
 * the EventBus under the tag appUpdate. The provider registers itself before sending and
 * unregisters on the first answer. HttpPublisher posts a failed request as well, so a network
 * error also ends the wait. Only a code "0" answer whose version is newer than the installed
 * versionName shows the download toast. Every answer lets the splash go on.
 */
package com.ixdarel.android.frame.update;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.WelcomeActivity;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Asks the server for the newest version and tells the driver when it is newer than the installed
 * one. Whatever the answer, the splash may go on afterwards (WelcomeActivity.CAN_START).
 */
public class AppUpdateProvider {

	private static final String TAG_UPDATE = "appUpdate";

	private static AppUpdateProvider instance;

	private HttpPublisher mHttpPublisher;

	private AppUpdateProvider() {

	}

	public static AppUpdateProvider getInstance() {
		if (instance == null) {
			instance = new AppUpdateProvider();
		}
		return instance;
	}

	/**
	 * Must run before getUpdateInfo, which sends through this publisher.
	 */
	public void initialize(HttpPublisher httpPublisher) {
		mHttpPublisher = httpPublisher;
	}

	public void getUpdateInfo() {
		// Registered until the answer (or the failure) arrives.
		EventBus.getDefault().register(this);
		IxdarelApplication application = IxdarelApplication.getApplication();
		HttpMap map = new HttpMap();
		map.put("app_id", application.getPackageName());
		map.put("platform", "android");
		map.put("version", application.getPackageInfo().versionName);
		mHttpPublisher.sendRequest(new HttpMethod(HttpUri.URL_UPDATE, map), TAG_UPDATE);
	}

	@Subscriber(tag = TAG_UPDATE)
	public void onUpdateInfo(HttpMethod method) {
		EventBus.getDefault().unregister(this);
		// data() is set here: HttpPublisher stores an answer object before posting, a built error
		// object on failure.
		JSONObject data = method.data().getJSONObject("data");
		if ("0".equals(method.data().getString("code")) && data != null) {
			String version = data.getString("version");
			String installed = IxdarelApplication.getApplication().getPackageInfo().versionName;
			// Example: server "1.10" against installed "1.9" differs at the second part, 10
			// against 9, so the toast shows. Equal versions show nothing.
			if (version != null && compareVersion(version, installed) > 0) {
				CToast.toastMessage("发现新版本 " + version + ", 请到 " + data.getString("url") + " 下载",
						Toast.LENGTH_LONG);
			}
		}
		WelcomeActivity.CAN_START = true;
	}

	/**
	 * Compares dotted versions part by part as numbers ("1.10" > "1.9"); missing parts count as 0,
	 * non-digits are ignored.
	 */
	private static int compareVersion(String left, String right) {
		String[] l = left.split("\\.");
		// A null installed version counts as all zeros, so any server version with a nonzero part
		// is newer.
		String[] r = right == null ? new String[0] : right.split("\\.");
		for (int i = 0; i < Math.max(l.length, r.length); i++) {
			long a = i < l.length ? versionPart(l[i]) : 0;
			long b = i < r.length ? versionPart(r[i]) : 0;
			if (a != b) {
				return a > b ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String part) {
		// Example: "2b" gives 2, and "rc" has no digits and gives 0.
		String digits = part.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
