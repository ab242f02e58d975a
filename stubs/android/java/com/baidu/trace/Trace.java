// Stand-in for Baidu's trace SDK (BaiduTraceSDK): Trace - the tracked entity of a trace service.
package com.baidu.trace;

import android.content.Context;

public class Trace {

	private final long serviceId;
	private final String entityName;
	private final int traceType;

	public Trace(Context context, long serviceId, String entityName, int traceType) {
		this.serviceId = serviceId;
		this.entityName = entityName;
		this.traceType = traceType;
	}

	public long getServiceId() {
		return serviceId;
	}

	public String getEntityName() {
		return entityName;
	}

	public int getTraceType() {
		return traceType;
	}

}
