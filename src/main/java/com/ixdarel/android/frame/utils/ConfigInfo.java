package com.ixdarel.android.frame.utils;

/**
 * The stored main configuration (kept as JSON by IxdarelApplication).
 */
public class ConfigInfo {

	private String version;
	private long updateTime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
