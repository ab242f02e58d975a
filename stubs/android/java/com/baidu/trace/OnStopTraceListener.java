// Stand-in for Baidu's trace SDK (BaiduTraceSDK): OnStopTraceListener - result of stopping the trace.
package com.baidu.trace;

public interface OnStopTraceListener {

	void onStopTraceSuccess();

	void onStopTraceFailed(int code, String message);

}
