package com.ixdarel.android.frame.publisher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (token, user, config, phone) in SharedPreferences.
 */
public class SharedPublisher {

	private static final String SHARED_NAME = "ixdarel";

	private static SharedPublisher instance;

	private SharedPreferences mShared;

	private SharedPublisher() {

	}

	public static SharedPublisher getInstance() {
		if (instance == null) {
			instance = new SharedPublisher();
		}
		return instance;
	}

	public void initialize(Context context) {
		mShared = context.getApplicationContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored value, null when there is none
	 */
	public String getString(String key) {
		return mShared.getString(key, null);
	}

	/**
	 * Stores the value; a null value removes the key.
	 */
	public void put(String key, String value) {
		if (value == null) {
			mShared.edit().remove(key).commit();
		} else {
			mShared.edit().putString(key, value).commit();
		}
	}
}
