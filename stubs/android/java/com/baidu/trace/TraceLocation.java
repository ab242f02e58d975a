// Stand-in for Baidu's trace SDK (BaiduTraceSDK): TraceLocation - a location of the tracked entity (the stand-in
// reports none).
package com.baidu.trace;

public class TraceLocation {
}
