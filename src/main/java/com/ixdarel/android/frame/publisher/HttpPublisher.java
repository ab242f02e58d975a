package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.utils.MarkUtils;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the requests off the main thread (form POST) and posts each answered HttpMethod on the
 * EventBus under the request's tag. A failed request is posted too, with code NETWORK_ERROR.
 */
public class HttpPublisher {

	private static final String TAG = "HttpPublisher";
	private static final int TIMEOUT = 10000;

	private static HttpPublisher instance;

	private ExecutorService mExecutor;

	private HttpPublisher() {

	}

	public static HttpPublisher getInstance() {
		if (instance == null) {
			instance = new HttpPublisher();
		}
		return instance;
	}

	/**
	 * Called by the Application and again by WelcomeActivity; the executor is created only once.
	 * Nothing of the context is needed: requests go to absolute URLs.
	 */
	public void initialize(Context context) {
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});
		}
	}

	public void sendRequest(final HttpMethod method, final String tag) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					answer = execute(method.getUrl(), method.getParam());
				} catch (Exception e) {
					Log.w(TAG, method.getUrl() + " failed", e);
					String text = "网络连接失败,请稍后重试!";
					answer = new JSONObject();
					answer.put("code", String.valueOf(MarkUtils.NETWORK_ERROR));
					answer.put("msg", text);
					answer.put("message", text);
				}
				method.setData(answer);
				EventBus.getDefault().post(method, tag);

				// Token answers also go to SubscriberActivity's handlers, which log the driver out.
				String code = answer.getString("code");
				if (IxdarelApplication.USER_TOKEN_EXPIRED.equals(code)
						|| IxdarelApplication.USER_TOKEN_REFRESH.equals(code)
						|| IxdarelApplication.USER_TOKEN_EMPTY.equals(code)
						|| IxdarelApplication.USER_TOKEN_NONE.equals(code)) {
					EventBus.getDefault().post(method, code);
				}
			}
		});
	}

	/**
	 * One request to the update address, answer logged (used by TestHttpProvider).
	 */
	public void test() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("terminal", "android");
		try {
			Log.d(TAG, "test " + HttpUri.URL_UPDATE + " -> " + execute(HttpUri.URL_UPDATE, param));
		} catch (Exception e) {
			Log.d(TAG, "test " + HttpUri.URL_UPDATE + " failed: " + e);
		}
	}

	/**
	 * POSTs the fields urlencoded (UTF-8) and returns the answer object; throws on IO errors, a
	 * status other than 200 or a body that is not a JSON object.
	 */
	private JSONObject execute(String url, Map<String, String> param) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			if (entry.getValue() != null) {
				body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		byte[] bytes = body.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();

			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();

			JSONObject answer;
			try {
				answer = JSON.parseObject(buffer.toString("UTF-8"));
			} catch (RuntimeException e) {
				throw new IOException("bad answer", e);
			}
			if (answer == null) {
				throw new IOException("empty answer");
			}
			return answer;
		} finally {
			connection.disconnect();
		}
	}
}
