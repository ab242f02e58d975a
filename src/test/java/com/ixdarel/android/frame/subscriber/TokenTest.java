/*
 * Logs in twice so the first token is replaced, then expires the current token on the server. For
 * each of four tokens it opens a screen that requests data and expects the matching toast, a
 * logout and LoginActivity as the next screen.
 */
package com.ixdarel.android.frame.subscriber;

import com.ixdarel.intercityexpress.driver.AppTestBase;
import com.ixdarel.intercityexpress.driver.business.HistoryOrderActivity;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;
import com.ixdarel.intercityexpress.driver.user.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J15: a request answered 1001/1002/1003/1004 logs the driver out, shows why and opens LoginActivity. */
public class TokenTest extends AppTestBase {

	@Test
	public void tokenErrorsLogOutAndOpenLogin() {
		String replaced = loggedIn(PHONE).getAccess_token();
		UserInfo user = loggedIn(PHONE);
		server.expireToken(PHONE);
		String[][] cases = {{user.getAccess_token(), "登录信息已过期,请重新登录!"}, {replaced, "登录信息已失效,请重新登录!"},
				{null, "登录信息为空,请重新登录!"}, {"0", "登录信息不存在,请重新登录!"}};
		for (String[] c : cases) {
			// The user and token are set again each round because the previous round logged the
			// driver out.
			app.setUserInfo(user);
			app.setToken(c[0]);
			open(HistoryOrderActivity.class);
			waitForToast(c[1]);
			assertFalse(app.isLogin());
			assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
