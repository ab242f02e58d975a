/*
 * A HashMap of string request parameters. Every constructor seeds it with the access token, the
 * app's versionName and terminal "android", and two constructors add one extra pair. The numeric
 * put overloads store the value's decimal string form.
 */
package com.ixdarel.android.frame.utils;

import com.ixdarel.intercityexpress.driver.IxdarelApplication;

import java.util.HashMap;

public class HttpMap extends HashMap<String, String> {
	private static final long serialVersionUID = -3362342340616602632L;

	public HttpMap(){
        this.put("access_token", IxdarelApplication.getApplication().getToken());
        this.put("app_version",IxdarelApplication.getApplication().getPackageInfo().versionName);
        this.put("terminal","android");
	}

    public HttpMap(String key,String value){
        this.put("access_token", IxdarelApplication.getApplication().getToken());
        this.put("app_version",IxdarelApplication.getApplication().getPackageInfo().versionName);
        this.put("terminal","android");
        // Put last, so a key of "terminal" or "access_token" replaces the seeded value.
        this.put(key,value);
    }

    public HttpMap(String key,int value){
        this.put("access_token", IxdarelApplication.getApplication().getToken());
        this.put("app_version",IxdarelApplication.getApplication().getPackageInfo().versionName);
        this.put("terminal","android");
        this.put(key, value + "");

    }



	/**
	 * put("id", 7) stores "7" and put("p", 1.5) stores "1.5"; unlike HashMap.put these return
	 * nothing.
	 */
	public void put(String key, int value) {
		put(key, value + "");
	}
	public void put(String key, long value) {
		put(key, value + "");
	}
	public void put(String key, double value) {
		put(key, value + "");
	}
}
