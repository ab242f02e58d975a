/*
 * Logs a driver in with a phone number and an SMS verification code. Text watchers enable the code
 * button only at exactly 11 phone characters and the login button at 6 or more code characters.
 * sendVerify and login validate the input, then call UserProvider, whose replies come back as
 * EventBus events tagged "userVerify" and "login". On success the user info, token and phone are
 * stored in the application and MainActivity opens. A 60-second countdown disables the code button
 * after each send, and two back presses within 2 seconds exit the app.
 */
package com.ixdarel.intercityexpress.driver.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.HttpUri;
import com.ixdarel.intercityexpress.driver.webview.WebViewActivity;

import org.simple.eventbus.Subscriber;

/**
 * @description 登录Activity
 **/
public class LoginActivity extends SubscriberActivity {

    private static final String TAG = "LoginActivity";
    /**
     * Toast texts shown by checkPhone and checkPasswd when validation fails.
     */
    private static final String PHONE_INVALID = "手机号码无效";// 手机号码无效
    private static final String PHONE_EMPTY = "手机号码不能为空"; // 手机号码不能为空

    private static final String PASSWD_EMPTY = "验证码不能为空"; // 验证码不能为空

    private EditText mPhoneView;
    private EditText mPasswdView;
    private String phone, verify;
    private Button mLoginView;
    private Button mVcodeView;

    /**
     * Filled only from a successful login reply.
     */
    private UserInfo mUserInfo;
    private UserProvider mUserProvider; // 用户操作服务

    private TimeCounter mTimeCounter;//计数器

    @Override
    protected void onInit(Bundle savedInstanceState) {

        setContentView(R.layout.activity_login);
        // Requests made through the provider return their results as tagged EventBus events, not
        // as return values.
        mUserProvider = UserProvider.getInstance();
        initView();
    }

