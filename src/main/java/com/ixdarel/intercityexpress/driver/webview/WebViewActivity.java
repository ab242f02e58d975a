/*
 * Opens a web page inside the app in a WebView, with the title and URL handed over through Intent
 * extras. showWebView checks the URL, falls back to the app name for a missing title and starts
 * the activity. onInit then reads the extras, configures the WebView and loads the page.
 * StewartWebViewClient keeps link navigation inside the WebView, and on a load error it hides the
 * WebView behind a placeholder whose tap reloads mUrl.
 */
package com.ixdarel.intercityexpress.driver.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

public class WebViewActivity extends SubscriberActivity {

	private WebView mWebView;

	private TitleBar mTitleBar;

	private String mType = null;

	private String mTitle = null;

	private String mUrl = null;
	
	private RelativeLayout mNullLayout;

	/**
	 * @Title: showWebView
	 * @Description: 打开内嵌网页
	 * @param context
	 * @param url
	 * @param title
	 * @param type
	 */
	public static void showWebView(Context context, String url, String title, String type) {
		// A null or empty URL only shows a toast, and no activity is started.
		if (url == null || url.isEmpty()) {
			CToast.toastMessage("网络地址错误!",
					0);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		// The title falls back to the app name here, and initView applies the same fallback for
		// launches that bypass this method.
		if (title == null || title.isEmpty())
			intent.putExtra("title",
					context.getResources().getString(R.string.app_name));
		else
			intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		initView();
		initWebView();
		initType();
	}

	private void initView() {
		mTitleBar = new TitleBar(this);
		mWebView = findViewById(R.id.Vechile_webview, WebView.class);
		mNullLayout = findViewById(R.id.layout_null, RelativeLayout.class);

		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mTitle = intent.getStringExtra("title");
		mUrl = intent.getStringExtra("url");
		if (mTitle != null && !TextUtils.isEmpty(mTitle))
			mTitleBar.setTitle(mTitle);
		else
			mTitleBar.setTitle(getResources().getString(R.string.app_name));
		// Without a URL there is nothing to show, so the activity toasts and finishes.
		if (mUrl == null || TextUtils.isEmpty(mUrl)) {
			toastMsg("啊哦,页面出了点小问题,请重试!", "brandId is null");
			finish();
		}
		// 点击空页面时重新加载
		mNullLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads the same URL and swaps the placeholder back for the WebView, reversing
				// what onReceivedError did.
				mWebView.loadUrl(mUrl);
				mWebView.setVisibility(View.VISIBLE);
				mNullLayout.setVisibility(View.GONE);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		// 允许JS
		webSettings.setJavaScriptEnabled(true);
		// 支持放大
		webSettings.setSupportZoom(true);
		// 使用广角
		webSettings.setUseWideViewPort(true);
		// Single-column layout with overview mode and a wide viewport makes pages open zoomed out
		// to fit the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// LOAD_DEFAULT uses the cache under the normal HTTP cache rules.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 加载页面
		mWebView.loadUrl(mUrl);
		// 移除系统注入的searchBoxJavaBridge_接口
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// 将Url自动跳转去掉，使页面点击继续在Webview加载；
		mWebView.setWebViewClient(new StewartWebViewClient());
	}

	private void initType() {
		if (mType == null) {
			return;
		}
		if (mType.isEmpty()) {
			return;
		}
	}

	private class StewartWebViewClient extends WebViewClient {

		/**
		 * Loading the URL here and returning true keeps every clicked link inside this WebView
		 * instead of handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		/**
		 * On a load error the WebView is hidden and the placeholder shown, so a tap on the
		 * placeholder can retry.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mWebView.setVisibility(View.GONE);
			mNullLayout.setVisibility(View.VISIBLE);
		}
	}

}
