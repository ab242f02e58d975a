package com.ixdarel.android.frame.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixdarel.intercityexpress.driver.IxdarelApplication;

/**
 * Toasts on the application context; a call off the main thread is posted to the main looper.
 */
public class CToast {

	public static void toastMessage(final String message, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(IxdarelApplication.getApplication(), message, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IxdarelApplication.getApplication(), message, duration).show();
				}
			});
		}
	}
}
