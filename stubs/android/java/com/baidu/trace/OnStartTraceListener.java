// Stand-in for Baidu's trace SDK (BaiduTraceSDK): OnStartTraceListener - result of starting the trace, and pushes.
package com.baidu.trace;

public interface OnStartTraceListener {

	void onTraceCallback(int code, String message);

	void onTracePushCallback(byte type, String message);

}
