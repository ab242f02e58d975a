package com.ixdarel.android.frame.publisher;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.utils.HttpMap;

/**
 * One request: the URL, the fields sent and, once answered, the answer JSON object.
 */
public class HttpMethod {

	private String mUrl;
	private HttpMap mParam;
	private JSONObject mData;

	public HttpMethod(String url, HttpMap param) {
		mUrl = url;
		mParam = param;
	}

	public String getUrl() {
		return mUrl;
	}

	public HttpMap getParam() {
		return mParam;
	}

	public JSONObject data() {
		return mData;
	}

	public void setData(JSONObject data) {
		mData = data;
	}
}
