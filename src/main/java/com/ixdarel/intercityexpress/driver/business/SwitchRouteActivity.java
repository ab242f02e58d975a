/*
 * Shows the driver's current route and, on one tap, asks BusinessProvider to switch it. The route
 * text comes from the stored user each time the screen resumes. The reply, delivered by event-bus
 * tag, carries a full UserInfo that replaces the stored one and refreshes the text.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;
import com.ixdarel.intercityexpress.driver.user.UserInfo;

import org.simple.eventbus.Subscriber;

public class SwitchRouteActivity extends SubscriberActivity {

	private BusinessProvider mBusinessProvider;

	private TitleBar mTitleBar;
	private TextView mRoute;
	
	private UserInfo mUserinfo = null;

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_switch_route);
		initView();
		mBusinessProvider = BusinessProvider.getInstance();
	}

	/**
	 * 初始化界面布局
	 */
	public void initView() {
		mTitleBar = new TitleBar(this);	
		mTitleBar.showNextButton(false);
		mTitleBar.setTitle("更换线路");

		mRoute = findViewById(R.id.switch_route_name, TextView.class);
		addClickListener(R.id.switch_route);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored user the route text keeps its layout default.
		mUserinfo = IxdarelApplication.getApplication().getUserInfo();
        if(mUserinfo != null){
        	mRoute.setText("当前线路: " + mUserinfo.getRoute());
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_route:
				// A tap sends the request at once, with no confirmation and no check on local
				// state.
				loadStart("正在切换路线!", 5);
				mBusinessProvider.switchRoute();
				break;
		}
	}

	/**
	 * 切换线路完成回调函数
	 */
	@SuppressWarnings("unused")
    @Subscriber(tag = "switchRoute")
	protected void onSwitchRouteFinish(HttpMethod method) {
		loadFinish();
		String code = method.data().getString("code");
		String msg = method.data().getString("msg");
		if (!"0".equals(code)) {
			toastMsg("切换路线失败,请稍后重试!", code + ":" + msg);
		} else {
			// On success the reply body's data replaces the cached user; if it is missing, the old
			// user and route text stay as they were.
			mUserinfo = method.data().getObject("data", UserInfo.class);
			if(mUserinfo == null){
				toastMsg("切换路线异常,重新登录也许能解决问题!", code + ":" + msg);
			} else {
				IxdarelApplication.getApplication().setUserInfo(mUserinfo);
				mRoute.setText("当前线路: " + mUserinfo.getRoute());
				toastMsg("切换路线完成!");
			}
		}
		
	}
}
