/*
 * Sends the driver's verification-code and login requests through one shared HttpPublisher. Each
 * request carries a tag, and the publisher posts the answer under that tag, so screens get the
 * results by subscribing to it.
 */
package com.ixdarel.intercityexpress.driver.user;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

public class UserProvider {

	private static UserProvider instance;

	private HttpPublisher mHttpPublisher;

	private UserProvider() {

	}

	/**
	 * This must run before sendVerify or login, because both use the publisher stored here.
	 */
	public void initialize(HttpPublisher httpPublisher) {
		mHttpPublisher = httpPublisher;
	}

	/**
	 * Creates the single instance on the first call.
	 */
	public static UserProvider getInstance() {
		if (instance == null) {
			instance = new UserProvider();
		}
		return instance;
	}

	/**
	 * 发送验证码
	 */
	public void sendVerify(String phone) {
		HttpMap map = new HttpMap("phone", phone);
		HttpMethod method = new HttpMethod(HttpUri.URI_USER_VERIFY, map);
		mHttpPublisher.sendRequest(method, "userVerify");
	}

	/**
	 * 登录
	 */
	public void login(String phone, String verify) {
		HttpMap map = new HttpMap();
		map.put("phone", phone);
		map.put("verify", verify);
		HttpMethod method = new HttpMethod(HttpUri.URI_LOGIN, map);
		mHttpPublisher.sendRequest(method, "login");
	}
}
