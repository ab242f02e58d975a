/*
 * Turns each custom push broadcast into a JPushMessage built from its title, message and extras,
 * and posts it on the EventBus. Any other broadcast action is ignored.
 */
package com.ixdarel.android.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.simple.eventbus.EventBus;

/**
 * 接收极光推送的自定义消息，转成JPushMessage发到EventBus(默认tag)
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			JPushMessage msg = new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
					intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// Posted without a tag, so only default-tag subscribers taking a JPushMessage receive
			// it.
			EventBus.getDefault().post(msg);
		}
	}
}
