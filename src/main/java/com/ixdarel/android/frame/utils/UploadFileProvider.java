/*
 * uploadFile checks the picture and reads the token on the caller's thread, then starts a new
 * thread for the upload. upload encodes the picture as PNG and writes a two-part multipart body.
 * It then turns the server answer, or any IO or JSON error, into the result object. Code -2 is
 * posted at once from the caller's thread. Every other result is posted from the worker thread.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.simple.eventbus.EventBus;

/**
 * Uploads a picture as multipart/form-data (part "file" plus access_token) to HttpUri.URI_UPLOAD_FILE
 * and posts a JSONObject under the tag: code 0 with the server's url, -1 with msg when the upload
 * failed, -2 when there is no usable picture.
 */
public class UploadFileProvider {

	public static void uploadFile(Activity activity, final Bitmap bitmap, final String tag) {
		// A recycled bitmap cannot be compressed, so it is refused like a null one, with code -2.
		if (bitmap == null || bitmap.isRecycled()) {
			JSONObject result = new JSONObject();
			result.put("code", -2);
			EventBus.getDefault().post(result, tag);
			return;
		}
		// Read before the thread starts, so the upload uses the token current at call time.
		final String token = IxdarelApplication.getApplication().getToken();
		new Thread(new Runnable() {

			@Override
			public void run() {
				EventBus.getDefault().post(upload(bitmap, token), tag);
			}
		}).start();
	}

	private static JSONObject upload(Bitmap bitmap, String token) {
		JSONObject result = new JSONObject();
		// The boundary goes into the Content-Type header and separates both parts; the closing one
		// ends with two dashes.
		String boundary = "----upload" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value has no effect. The whole image is held in
			// memory before the connection opens.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, image);
			conn = (HttpURLConnection) new URL(HttpUri.URI_UPLOAD_FILE).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"access_token\"\r\n\r\n"
						+ token + "\r\n--" + boundary
						+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"head.png\"\r\nContent-Type: image/png\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				image.writeTo(out);
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A status of 400 or more makes getInputStream throw an IOException, which becomes
			// code -1 with its message.
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			}
			JSONObject answer = JSONObject.parseObject(body.toString("UTF-8"));
			// fastjson's getString turns a numeric 0 into "0", so both forms count as success.
			if ("0".equals(answer.getString("code"))) {
				result.put("code", 0);
				result.put("url", answer.getJSONObject("data").getString("url"));
			} else {
				result.put("code", -1);
				result.put("msg", answer.getString("msg"));
			}
		} catch (IOException | JSONException e) {
			result.put("code", -1);
			result.put("msg", e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