    protected void initView() {

        addClickListener(R.id.login_submit);
        addClickListener(R.id.login_vcode);
        addClickListener(R.id.service_agreement);

        mPhoneView = findViewById(R.id.login_phone, EditText.class);
        mPasswdView = findViewById(R.id.login_passwd, EditText.class);
        mVcodeView = findViewById(R.id.login_vcode, Button.class);
        mLoginView = findViewById(R.id.login_submit, Button.class);

        //初始化button可用和可点击属性
        mVcodeView.setClickable(false);
        mVcodeView.setEnabled(false);

        mLoginView.setClickable(false);
        mLoginView.setEnabled(false);

        mPhoneView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Checks length only: 10 or 12 characters disable the button, and any 11
                // characters enable it, digits or not.
                if (mPhoneView.getText().toString().length() == 11) {
                    mVcodeView.setClickable(true);
                    mVcodeView.setEnabled(true);

                } else {
                    mVcodeView.setClickable(false);
                    mVcodeView.setEnabled(false);
                }
            }
        });


        mPasswdView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // This watcher is the only minimum-length gate for the code; checkPasswd rejects
                // only an empty value.
                if (mPasswdView.getText().toString().length() >= 6) {

                    mLoginView.setClickable(true);
                    mLoginView.setEnabled(true);

                } else {

                    mLoginView.setClickable(false);
                    mLoginView.setEnabled(false);
                }
            }
        });

        // 60000 ms in total with 1000 ms ticks, so the button counts down about 60 steps.
        mTimeCounter=new TimeCounter(60000, 1000);
        mTimeCounter.setButton(mVcodeView);
    }

    @Override
    protected void onResume() {

        super.onResume();

        //填充已保存的手机号码
        phone = IxdarelApplication.getApplication().getPhone();
        mPhoneView.setText(phone);
    }

    /**
     * login 用户登录
     **/
    protected void login() {

        // The loading dialog opens before validation, so the failing branch must close it.
        loadStart("登录中...", 0);

        // Only the code is read from the view; phone keeps the value last set by onResume or
        // sendVerify.
        verify = mPasswdView.getText().toString();
        if (checkPhone() && checkPasswd()) {
            mUserProvider.login(phone, verify);
        } else {
            loadFinish();
        }

    }

    /**
     * 定义统一按钮事件接口，自定义按钮点击事件
     **/
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.login_vcode:
                sendVerify();
                break;
            case R.id.login_submit:
                login();
                break;

            case R.id.service_agreement:
                WebViewActivity.showWebView(LoginActivity.this, HttpUri.URL_SERVICE_AGREEMENT, "服务协议", null);
                break;

            default:
                break;
        }
    }

    /**
     * login 用户登录完成
     **/
    @Subscriber(tag = "login")
    public void onLoginFinish(HttpMethod method) {

        loadFinish();

        // Result codes are compared as strings: "70000" and "70001" are code errors, "0" is
        // success, and anything else shows a generic failure with the code.
        String code = method.data().getString("code");

        if (code.equals("70000")) {

            toastMsg("验证码错误!");

        } else if (code.equals("70001")) {

            toastMsg("验证码超时!");

        } else if (!("0".equals(code))) {
            //其它错误
            toastMsg("登录失败!", code);

        } else {
            //登录成功
            mUserInfo = method.data().getObject("data", UserInfo.class);

            // If the reply has no data object, nothing more happens after the loading dialog
            // closes.
            if (mUserInfo != null) {

                //缓存用户信息到全局变量
                IxdarelApplication.getApplication().setUserInfo(mUserInfo);
                IxdarelApplication.getApplication().setToken(mUserInfo.getAccess_token());
                IxdarelApplication.getApplication().setPhone(phone);
                toastMsg("登录成功");

                //启动司机事务主页面
                ActivitySkipUtil.skipActivity(this, MainActivity.class);
                // Cancels the countdown so its callbacks stop touching the button once the
                // activity finishes.
                mTimeCounter.cancel();
                finish();
            }
        }
    }

    /**
     * 手机号码检查
     **/
    protected boolean checkPhone() {

        boolean result = false;

        // A null or empty number shows the "empty" message; any other length than 11 shows
        // "invalid".
        if ((phone != null) && (!phone.equals(""))) {

            if (phone.length() != 11) {
                toastMsg(PHONE_INVALID);
            } else {
                result = true;
            }
        } else {
            toastMsg(PHONE_EMPTY);
        }

        return result;

    }

    /**
     * 验证码检查
     **/
    protected boolean checkPasswd() {

        // Fails only for a null or empty code.
        boolean result = true;

        if ((verify != null) && (!verify.equals(""))) {

        } else {
            result = false;
            toastMsg(PASSWD_EMPTY);
        }

        return result;
    }

    /**
     * 发送验证码
     **/
    protected void sendVerify() {

        // The number is read fresh from the field here, and login later reuses this value.
        phone = mPhoneView.getText().toString();

        if (checkPhone()) {
            // The countdown starts before the request is sent and runs whatever the reply turns
            // out to be.
            mTimeCounter.start();
            mUserProvider.sendVerify(phone);
        }
    }

    /**
     * 发送验证码结果返回
     **/
    @Subscriber(tag = "userVerify")
    protected void sendVerifyFinish(HttpMethod method) {

        String code = method.data().getString("code");
        String message = method.data().getString("message");

        if (code.equals("30004")) {
            //用户尚未注册信息
            toastMsg("司机尚未注册!");

        } else if (!("0".equals(code))) {

            System.out.println("验证码发送失败,请稍后重试!" + code + ":" + message);
            toastMsg("验证码发送失败,请稍后重试!");
        } else {
            toastMsg("验证码发送成功");

            //调试模式下自动填充验证码
            if (IxdarelApplication.isDebug) {
                // Setting the text fires the code watcher, so a code of 6 or more characters also
                // enables the login button.
                mPasswdView.setText(method.data().getJSONObject("data").getString("verify"));
            }

        }
    }

    /**
     * Time of the last back press; starting at 0 makes the first press show the toast, because now
     * minus 0 is far above 2000.
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Example: presses at 10000 and 11500 ms differ by 1500, so the app exits; a second
            // press at 12500 shows the toast again and resets the time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                toastMsg("再按一次退出程序");
                mExitTime = System.currentTimeMillis();

            } else {
                ActivityStackManager.create().AppExit(this);
            }
        } else {
            // Other keys keep the default handling.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    //计时器
    class TimeCounter extends CountDownTimer {

        /**
         * setButton must be called before start(), since both callbacks use this field.
         */
        private Button button = null;


        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button reads "重新发送" and becomes usable again.
            button.setText("重新发送");
            button.setClickable(true);
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            button.setEnabled(false);
            // Integer division floors the seconds, e.g. 59999 ms shows "59秒".
            button.setText(millisUntilFinished / 1000 + "秒");
        }


        public void setButton(Button button) {
            this.button = button;
        }
    }


}
