/*
 * Collects endpoint URLs built by concatenating paths onto base addresses. The main server and
 * payment bases come from the JVM system properties intercity.server and intercity.unified, with
 * fixed fallbacks. Static fields initialize in source order, so each base is resolved before the
 * URLs that use it. The OCR address is a fixed literal.
 */
package com.ixdarel.intercityexpress.driver.common;

public class HttpUri {
	
	//外网地址
	private static final String HTTP_SERVER = System.getProperty("intercity.server", "http://203.0.113.10:8080");
	/**
	 * HTTP_SERVER is already set when this line runs, because it is declared above.
	 */
	private static final String HTTP_PLATFORM_PREFIX = HTTP_SERVER + "/intercity/service";
	private static final String HTTP_SERVER_WILLZU = HTTP_SERVER + "/";
	
	
	//正式支付地址
	private static final String HTTP_SERVER_UNIFIED = System.getProperty("intercity.unified", "http://payment.example:8080");

	
	/**
	 * The fields from here to URI_FINISH_ORDER are not final, so any code can repoint them at run
	 * time; their starting values are fixed when the class loads.
	 */
	public static String URI_WELCOME_PIC = HTTP_SERVER_WILLZU + "/huodong/gouche/launcher.png"; //启动页面的推广图片
	public static String URI_LOGIN = HTTP_PLATFORM_PREFIX + "/login"; // 登录
	public static String URI_USER_VERIFY = HTTP_PLATFORM_PREFIX + "/sendVcode"; // 发送验证码
	public static String URI_UPLOAD_LOCATION = HTTP_PLATFORM_PREFIX + "/driver/updatePoint"; // 上传位置
	public static String URI_DRIVER_WORKSTATUS = HTTP_PLATFORM_PREFIX + "/global/setDriverWorkStatus"; //司机工作状态
	public static String URI_GET_DRIVER_WORKAREAS = HTTP_PLATFORM_PREFIX + "/global/getDriverWorkareas"; //司机服务区域
	public static String URI_SET_DRIVER_WORKAREAS = HTTP_PLATFORM_PREFIX + "/global/setDriverWorkarea"; //设置服务区域
	public static String URI_SWITCH_ROUTE = HTTP_PLATFORM_PREFIX + "/driver/switchRoute"; //转换线路
	
	public static String URI_ENSURE_ORDER = HTTP_PLATFORM_PREFIX + "/driver/ensureOrder"; // 确认抢单
	public static String URI_FINISH_ORDER = HTTP_PLATFORM_PREFIX + "/driver/finishOrder"; // 完成订单
	
	/**
	 * These are final but not compile-time constants, because they depend on a system property, so
	 * callers read them from this class at run time.
	 */
	public static final String URL_MAIN_PAGE_DATA = HTTP_PLATFORM_PREFIX + "/nearbyDrivers";
	public static final String URL_MESSAGE_LIST = HTTP_PLATFORM_PREFIX + "";
	public static final String URL_DRIVER_ORDER = HTTP_PLATFORM_PREFIX + "/driver/getDriverOrders";
	public static final String URL_GET_ROUTE_INFO = HTTP_PLATFORM_PREFIX + "/routes";
	
	/**
	 * Built on the root base rather than the service prefix.
	 */
	public static final String URL_CONFIG = HTTP_SERVER_WILLZU + "/huodong/api/gouche/config"; //配置网址
	
	public static final String URL_SERVICE_AGREEMENT = HTTP_SERVER_WILLZU + "/intercity/html/agreement.html";
	public static final String URL_ABOUT_US = HTTP_SERVER_WILLZU + "/intercity/html/about.html";
	
	//支付宝支付
	public static final String URI_ALIPAY_PAY = HTTP_SERVER_UNIFIED + "/pay/alipay/getAlipayInfo";

	//微信支付
	public static final String URI_WECHAT_PAY = HTTP_SERVER_UNIFIED + "/pay/weiXin/getWeixinInfo";
	
	//银联支付
	public static final String URI_UNION_PAY = HTTP_SERVER_UNIFIED + "/pay/unionpay/wap";
	
	//App升级
	public static final String URL_UPDATE = HTTP_SERVER_UNIFIED + "/version/app/";

	
	/**
	 * Also not final, like the URI_ fields above.
	 */
	public static String URI_USER_MODIFY = HTTP_PLATFORM_PREFIX + "/passenger/modify";  //用户信息修改
	public static String URI_UPLOAD_FILE = HTTP_PLATFORM_PREFIX + "/upload";  //上传文件
	
	//ocr
	public static final String URL_OCR = "http://apis.baidu.com/apistore/idlocr/ocr?apikey=YOUR_API_KEY";

	
}
