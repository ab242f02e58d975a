/*
 * Sends one request on its own thread. It builds the URL, opens HTTPS or HTTP by the static codes
 * in a, writes a POST body or reads a GET status, and reads the response. Then it hands the text,
 * or a fixed failure message with id 0, to a callback. All fields must be set before start(). Any
 * failure along the way leaves the response null.
 */
package com.baidu.trace.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * One trace API request on its own thread; requestType routes the answer ("geofence", "entity",
 * "track").
 */
final class e extends Thread {

	String urlString;
	String method;
	String dataContent;
	String requestType;
	int callbackId;

	/**
	 * build the request url
	 */
	private URL a() {
		// Returns null for any method other than GET or POST, or for a malformed URL, and run then
		// sends nothing. For GET, urlString "base" and dataContent "k=v" give "base?k=v".
		URL url = null;

		try {
			if ("GET".equals(method)) {
				url = new URL(urlString + "?" + dataContent);
			} else if ("POST".equals(method)) {
				url = new URL(urlString);
			}
		} catch (MalformedURLException e) {
			com.baidu.trace.d.a("creates a new URL instance failed");
		}

		return url;
	}

	/**
	 * init http connection 
	 */
	private boolean a(HttpURLConnection connection) {
		// setRequestMethod throws for an unknown method. False makes run skip reading, so the
		// response stays null.
		boolean result = true;

		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
		} catch (IOException e) {
			result = false;
			com.baidu.trace.d.a("init HttpURLConnection  failed");
		}

		return result;
	}

	/**
	 * read http response
	 */
	private String b(HttpURLConnection connection) {
		InputStream inputStream = null;

		try {
			if (connection instanceof HttpURLConnection) {
				// A GET with a status other than 200 leaves the stream null, and b then returns null,
				// which run reports as a failure.
				if ("GET".equals(method)) {
					int responseCode = connection.getResponseCode();

					if (responseCode == 200) {
						inputStream = connection.getInputStream();
					}
				} else if ("POST".equals(method)) {
					// POST writes dataContent in the platform default charset and does not check
					// the status first. An error status makes getInputStream throw, which ends in
					// null.
					connection.setDoOutput(true);

					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(dataContent.getBytes());
					outputStream.flush();
					outputStream.close();

					inputStream = connection.getInputStream();
				}
			} else if (connection instanceof HttpsURLConnection) {
				if ("POST".equals(method)) {
					byte[] bs = dataContent.getBytes();
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
					connection.setRequestProperty("Content-Length",
							String.valueOf(bs.length));
					connection.setRequestMethod(method);
					connection.setDoOutput(true);
					connection.setDoInput(true);

					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(bs);
					outputStream.flush();
					outputStream.close();

					inputStream = connection.getInputStream();
				} else if ("GET".equals(method)) {
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
					connection.setRequestMethod(method);
					int responseCode = connection.getResponseCode();

					if (responseCode == 200) {
						inputStream = connection.getInputStream();
					}
				}
			}

			// The text a.b returns may be partial, because a.b keeps what it read before a read
			// error.
			return null == inputStream ? null : a.b(inputStream);
		} catch (Exception e) {
			com.baidu.trace.d.a("parse https or http response failed");
		} finally {
			// The stream is closed on every path, but the connection is not disconnected.
			try {
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}

		return null;
	}

	@Override
	public final void run() {
		String responseString = null;

		try {
			if (a.b == a.c) {
				// A new TLS context is built for each request. It is also set as the process-wide
				// default factory before this connection is given it directly.
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// default trust managers verify the server certificate
				sslContext.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
						.getSocketFactory());
				URL url = a();

				if (null != url) {
					// The cast works only for an https URL. An http URL throws ClassCastException,
					// caught below, which leaves the response null.
					HttpsURLConnection connection = (HttpsURLConnection) url
							.openConnection();
					connection.setSSLSocketFactory(sslContext.getSocketFactory());
					boolean initResult = a(connection);

					if (initResult) {
						responseString = b(connection);
					}
				}
			} else if (a.c == a.a) {
				URL url = a();

				if (null != url) {
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					boolean initResult = a(connection);

					if (initResult) {
						responseString = b(connection);
					}
				}
			}
		} catch (Exception e) {
			com.baidu.trace.d.a("opening the https or http connection  failed");
		}

		// A null result reports id 0 with a fixed message. An unknown requestType delivers nothing
		// either way.
		if (null == responseString) {
			if ("geofence".equals(requestType)) {
				com.baidu.trace.e.a(0, "\u8bf7\u6c42\u5931\u8d25");
			} else if ("entity".equals(requestType)) {
				com.baidu.trace.d.a(0, "\u8bf7\u6c42\u5931\u8d25");
			} else if ("track".equals(requestType)) {
				com.baidu.trace.k.a(0, "\u8bf7\u6c42\u5931\u8d25");
			}
		} else {
			if ("geofence".equals(requestType)) {
				try {
					com.baidu.trace.e.a(callbackId, URLDecoder.decode(
							responseString, "UTF-8"));
				} catch (Exception e) {
					com.baidu.trace.e
							.a(
									0,
									"\u8bf7\u6c42\u54cd\u5e94\u89e3\u6790\u5931\u8d25");
				}
			} else if ("entity".equals(requestType)) {
				try {
					com.baidu.trace.d.a(callbackId,
							a.a(responseString));
				} catch (Exception e) {
					com.baidu.trace.d.a(0,
							"\u8bf7\u6c42\u54cd\u5e94\u89e3\u6790\u5931\u8d25");
				}
			} else if ("track".equals(requestType)) {
				try {
					com.baidu.trace.k.a(callbackId,
							a.a(responseString));
				} catch (Exception e) {
					com.baidu.trace.k
							.a(
									0,
									"\u8bf7\u6c42\u54cd\u5e94\u89e3\u6790\u5931\u8d25");
				}
			}
		}
	}

}
