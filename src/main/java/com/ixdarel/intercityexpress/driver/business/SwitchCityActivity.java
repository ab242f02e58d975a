/*
 * Lets a driver change the start and end cities they work between. On each resume it requests the
 * city list, and the reply, delivered by event-bus tag, fills two identical pickers and shows the
 * current pair. Choosing a city only updates its text view. Either confirm control runs checkData,
 * which copies both texts into fields, then shows a dialog whose button sends those fields. The
 * reply to that change updates the texts from the request's parameters. Checks read MainActivity's
 * shared order list and sign status, so they reflect whatever state MainActivity holds at that
 * moment.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.GeneralfPopupWindow;
import com.ixdarel.intercityexpress.driver.common.GeneralfPromptDialog;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import org.simple.eventbus.Subscriber;

public class SwitchCityActivity extends SubscriberActivity {

    private BusinessProvider mBusinessProvider;

    private TitleBar mTitleBar;
    private GeneralfPromptDialog mConfirmDialog;
    private TextView mStartCity;
    private TextView mEndCity;

    private GeneralfPopupWindow<String> mStartPopupWindow;
    private GeneralfPopupWindow<String> mEndPopupWindow;

    /**
     * Written by checkData and read later by the dialog button, so the values sent are the ones
     * that passed the last check, not whatever the views show at send time.
     */
    String startCity;
    String endCity;


    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_city);
        mBusinessProvider = BusinessProvider.getInstance();
        initView();
    }

    /**
     * 初始化界面布局
     */
    public void initView() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setNextButton("确定");
        mTitleBar.setTitle("城市更换");

        mStartCity = findViewById(R.id.switch_city_start, TextView.class);
        mEndCity = findViewById(R.id.switch_city_end, TextView.class);

        addClickListener(R.id.switch_city_btn);
        addClickListener(mTitleBar.getNextButton());
        // The city views are registered as click targets, so onClick opens the matching picker
        // when they are tapped.
        addClickListener(mStartCity);
        addClickListener(mEndCity);

        mConfirmDialog = new GeneralfPromptDialog(this);
        mConfirmDialog.setTitle("修改地点");
        mConfirmDialog.setText("修改城市后，后台将根据您新的出发城市与目的城市派送订单给您，确认修改？");

        mStartPopupWindow = new GeneralfPopupWindow<>(this, "选择出发城市");
        mStartPopupWindow.setAdapter(new ListAdapter<String>(this, R.layout.list_item_common) {

            @Override
            protected void onPaint(View view, final String data, int position) {
                TextView text = (TextView) view.findViewById(R.id.item_common);
                text.setText(data);
                // Each row captures its own city string, so a tap writes exactly that row's text
                // into the start view and closes the picker.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mStartCity.setText(data);
                        mStartPopupWindow.dismiss();
                    }
                });
            }
        });

        mEndPopupWindow = new GeneralfPopupWindow<>(this, "选择目的城市");
        mEndPopupWindow.setAdapter(new ListAdapter<String>(this, R.layout.list_item_common) {

            @Override
            protected void onPaint(View view, final String data, int position) {
                TextView text = (TextView) view.findViewById(R.id.item_common);
                text.setText(data);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mEndCity.setText(data);
                        mEndPopupWindow.dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, not only at creation, so the lists and current cities reload each
        // time the screen comes back; the loading indicator is closed in getDriverWorkareasFinish.
        loadStart("加载司机工作地市列表", 0);
        mBusinessProvider.getDriverWorkareas();

    }

    /**
     * 检查数据是否合法
     */
    public boolean checkData() {
        // Checks run in order and only the first failing one shows a toast, e.g. with an active
        // order and an empty start city, only the order message appears.
        boolean result = false;
        startCity = mStartCity.getText().toString();
        endCity = mEndCity.getText().toString();
        if (MainActivity.mCurrentOrder.size() > 0) {
            toastMsg("请先完成订单后再进行切换！");
        } else if (MainActivity.mSignStatus == 4) {
            toastMsg("当前为运输模式，不能切换城市！");
        } else if (TextUtils.isEmpty(startCity)) {
            toastMsg("请选择出发城市！");
        } else if (TextUtils.isEmpty(endCity)) {
            toastMsg("请选择目的城市！");
        } else if (startCity.equals(endCity)) {
            toastMsg("出发城市与目的城市不能相同！");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_city_start:
                mStartPopupWindow.showAtBottom(mStartCity);
                break;
            case R.id.switch_city_end:
                mEndPopupWindow.showAtBottom(mEndCity);
                break;
            case R.id.switch_city_btn:
                // The on-screen button and the title-bar button run the same check and attach the
                // same listener; the listener is replaced on every click, so only the latest one
                // is active.
                if (checkData()) {
                    mConfirmDialog.setButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadStart("正在更换城市!", 0);
                            mBusinessProvider.setDriverWorkarea(startCity, endCity);
                            mConfirmDialog.dismiss();
                        }
                    });
                    mConfirmDialog.show();
                }
                break;
            case R.id.titlebar_next_button:
                if (checkData()) {
                    mConfirmDialog.setButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadStart("正在更换城市!", 0);
                            mBusinessProvider.setDriverWorkarea(startCity, endCity);
                            mConfirmDialog.dismiss();
                        }

                    });
                    mConfirmDialog.show();
                }
                break;
        }
    }

    /**
     * 获取司机所在的工作城市列表（做为司机更换所在城市的时的依据）
     */
    @SuppressWarnings({"unused", "unchecked"})
    @Subscriber(tag = "getDrivetWorkareas")
    protected void getDriverWorkareasFinish(HttpMethod method) {
        // Any code other than "0", a missing data object or an empty or absent workareas array
        // closes the screen, since the pickers would have nothing to offer.
        loadFinish();
        String code = method.data().getString("code");
        String msg = method.data().getString("msg");
        if (!"0".equals(code)) {
            toastMsg("加载司机工作城市列表失败!", code + ":" + msg);
            finish();
        } else {
            JSONObject object = method.data().getJSONObject("data");
            if (object == null) {
                toastMsg("加载司机工作城市列表失败!", code + ":" + msg);
                finish();
                return;
            }
            JSONArray citys = object.getJSONArray("workareas");
            if (citys == null || citys.size() <= 0) {
                toastMsg("司机工作城市列表为空!", code + ":" + msg);
                finish();
                return;
            }
            // Both pickers are cleared before refilling, so reloading on resume does not duplicate
            // entries; each city's address goes into both lists.
            mStartPopupWindow.clear();
            mEndPopupWindow.clear();
            for (Object o : citys) {
                JSONObject city = (JSONObject) o;
                mStartPopupWindow.add(city.getString("address"));
                mEndPopupWindow.add(city.getString("address"));
            }
            mStartPopupWindow.notifyDataSetChanged();
            mEndPopupWindow.notifyDataSetChanged();

            // Shows the driver's current start and end cities; the texts stay empty if these keys
            // are absent, and checkData then rejects them.
            mStartCity.setText(object.getString("workarea"));
            mEndCity.setText(object.getString("end_workarea"));
        }

    }

    /**
     * 切换城市完成回调函数
     */
    @Subscriber(tag = "setDrivetWorkarea")
    protected void onSwitchCityFinish(HttpMethod method) {
        // On success the texts are reset from the HttpMethod's parameters, so they show the pair
        // this call carried rather than data from the reply body.
        loadFinish();
        String code = method.data().getString("code");
        String msg = method.data().getString("msg");
        if (!"0".equals(code)) {
            toastMsg("更换城市失败,请稍后重试!", code + ":" + msg);
        } else {
            mStartCity.setText(method.getParam().get("workarea").toString());
            mEndCity.setText(method.getParam().get("end_workarea").toString());
            toastMsg("更换城市完成!");
        }

    }
}
