/*
 * Shared constants; AddressSearchUtils uses the default latitude and longitude as the map center
 * before a location fix and when locating fails.
 */
package com.ixdarel.android.frame.utils;

public class MarkUtils {
	/** 网络错误 */
	public static final int NETWORK_ERROR = 0x1101;

	/** 服务器的appkey */
	public static final String IXDAREL_APPKEY = "YOUR_APPKEY";

	/** 默认纬度 */
	public final static double DEFAULT_LATITUDE = 28.222178;

	/** 默认经度 */
	public final static double DEFAULT_LONGITUDE = 112.902131;

	/** 客服电话 */
	public final static String CUSTOMER_SERVICE_PHONE = "4000000000";

	/** 微信分享appID */
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
