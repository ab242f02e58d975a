// Stand-in for Baidu's trace SDK (BaiduTraceSDK): TraceLocation - a location of the tracked entity.
package com.baidu.trace;

public class TraceLocation {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
