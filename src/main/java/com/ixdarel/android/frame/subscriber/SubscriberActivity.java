/*
 * Base activity that screen subclasses extend for a fixed startup sequence, event-bus
 * subscriptions, shared loading and prompt dialogs, toast helpers and click routing. The final
 * onCreate runs the common setup, then hands control to the subclass through onInit; onDestroy
 * undoes the registration. Bus events tagged for token problems send a logged-in user to the login
 * screen. Push messages appear in the prompt dialog of whichever registered activity is on top of
 * the stack.
 */
package com.ixdarel.android.frame.subscriber;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.receiver.JPushMessage;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.common.LoadingDialog;
import com.ixdarel.intercityexpress.driver.common.PromptDialog;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class SubscriberActivity extends FragmentActivity{
	protected EventBus mEventBus;
	/**
	 * Null until onCreate runs, so loadStart, loadFinish and onDestroy depend on onCreate having
	 * run first.
	 */
	private LoadingDialog mLoading;
	protected PromptDialog mTipDialog;
	
	public SubscriberActivity()
	{
		mEventBus = EventBus.getDefault();
		mLoading = null;
		mTipDialog = null;
	}
	
	protected EventBus getEventBus()
	{
		return mEventBus;
	}
	
	protected void registerSticky()
	{
		mEventBus.registerSticky(this);
	}
	
	/**
	 *返回
	 */
	protected void back()
	{
		finish();
	}
	
	protected void toastMsg(String msg)
	{
		CToast.toastMessage(msg, 0);
	}
	
	/**
	 * In debug builds errno follows a full-width colon, e.g. msg "超时", errno "E1" shows "超时：E1";
	 * otherwise only msg is shown.
	 */
	protected void toastMsg(String msg, String errno)
	{
		if (IxdarelApplication.isDebug) {
			CToast.toastMessage(msg + "：" + errno, 0);
		}
		else{
			CToast.toastMessage(msg, 0);
		}
	}
	
	/**
	 * Same debug rule with the code in brackets: err 500, msg "失败" shows "失败(500)".
	 */
	protected void toastMsg(int err, String msg)
	{
		if (IxdarelApplication.isDebug) {
			CToast.toastMessage(msg + "(" + err + ")", 0);
		}
		else{
			CToast.toastMessage(msg, 0);
		}
	}
	
	/**
	 * 点击事件监听器
	 * 点击事件Activity需重写该方法来处理事件
	 * @param view
	 */
	protected void onClick(View view)
	{
		
	}
	
	/**
	 * All views share one listener that forwards to onClick(View); null views are skipped.
	 */
	protected void addClickListener(View view)
	{
		if (view != null)
		{
			view.setOnClickListener(mClickListener);
		}
	}
	
	/**
	 * The returned view may be null when the id is not in the layout; no listener is attached
	 * then.
	 */
	protected View addClickListener(int id)
	{
		View view = findViewById(id);
		addClickListener(view);
		return view;
	}
	
	protected void addClickListener(View[] views)
	{
		for (View view : views)
		{
			addClickListener(view);
		}
	}
	
	protected void addClickListener(List<View> views)
	{
		for (View view : views)
		{
			addClickListener(view);
		}
	}
	
	/**
	 * clazz only fixes the return type; the cast is unchecked, so a wrong class fails where the
	 * result is assigned.
	 */
	protected<T> T findViewById(int viewId, Class<T> clazz)
	{
		return (T) super.findViewById(viewId);
	}
	
	protected<T> T findViewById(View parent, int viewId, Class<T> clazz)
	{
		return (T) parent.findViewById(viewId);
	}
	
	protected abstract void onInit(@Nullable Bundle savedInstanceState);
	
	/**
	 * Final so every subclass gets the same setup; subclass start-up code belongs in onInit.
	 */
	protected final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityStackManager.create().addActivity(this);
		mEventBus.register(this);
		// The no-title feature must be requested before content is set, so onInit, where
		// subclasses set their layout, runs after this.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialogs exist before onInit, so subclasses may already use them there.
		mLoading = new LoadingDialog(this);
		mTipDialog = new PromptDialog(this);
		mTipDialog.setButtonClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closing the prompt also clears all of this app's JPush notifications.
				JPushInterface.clearAllNotifications(SubscriberActivity.this);
				mTipDialog.dismiss();
			}
		});
		onInit(savedInstanceState);
	}
	
	protected void loadStart()
	{
		mLoading.show();
	}
	
	protected void loadStart(String tip, int time)
	{
		mLoading.setTip(tip, time);
		mLoading.show();
	}
	
	protected void loadFinish()
	{
		mLoading.hide();
	}
	
	/**
	 * Removes this activity from the stack and the bus, and dismisses the loading dialog so it
	 * does not outlive the activity.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityStackManager.create().finishActivity(this);
		mEventBus.unregister(this);
		mLoading.dismiss();
	}
	
	/**
	 * Acts only while logged in, so once one handler logs out, later token events do nothing; the
	 * other three token handlers repeat these steps with a different toast.
	 */
	@Subscriber(tag = IxdarelApplication.USER_TOKEN_EXPIRED)
	protected void tokenExpired(HttpMethod obj)
	{
		//Token过期
		if (IxdarelApplication.getApplication().isLogin())
		{
			toastMsg("登录信息已过期,请重新登录!");
			IxdarelApplication.getApplication().logOut();
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP finishes activities above an existing LoginActivity rather than stacking a
			// second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	@Subscriber(tag = IxdarelApplication.USER_TOKEN_REFRESH)
	protected void tokenRefresh(HttpMethod obj)
	{
		//Token失效
		if (IxdarelApplication.getApplication().isLogin())
		{
			toastMsg("登录信息已失效,请重新登录!");
			IxdarelApplication.getApplication().logOut();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	@Subscriber(tag = IxdarelApplication.USER_TOKEN_EMPTY)
	protected void tokenEmpty(HttpMethod obj)
	{
		//Token为空
		if (IxdarelApplication.getApplication().isLogin())
		{
			toastMsg("登录信息为空,请重新登录!");
			IxdarelApplication.getApplication().logOut();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	@Subscriber(tag = IxdarelApplication.USER_TOKEN_NONE)
	protected void tokenNone(HttpMethod obj)
	{
		//Token不存在
		if (IxdarelApplication.getApplication().isLogin())
		{
			toastMsg("登录信息不存在,请重新登录!");
			IxdarelApplication.getApplication().logOut();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	private OnClickListener mClickListener = new OnClickListener(){
		@Override
		public void onClick(View view) {
			SubscriberActivity.this.onClick(view);
		}
	};
	
	/**
	 * Every registered activity receives each push message; the checks below let only one show it.
	 */
	@Subscriber
	private void showMessage(JPushMessage msg)
	{
		System.out.println("推送消息:" + msg);
		String title = msg.getTitle();
		String comment = msg.getContent();
		if (msg.getModel())
		{
			// Only the top activity shows the dialog, so background activities stay silent.
			if ((this == ActivityStackManager.create().topActivity()))
			{
				// Title and content must both be non-null and non-empty, otherwise nothing is
				// shown.
				if (title != null && !title.isEmpty() && comment != null && !comment.isEmpty())
				{
					mTipDialog.setTitle(msg.getTitle());
					mTipDialog.setText(msg.getContent());
					mTipDialog.show();
				}
			}
		}
	}
}
