/*
 * Starts the target screen from the given one with a plain explicit intent, without extras.
 */
package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivitySkipUtil {

	public static void skipActivity(Activity activity, Class<?> target) {
		activity.startActivity(new Intent(activity, target));
	}
}
