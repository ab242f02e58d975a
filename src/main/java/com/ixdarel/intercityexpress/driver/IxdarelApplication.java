/*
 * Application subclass that starts shared services when the process starts and gives the rest of
 * the app access to login, token, phone and config state. onCreate stores the instance in a static
 * field, initializes SharedPublisher and HttpPublisher, passes HttpPublisher to the user and
 * business providers, and starts the Baidu trace service. Every accessor that reads or writes
 * stored values depends on SharedPublisher having been initialized there first. User and config
 * objects are cached in fields and stored as fastjson strings, and login state is just whether a
 * user object can be found.
 */
package com.ixdarel.intercityexpress.driver;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.publisher.SharedPublisher;
import com.ixdarel.android.frame.utils.ConfigInfo;
import com.ixdarel.android.frame.utils.CrashHandler;
import com.ixdarel.intercityexpress.driver.business.BusinessProvider;
import com.ixdarel.intercityexpress.driver.common.ImageProvider;
import com.ixdarel.intercityexpress.driver.trace.BaiduTraceService;
import com.ixdarel.intercityexpress.driver.user.UserInfo;
import com.ixdarel.intercityexpress.driver.user.UserProvider;

import java.util.UUID;

public class IxdarelApplication extends Application {

    protected static final String TAG = "IxdarelApplication";

    // Application
    protected static IxdarelApplication application;
    protected CrashHandler mCrashHandler = CrashHandler.getInstance();

    // 后台
    protected final String USER_TOKEN = "access_token";
    protected final String USER_SHARED = "userShared";
    protected final String USER_CONFIG = "userConfig";

    public static final String USER_TOKEN_EXPIRED = "1001";
    public static final String USER_TOKEN_REFRESH = "1002";
    public static final String USER_TOKEN_EMPTY = "1003";
    public static final String USER_TOKEN_NONE = "1004";
    public static final Boolean isDebug = false;
    // 保存在SharedPublisher
    protected ConfigInfo mConfigInfo;
    protected UserInfo mUserInfo;
    //	保存在SharedPublisher
    protected SharedPublisher mSharedPublisher;
    protected UserProvider mUserProvider;
    protected ImageProvider mImageProvider;
    protected BusinessProvider mBusinessProvider;
    protected HttpPublisher mHttpPublisher;

    private Intent mTraceServices;

    public static long mTraceSId = 107580;

    private String mEntityName = null;

    /**
     * Returns the instance assigned at the start of onCreate; it is null until then.
     */
    public static IxdarelApplication getApplication() {
        return application;
    }

    /**
     * 跟踪服务的Intent
     *
     * @return
     */
    public Intent getTraceServices() {
        return mTraceServices;
    }

    /**
     * 后台TOKEN
     *
     * @return token 后台令牌
     */
    public String getToken() {
        // Requires onCreate to have run, since mSharedPublisher is assigned there.
        return mSharedPublisher.getString(USER_TOKEN);
    }

    /**
     * 保存Token
     *
     * @param access_token 后台令牌
     */
    public void setToken(String access_token) {
        mSharedPublisher.put(USER_TOKEN, access_token);
    }

    /**
     * 跟踪用户 entityName
     *
     * @return
     */
    public String getEntityName() {
        // An empty name becomes null, so callers need only a null check; for example, after
        // setEntityName("") this returns null.
        return (mEntityName == null || TextUtils.isEmpty(mEntityName)) ? null
                : mEntityName;
    }

    /**
     * 设置跟踪用户 entityName
     *
     * @param entityName
     */
    public void setEntityName(String entityName) {
        this.mEntityName = entityName;
    }

    /**
     * 获取USER_INFO
     *
     * @return userinfo 用户信息
     */
    @SuppressLint("NewApi")
    public UserInfo getUserInfo() {
        // Loads lazily: storage is read and parsed only when nothing is cached, and a missing or
        // empty string leaves the result null. Once parsed, later calls return the cached object
        // without reading storage again, so changes must go through setUserInfo.
        if (mUserInfo == null) {
            String userSJSON = mSharedPublisher.getString(USER_SHARED);
            if (userSJSON != null && !userSJSON.isEmpty()) {
                mUserInfo = JSON.parseObject(userSJSON, UserInfo.class);
            }
        }
        return mUserInfo;
    }

