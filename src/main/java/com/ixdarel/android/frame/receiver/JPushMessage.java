package com.ixdarel.android.frame.receiver;

import com.alibaba.fastjson.JSON;

/**
 * 极光推送消息
 */
public class JPushMessage {
	private final String mTitle;
	private final String mContent;
	private final boolean mModel;

	public JPushMessage(String title, String content, String extra)
	{
		mTitle = title;
		mContent = content;
		// The extras JSON may carry "model": false for a message not shown in a dialog; without
		// extras or without that field the message is shown.
		Boolean model = (extra == null || extra.isEmpty()) ? null : JSON.parseObject(extra).getBoolean("model");
		mModel = model == null || model;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getContent()
	{
		return mContent;
	}

	public boolean getModel()
	{
		return mModel;
	}

	@Override
	public String toString()
	{
		return "JPushMessage{title=" + mTitle + ", content=" + mContent + ", model=" + mModel + "}";
	}
}
