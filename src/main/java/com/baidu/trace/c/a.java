package com.baidu.trace.c;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * a tool for http or https request
 */
public final class a {

	private static final Pattern HEX_DIGITS = Pattern
			.compile("[0-9A-Fa-f]{4}");

	private static String cuid = "";
	/**
	 * e.run uses HTTPS when c equals b and HTTP when c equals a. Any other c sends nothing and
	 * reports failure.
	 */
	public static int a = 0;
	public static int b = 1;
	// 默认https
	public static int c = 1;

	static String a(String sourceString) {
		if (TextUtils.isEmpty(sourceString)) {
			return "";
		}

		StringBuilder sb = new StringBuilder("");
		int sourceLength = sourceString.length();

		for (int i = 0; i < sourceLength; i++) {
			char currentChar = sourceString.charAt(i);
			if (currentChar == '\\' && i < sourceLength - 1) {
				char currentNextChar = sourceString.charAt(++i);
				if (currentNextChar == 'u' && i <= sourceLength - 5) {
					String uniCodeString = sourceString.substring(i + 1,
							i + 5);
					if (HEX_DIGITS.matcher(uniCodeString).find()) {
						sb.append((char) Integer
								.parseInt(uniCodeString, 16));
						i += 4;

						continue;
					}
				}

				sb.append(currentChar).append(currentNextChar);
			} else {
				sb.append(currentChar);
			}
		}

		return sb.toString();
	}

	/**
	 * send request
	 */
	public static void a(String requestType, String urlString,
			String method, int callbackId, String dataContentString) {
		// The os, sdk_version, cuid and pcn pairs are always appended with a leading &, so an
		// empty input gives a string starting with &.
		StringBuffer sb = new StringBuffer(dataContentString);

		sb.append("&").append("os").append("=").append(g.b());
		sb.append("&").append("sdk_version").append("=")
				.append(g.c());
		// The cuid is fetched once and reused, but an empty result is fetched again on the next
		// call.
		if(TextUtils.isEmpty(cuid)) {
			cuid = g.f();
		}
		sb.append("&").append("cuid").append("=").append(cuid);
		sb.append("&").append("pcn").append("=").append(g.g());

		String dataContent = sb.toString();

		e requestThread = new e();
		requestThread.requestType = requestType;
		requestThread.callbackId = callbackId;
		requestThread.urlString = urlString;
		requestThread.method = method;
		requestThread.dataContent = dataContent;
		requestThread.start();
	}
	
	/**
	 * read response stream
	 */
	static String b(InputStream inputStream) {
		// Lines are joined without separators, so line breaks are dropped. A read error keeps
		// whatever was read so far.
		String responseString = "";

		if (null == inputStream) {
			return responseString;
		}

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String inputLine = null;

		try {
			while ((inputLine = bufferedReader.readLine()) != null) {
				responseString += inputLine;
			}
		} catch (Exception e) {
		} finally {
			try {
				if (null != bufferedReader) {
					bufferedReader.close();
				}
			} catch (IOException e) {
			}
		}

		return responseString;
	}

}
