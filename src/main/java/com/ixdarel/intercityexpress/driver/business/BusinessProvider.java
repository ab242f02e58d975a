/*
 * Wraps each server call the driver app makes. Every method builds an HttpMap of parameters, pairs
 * it with an endpoint from HttpUri in an HttpMethod, and passes it to the shared HttpPublisher
 * with a string tag. Methods return nothing; the reply reaches the @Subscriber method whose tag
 * matches, such as onEnsureOrderFinish for "ensureOrder". All callers share one lazily created
 * instance. initialize must be called with a publisher before any request method, because every
 * request uses mHttpPublisher.
 */
package com.ixdarel.intercityexpress.driver.business;

import com.baidu.mapapi.model.LatLng;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.utils.DateUtils;
import com.ixdarel.android.frame.utils.HttpMap;
import com.ixdarel.intercityexpress.driver.common.HttpUri;

public class BusinessProvider {

	private static BusinessProvider 	instance;
	
	/**
	 * Server result codes; the activities treat only "0" as success.
	 */
	public static final String			PT_ERROR_SUCCESS ="0";
	public static final String			PT_ERROR_NO_DATA ="60000";
	public static final String			PT_ERROR_HAVE_OLD ="60002";
	
	
	
	/**
	 * Order status keys compared with OrderInfo.getOrder_status_key(); 1002 and 1003 drive the
	 * buttons in CurrentOrderActivity.
	 */
	public  static final int STATUS_ORDER_CREATE	= 1001;  	//订单创建
	public  static final int STATUS_ORDER_DISTRIB	= 1002;  	//指派
	public  static final int STATUS_ORDER_ENSURE	= 1003;  	//已确认
	public  static final int STATUS_ORDER_CANCEL	= 1004;  	//取消
	public  static final int STATUS_ORDER_FINISH	= 1005;  	//订单完成
	public  static final int STATUS_ORDER_ERROR		= 1007;  	//订单异常
	
	private static String TAG = "BusinessProvider";
	
	private HttpPublisher mHttpPublisher;			
	
	private BusinessProvider() {
		
	}
	
	public void initialize(HttpPublisher httpPublisher) {
		mHttpPublisher = httpPublisher;
	}
	
	/**
	 * Creates the instance on first call and returns the same one afterwards, so every caller sees
	 * the publisher set by initialize.
	 */
	public static BusinessProvider getInstance(){
		if(instance == null) {
			instance = new BusinessProvider();
		}
		return instance;
	}
	
	public void getMessageList(final int page){
		HttpMap map = new HttpMap("page", page);
		// Page size is fixed at 10; the caller supplies the page number.
		map.put("page_size", 10);
		HttpMethod method = new HttpMethod(HttpUri.URL_MESSAGE_LIST, map);
		mHttpPublisher.sendRequest(method, "messageList");
	}
	
	public void modifyUserInfo(String name, String sex, String face_icon){
		HttpMap map = new HttpMap();
		map.put("passenger_name", name);
		map.put("sex", sex);
		map.put("face_icon", face_icon);
		HttpMethod method = new HttpMethod(HttpUri.URI_USER_MODIFY, map);
		mHttpPublisher.sendRequest(method, "userModify");
	}

	public void getCurrentOrder(){
		HttpMap map = new HttpMap();
		// Current and history orders use the same endpoint; only_process and the reply tag tell
		// them apart.
		map.put("only_process", "true");
		HttpMethod method = new HttpMethod(HttpUri.URL_DRIVER_ORDER, map);
		mHttpPublisher.sendRequest(method, "driverOrder");
	}

	public void getHistoryOrder(){
		HttpMap map = new HttpMap();
		map.put("only_process", "false");
		HttpMethod method = new HttpMethod(HttpUri.URL_DRIVER_ORDER, map);
		mHttpPublisher.sendRequest(method, "historyOrder");
	}

	public void uploadLocation(LatLng location){
		HttpMap map = new HttpMap();
		map.put("lat", location.latitude);
		map.put("lon", location.longitude);
		// gps_time is the time of sending, not a time carried by the location; location must not
		// be null.
		map.put("gps_time", DateUtils.getCurrentSeconds());
		HttpMethod method = new HttpMethod(HttpUri.URI_UPLOAD_LOCATION, map);
		mHttpPublisher.sendRequest(method, "uploadLocation");
	}

	public void ensureOrder(String orderId){
		HttpMap map = new HttpMap();
		map.put("order_id", orderId);
		HttpMethod method = new HttpMethod(HttpUri.URI_ENSURE_ORDER, map);
		mHttpPublisher.sendRequest(method, "ensureOrder");
	}

	public void finishOrder(String orderId){
		HttpMap map = new HttpMap();
		map.put("order_id", orderId);
		HttpMethod method = new HttpMethod(HttpUri.URI_FINISH_ORDER, map);
		mHttpPublisher.sendRequest(method, "finishOrder");
	}
	
	public void driverWorkStatus(int status){
		HttpMap map = new HttpMap();
		map.put("sign_status",status);
		HttpMethod method = new HttpMethod(HttpUri.URI_DRIVER_WORKSTATUS,map);
		// The endpoint and parameters are the same either way and only the reply tag changes:
		// status 2 replies on "driverSign", status 3 on "switchMode".
		if(status <= 2) //签到
			mHttpPublisher.sendRequest(method, "driverSign");
		else  //切换班次 
			mHttpPublisher.sendRequest(method, "switchMode");			
	}

	/**
	 * 切换班次
	 */
	public void switchRoute(){
		HttpMethod method = new HttpMethod(HttpUri.URI_SWITCH_ROUTE,new HttpMap());
		mHttpPublisher.sendRequest(method, "switchRoute");			
		
	}
	
	public void getDriverWorkareas(){
		HttpMethod method = new HttpMethod(HttpUri.URI_GET_DRIVER_WORKAREAS,new HttpMap());
		mHttpPublisher.sendRequest(method, "getDrivetWorkareas");			
	}
	
	public void setDriverWorkarea(String workArea ,String endWorkArea){
		HttpMap map = new HttpMap();
		map.put("workarea", workArea);
		map.put("end_workarea", endWorkArea);
		HttpMethod method = new HttpMethod(HttpUri.URI_SET_DRIVER_WORKAREAS,map);
		mHttpPublisher.sendRequest(method, "setDrivetWorkarea");			
	}
}
