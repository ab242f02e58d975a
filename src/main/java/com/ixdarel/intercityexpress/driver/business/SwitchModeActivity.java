/*
 * Lets a driver switch between mode 3 (booking) and mode 4 (transport) with two radio buttons. On
 * each resume it reads the stored user, marks the radio matching its sign status and requests the
 * current order. Mode 3 is allowed only with no current order, mode 4 only with one; the list
 * checked is MainActivity's shared mCurrentOrder. When the switch reply arrives by event-bus tag,
 * the new status comes from the HttpMethod's parameters, is saved back to the application, and the
 * radios are reset to match.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;
import com.ixdarel.intercityexpress.driver.user.UserInfo;

import org.simple.eventbus.Subscriber;

public class SwitchModeActivity extends SubscriberActivity {

	private BusinessProvider mBusinessProvider;

	private TitleBar mTitleBar;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioOrder;
	private RadioButton mRadioDrive;

	private UserInfo mUserinfo = null;
	

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_switch_mode);
		initView();
		mBusinessProvider = BusinessProvider.getInstance();
	}

	/**
	 * 初始化界面布局
	 */
	public void initView() {
		mTitleBar = new TitleBar(this);	
		mTitleBar.showNextButton(false);
		mTitleBar.setTitle("模式选择");

		mRadioGroup = findViewById(R.id.switch_mode_group, RadioGroup.class);
		mRadioOrder = findViewById(R.id.switch_mode_order_rb, RadioButton.class);
		mRadioDrive = findViewById(R.id.switch_mode_drive_rb, RadioButton.class);
		
		addClickListener(R.id.switch_mode_order);
		addClickListener(R.id.switch_mode_drive);
		
	}


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so a status changed elsewhere is shown; with no user nothing
        // loads, and both click handlers do nothing.
        mUserinfo = IxdarelApplication.getApplication().getUserInfo();
        if(mUserinfo != null) {
            setRadioButton();
            // The reply is tagged driverOrder; the handler here only closes the loading indicator.
            mBusinessProvider.getCurrentOrder();
            loadStart("初始化数据中。。。",0);
        }
    }

    /**
     * 当前订单加载完成回调函数
     */
    @SuppressWarnings({ "unused", "unchecked" })
	@Subscriber(tag = "driverOrder")
	private void getCurrentOrderFinish(HttpMethod method){
    	loadFinish();
	}
	
	@Override
	public void onClick(View v) {
		if (mUserinfo == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.switch_mode_order:
			{
				// Tapping the mode already active does nothing. Booking mode requires an empty
				// order list, while transport mode below requires a non-empty one.
				if(mUserinfo.getSign_status() != 3) {
					if (MainActivity.mCurrentOrder.size() > 0) {
						toastMsg("请先完成订单后再进行切换！");
					} else {
						switchMode(3);
					}
				}
			}
			break;
			case R.id.switch_mode_drive:
			{
				if (mUserinfo.getSign_status() != 4) {
					if (MainActivity.mCurrentOrder.size() > 0) {
						switchMode(4);
					} else {
						toastMsg("请在有订单的情况下进行切换！");
					}
				}
			}
			break;
		}
	}

	/**
	 * 切换工作模式
	 */
	public void switchMode(View v){
		if (mUserinfo == null) {
			// Without a user there is no status to restore, so the group is simply unchecked.
			mRadioGroup.clearCheck();
		} else if (v.getId() == R.id.switch_mode_order_rb) {
    		// A radio tap checks its button immediately, so every refused path calls
    		// setRadioButton to restore the button matching the stored status.
    		if(mUserinfo.getSign_status() == 3){
    			setRadioButton();
            } else {
                if(MainActivity.mCurrentOrder.size() > 0){
					toastMsg("请先完成订单后再进行切换！") ;
					setRadioButton();
				} else {
					switchMode(3);
                }
    		}
        } else if (v.getId() == R.id.switch_mode_drive_rb) {
            if(mUserinfo.getSign_status() == 4){
    			setRadioButton();
    		} else {
                if(MainActivity.mCurrentOrder.size() > 0){
					switchMode(4);
                } else {
                	toastMsg("请在有订单的情况下进行切换！") ;
					setRadioButton();
                }
    		}
        }
    }

	/**
	 * 切换工作模式
	 * @param mode 3:预约单模式  4:运输模式
	 */
    public void switchMode(int mode){
		// The indicator is closed in onSwitchModeFinish, whether the request succeeds or fails.
		loadStart("正在切换模式!", 0);
		mBusinessProvider.driverWorkStatus(mode);
    }


    private void setRadioButton(){
        // Clears first so that a status other than 3 or 4 leaves neither button checked.
        mRadioGroup.clearCheck();
        if(mUserinfo.getSign_status() == 3){
            mRadioOrder.setChecked(true);
        } else if (mUserinfo.getSign_status() == 4) {
			mRadioDrive.setChecked(true);
		}
    }

	/**
	 * 切换工作模式完成回调函数
	 */
	@SuppressWarnings("unused")
    @Subscriber(tag = "switchMode")
	protected void onSwitchModeFinish(HttpMethod method) {
		loadFinish();
		String code = method.data().getString("code");
		String msg = method.data().getString("msg");
		if (!"0".equals(code)) {
			toastMsg("模式切换失败,请稍后重试!", code + ":" + msg);
			setRadioButton();
		} else {
			// The status comes from the HttpMethod's parameters; Integer.valueOf throws
			// NumberFormatException if that value is not an integer string.
			mUserinfo.setSign_status(Integer.valueOf(method.getParam().get("sign_status").toString()));
			IxdarelApplication.getApplication().setUserInfo(mUserinfo);
			setRadioButton();
			toastMsg("模式切换完成!");
		}
		
	}
}
