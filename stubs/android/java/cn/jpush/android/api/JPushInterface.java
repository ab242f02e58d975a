// Stand-in for the JPush (Jiguang) Android SDK's JPushInterface: the push service, kept local. It
// logs the calls in debug mode, clears the app's notifications, and names the broadcast action and
// extras by which a pushed message reaches the app's receiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	private static boolean sDebugMode;

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
		log("latest notification number " + maxNum);
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		log("alias \"" + alias + "\"");
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	public static void onResume(Context context) {
		log("resume");
	}

	public static void onPause(Context context) {
		log("pause");
	}

	private static void log(String text) {
		if (sDebugMode) {
			Log.d(TAG, text);
		}
	}
}
