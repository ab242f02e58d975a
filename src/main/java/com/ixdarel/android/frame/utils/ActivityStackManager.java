package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.intercityexpress.driver.IxdarelApplication;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open screens, in the order they were created (SubscriberActivity adds and removes itself).
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;

	private Stack<Activity> mActivityStack = new Stack<Activity>();

	private ActivityStackManager() {

	}

	public static ActivityStackManager create() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	/**
	 * Removes the screen from the stack and finishes it unless it is finishing already.
	 */
	public void finishActivity(Activity activity) {
		mActivityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * @return the last added screen still in the stack, null when there is none
	 */
	public Activity topActivity() {
		return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityStack.clear();
	}

	/**
	 * Closes every screen and stops the app's services. The process is left running (no
	 * System.exit), the system ends it when it needs the memory.
	 */
	public void AppExit(Context context) {
		finishAllActivity();
		Intent traceServices = IxdarelApplication.getApplication().getTraceServices();
		if (traceServices != null) {
			context.stopService(traceServices);
		}
	}
}