    /**
     * 存储用户信息
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;

        // Writes the serialized form so the user survives a restart; the cache field is set first,
        // so getUserInfo returns it without parsing again.
        mSharedPublisher.put(USER_SHARED, JSON.toJSONString(userInfo));
    }

    /**
     * 获取MAIN-CONFIG
     *
     * @return configinfo
     */
    public ConfigInfo getConfigInfo() {
        // Uses the same lazy pattern as getUserInfo: stored JSON is parsed once, then the cached
        // object is returned; empty storage gives null.
        if (mConfigInfo == null) {
            String configSJSON = mSharedPublisher.getString(USER_CONFIG);
            if (configSJSON != null && !configSJSON.isEmpty()) {
                mConfigInfo = JSON.parseObject(configSJSON, ConfigInfo.class);
            }
        }
        return mConfigInfo;
    }

    /**
     * 存储MAIN-CONFIG
     *
     * @param configInfo
     */
    public void setConfigInfo(ConfigInfo configInfo) {
        this.mConfigInfo = configInfo;

        mSharedPublisher.put(USER_CONFIG, JSON.toJSONString(configInfo));
    }

    /**
     * 获取phone号码
     *
     * @return phone号码
     */
    public String getPhone() {
        // Stored under its own literal key, separate from the serialized user object.
        return mSharedPublisher.getString("PHONE_NUMBER");
    }

    /**
     * 存储用户信息phone号码
     *
     * @param Phone
     */
    public void setPhone(String Phone) {
        mSharedPublisher.put("PHONE_NUMBER", Phone);
    }

    /**
     * 是否登录
     *
     * @return true:已经登录 false:未登录
     */
    public boolean isLogin() {
        // Login is inferred from whether a user object is cached or can be parsed from storage.
        return getUserInfo() != null;
    }

    /**
     * 退出登录
     */
    public void logOut() {

        // Clears the cached user and replaces its stored JSON with the serialization of null.
        setUserInfo(null);

        // Also clears the trace entity name, so getEntityName returns null afterwards.
        setEntityName(null);

        // 清空极光推送alias
        JPushInterface.setAlias(this, "", null);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so getApplication() works for the rest of this method, including the
        // startService call below.
        application = this;

        // isDebug is the constant false, so the crash handler is installed on every start.
        if (!isDebug)
            mCrashHandler.init(getApplicationContext());

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Limits JPush to keeping only the latest notification.
        JPushInterface.setLatestNotificationNumber(this, 1);
        // SharedPublisher must be ready before any token, user, phone or config accessor is
        // called.
        mSharedPublisher = SharedPublisher.getInstance();
        mSharedPublisher.initialize(getApplicationContext());
        mHttpPublisher = HttpPublisher.getInstance();
        mHttpPublisher.initialize(getApplicationContext());

        // The user and business providers receive the HttpPublisher initialized just above, so
        // that initialization must stay before them.
        mUserProvider = UserProvider.getInstance();
        mUserProvider.initialize(mHttpPublisher);

        // The Baidu map SDK is initialized before the trace service is started below.
        SDKInitializer.initialize(getApplicationContext());
        mImageProvider = ImageProvider.getInstance();
        mImageProvider.initialize(getApplicationContext());
        mBusinessProvider = BusinessProvider.getInstance();
        mBusinessProvider.initialize(mHttpPublisher);

        // The intent is kept in a field so getTraceServices returns the same intent that started
        // the service.
        mTraceServices = new Intent(application, BaiduTraceService.class);
        // 开启跟踪服务
        getApplication().startService(mTraceServices);
    }

    /**
     * 获取Application管理
     *
     * @return PackageInfo
     */
    public PackageInfo getPackageInfo() {
        // Never returns null: if the package lookup fails, the error is logged and an empty
        // PackageInfo with default field values is returned.
        PackageInfo pi = null;

        try {
            PackageManager pm = this.getPackageManager();
            pi = pm.getPackageInfo(this.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo NameNotFoundException", e);
        }

        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public String getUniqueId() {
        TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode is never
        // called on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(
                getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The most significant 64 bits are the ANDROID_ID hash. The least significant 64 bits hold
        // the device id hash in the upper 32 bits and the SIM serial hash in the lower 32. The
        // mask stops sign extension: with a device hash of 1 and a serial hash of -1, the low long
        // is 0x00000001FFFFFFFF rather than all ones.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

}
