/*
 * Shows the "关于我们" page by loading HttpUri.URL_ABOUT_US into a WebView, under a title bar that has
 * a back button and no next button.
 */
package com.ixdarel.intercityexpress.driver.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.HttpUri;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

/**
 * @description 关于我们Activity
 **/
public class AboutUsActivity extends SubscriberActivity{

	private WebView mWebView;
	private TitleBar mTitleBar;

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		
		// The layout must be set before initView looks up the WebView in it.
		setContentView(R.layout.activity_about_us);
		initView();
	}
	
	/**
	 * 
	 * 初始化视图
	 * 
	 * **/
	protected void initView() {
		
		mTitleBar=new TitleBar(this);
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		mTitleBar.setTitle("关于我们");
		
		//通过id绑定组件
		mWebView = findViewById(R.id.about_us_webview, WebView.class);
		
		//Webview设置
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Zoom, wide viewport, overview mode and single-column layout let a desktop-width page fit
		// the screen.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// The page is loaded once, when the activity initialises.
		mWebView.loadUrl(HttpUri.URL_ABOUT_US);
	}
}
