/*
 * Event name constants for order actions: creating, create success, list and detail queries,
 * configuration, confirmation, payment success, cancel, share and refetch. Some values are
 * camelCase and some are space-separated, so receivers must match the exact text.
 */
package com.ixdarel.android.frame.event;

public class OrderEvent {
	
	public static final String ORDER_CREATE = "createOrder";				// 订单创建
	public static final String ORDER_CREATE_SUCCESS = "createOrderSuccess";	// 订单创建成功
	public static final String ORDER_FIND = "findOrder";					// 查询订单
	public static final String ORDER_FIND_BY_ID = "findOrderInfo";			// 查询订单详情
	
	public static final String ORDER_CONFIG = "order config";				// 订单配置信息
	public static final String ORDER_CONFIRM = "order confirm";				// 订单确认下一步
	public static final String ORDER_PAY_SUCCESS = "order pay success";		// 订单金额支付成功
	public static final String ORDER_CANCEL = "order cancel";				// 订单取消
	public static final String ORDER_SHARE = "order share";					// 订单分享
	public static final String ORDER_REQUERY = "order requery";				// 订单重新获取信息
	
}
