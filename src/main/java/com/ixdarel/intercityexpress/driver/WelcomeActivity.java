/*
 * Splash screen that requests update info, loads a welcome picture and fades the layout in, then
 * moves on to the login or main screen. onInit initializes HttpPublisher and AppUpdateProvider
 * before the update request is made. When the one-second fade ends, a worker thread waits until
 * more than that time has passed since the listener was created and CAN_START is true. It then
 * opens LoginActivity or MainActivity depending on login state and finishes this activity.
 */
package com.ixdarel.intercityexpress.driver;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixdarel.android.frame.publisher.HttpPublisher;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.update.AppUpdateProvider;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.intercityexpress.driver.common.HttpUri;
import com.ixdarel.intercityexpress.driver.common.ImageProvider;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;

import org.simple.eventbus.Subscriber;

/**
 * @Title: WelcomeActivity
 * @Description: 启动界面
 */
public class WelcomeActivity extends SubscriberActivity {

    private static final String TAG = "WelcomeActivity";
    // 是否第一次开启
    public static final String KEY_FIRST_START = "is_first_start";

    // 动画播放时长
    private static final long ANIMATION_DURATION = 1000L;


    private ImageView mImageView;
    private TextView mVision;
    private RelativeLayout rootView;
    /**
     * Volatile so that a value written on another thread is seen by the waiting loop in
     * onAnimationEnd; navigation waits until this is true.
     */
    public static volatile Boolean CAN_START = false;

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_welcome);
        HttpPublisher mHttpPublisher = HttpPublisher.getInstance();
        mHttpPublisher.initialize(getApplicationContext());
        // The update provider is given the HttpPublisher initialized just above, before
        // getUpdateInfo runs at the end of onInit.
        AppUpdateProvider.getInstance().initialize(mHttpPublisher);
        initViews();
        AppUpdateProvider.getInstance().getUpdateInfo();
    }

    protected void initViews() {
        mVision = findViewById(R.id.tv_version, TextView.class);
        mImageView = findViewById(R.id.welcome_img, ImageView.class);
        // TAG is passed as the tag, the same tag that imageLoadFail subscribes on.
        ImageProvider.getInstance().loadImage(mImageView, HttpUri.URI_WELCOME_PIC, TAG);
        rootView = (RelativeLayout) findViewById(R.id.welcome_root);

        AnimationSet animationSet = setAnimation();
        rootView.startAnimation(animationSet);
    }

    @Subscriber(tag = WelcomeActivity.TAG)
    public void imageLoadFail(String error) {
        // Any message other than LOAD_IMAGE_COMPLETE falls back to the bundled picture.
        if (!error.equals(ImageProvider.LOAD_IMAGE_COMPLETE)) {
            mImageView.setImageResource(R.drawable.welcome_pic);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored, so the splash cannot be left before navigation happens.
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    // 设置动画
    private AnimationSet setAnimation() {
        // 建立动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // Keeps the layout opaque after the fade instead of returning it to transparent.
        alphaAnimation.setFillAfter(true);

        // Passing false lets each child use its own interpolator; the set holds only the fade.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new WelcomeAnimationListener());
        return animationSet;
    }

    // 动画结束跳转
    class WelcomeAnimationListener implements Animation.AnimationListener {
        /**
         * Captured when setAnimation builds the listener, just before the animation starts, so it
         * marks the start of the minimum display time.
         */
        protected final long mCreateTime = System.currentTimeMillis();

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Spins on this worker thread, not the UI thread, until more than
                    // ANIMATION_DURATION ms have passed and CAN_START is true. For example, if the
                    // animation ends 1005 ms after creation, only CAN_START is still waited on.
                    while (System.currentTimeMillis() - mCreateTime <= ANIMATION_DURATION || !CAN_START)
                        ;
                    doNavgation();
                }
            }).start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    // 控制页面跳转
    private void doNavgation() {

        // Runs on the worker thread started in onAnimationEnd; it pauses 50 ms, and an
        // interruption is only printed before navigation continues.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Login state comes from IxdarelApplication.isLogin, so a stored user goes straight to
        // MainActivity.
        if (!IxdarelApplication.getApplication().isLogin())
            ActivitySkipUtil.skipActivity(this, LoginActivity.class);
        else
            ActivitySkipUtil.skipActivity(this, MainActivity.class);

        // The splash finishes after starting the next screen, so it is not left in the back stack.
        this.finish();
    }

}
