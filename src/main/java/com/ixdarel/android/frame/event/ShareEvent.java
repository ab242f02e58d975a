/*
 * Event name constants for the success, failure and cancel outcomes of a share.
 */
package com.ixdarel.android.frame.event;

public class ShareEvent {
	
	public static final String SHARE_SUCCESS = "ShareSdk share success";	// 分享成功
	public static final String SHARE_FAIL = "ShareSdk share fail";			// 分享失败
	public static final String SHARE_CANCEL = "ShareSdk share cancel";		// 分享取消
	
}
