/*
 * Broadcast receiver that, for each broadcast it receives, creates a WeChat API object for the
 * given context and registers the app id with it, then prints whether registration succeeded.
 */
package com.ixdarel.intercityexpress.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Title: AppRegister
 * @Description: 注册应用到微信
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

        // The outcome is only printed to standard output; onReceive does nothing else either way.
        Boolean reg = wxapi.registerApp("YOUR_WECHAT_APP_ID");       //微信APPID
        if (reg){
            System.out.println("WeChat register app success!");
        }else {
            System.out.println("WeChat register app fail!");
        }
    }
}
