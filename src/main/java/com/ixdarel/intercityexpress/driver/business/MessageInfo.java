package com.ixdarel.intercityexpress.driver.business;

/**
 * One message of the message center (time, read status text, content).
 */
public class MessageInfo {

	private String time;
	private String status;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
