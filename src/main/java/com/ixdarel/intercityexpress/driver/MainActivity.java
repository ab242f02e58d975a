/*
 * Runs the driver's home screen: a Baidu map with the car and a pickup marker for each current
 * order, a side drawer with driver details and links to other screens, and on-duty and off-duty
 * buttons. Location fixes arrive as event-bus LatLng events that move the car marker and may
 * upload the position. BusinessProvider replies come back as tagged HttpMethod events that rebuild
 * the order list and passenger markers. onInit must run first to build the views, map and
 * navigation engine; onResume then needs a stored UserInfo, or it opens the login screen. A
 * startNavi event plans a route from the last fix and opens NaviGuideActivity once planning
 * succeeds.
 */
package com.ixdarel.intercityexpress.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.receiver.JPushMessage;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.ActivityStackManager;
import com.ixdarel.android.frame.utils.MarkUtils;
import com.ixdarel.android.frame.utils.OverlayManager;
import com.ixdarel.android.frame.utils.StoragePathUtils;
import com.ixdarel.intercityexpress.driver.business.BusinessProvider;
import com.ixdarel.intercityexpress.driver.business.CurrentOrderActivity;
import com.ixdarel.intercityexpress.driver.business.HistoryOrderActivity;
import com.ixdarel.intercityexpress.driver.business.MessageCenterActivity;
import com.ixdarel.intercityexpress.driver.business.OrderInfo;
import com.ixdarel.intercityexpress.driver.business.SwitchCityActivity;
import com.ixdarel.intercityexpress.driver.business.SwitchModeActivity;
import com.ixdarel.intercityexpress.driver.common.HttpUri;
import com.ixdarel.intercityexpress.driver.common.ImageProvider;
import com.ixdarel.intercityexpress.driver.common.OrderInfoDialog;
import com.ixdarel.intercityexpress.driver.common.TitleBar;
import com.ixdarel.intercityexpress.driver.map.NaviGuideActivity;
import com.ixdarel.intercityexpress.driver.user.LoginActivity;
import com.ixdarel.intercityexpress.driver.user.PersonalActivity;
import com.ixdarel.intercityexpress.driver.user.UserInfo;
import com.ixdarel.intercityexpress.driver.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@SuppressLint("RtlHardcoded")
public class MainActivity extends SubscriberActivity {

    private static final String TAG = "MainActivity";

    private TitleBar mTitleBar;
    private Button mOrdersBtn;
    private DrawerLayout mDrawerLayout;
    //上班 下班布局
    private Button mToWork;
    private Button mOffWork;
    private View mWorkPanel;
    //左拉工具类布局
    private TextView mLeftName;
    private ImageView mLeftPic;
    private TextView mLeftPlate;
    private TextView mLeftNum;
    //地图布局
    private MapView bmapView = null;
    private BaiduMap mBaiduMap = null;
    //显示当前位置布局
    private MapStatus mMapStatus = null;//地图状态
    private MapStatusUpdate msUpdate = null;//更改地图
    // 地图上所有的覆盖物的管理类
    private OverlayManager mOverlayManager = null;
    /**
     * Last accepted fix. It stays null until drawRealtimePoint accepts a point, and
     * routeplanToNavi does nothing while it is null.
     */
    private LatLng mLocation = null;
    /**
     * Position at the last recenter, not the last fix. Distances in drawRealtimePoint are measured
     * from here, so it only moves on jumps over 300 m.
     */
    private LatLng mOldLocation = null;
    private BitmapDescriptor carBitmap;
    private BitmapDescriptor orderBitmap;
    /**
     * Overlay list that the OverlayManager draws. Index 0 always holds the car marker added in
     * initBaiduMap, and passenger markers start at index 1; drawRealtimePoint overwrites slot 0
     * and drawPassengerPoint trims everything after it.
     */
    private List<OverlayOptions> pointList = new ArrayList<OverlayOptions>();
    /**
     * Scratch coordinate shared by initBaiduMap and drawPassengerPoint. It is overwritten for each
     * order, so it only means something right after it is assigned.
     */
    private LatLng point = null;
    //连点返回键的时间，2秒内连点
    private long mExitTime = 0;

    private BusinessProvider mBusinessProvider;

    /**
     * Static, so CurrentOrderActivity and other screens see the same list. drawPassengerPoint
     * clears and refills it on every order reply, and the off-duty and orders buttons check its
     * size.
     */
    public static List<OrderInfo> mCurrentOrder = new ArrayList<OrderInfo>();
    //司机信息+是否上班
    private IxdarelApplication application = IxdarelApplication.getApplication();
    private UserInfo mUserinfo = null;
    private boolean isWorking = false;
    /**
     * Sign status taken from UserInfo. Values 1, 3 and 4 count as working and 2 counts as off
     * duty; onDriverSignFinish flips it between 1 and 2 after a successful request.
     */
    public static int mSignStatus;//上下班状态

    /**
     * Opens the login screen and returns false when the application reports no login; otherwise
     * returns true without side effects.
     */
    protected boolean checkLogin() {
        //登录
        if (!application.isLogin()) {
            startLoginActivity();
            return false;
        }
        return true;
    }

    protected void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initBaiduMap needs bmapView
        // from initView, so this order matters.
        setContentView(R.layout.activity_main);
        initView();
        initBaiduMap();
        initNavi();
        mBusinessProvider = BusinessProvider.getInstance();
    }

    /**
     * Looks up the title bar, drawer, map and work buttons, then routes every clickable control to
     * onClick, which dispatches on the view id.
     */
    public void initView() {
        mTitleBar = new TitleBar(this);
        mTitleBar.setNextButton("模式切换");
        mTitleBar.setTitle("城际快线");
        mTitleBar.setBackButton(R.drawable.ic_mine);
        //左滑工具布局
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mLeftPic = findViewById(R.id.drawer_left_pic, ImageView.class);
        mLeftName = findViewById(R.id.drawer_left_name, TextView.class);
        mLeftPlate = findViewById(R.id.drawer_left_plate, TextView.class);
        mLeftNum = findViewById(R.id.drawer_left_number, TextView.class);
        //地图布局
        bmapView = (MapView) findViewById(R.id.main_bmapView);
        //订单，上班 下班布局
        mOrdersBtn = findViewById(R.id.main_orders, Button.class);
        mToWork = findViewById(R.id.main_to_work, Button.class);
        mOffWork = findViewById(R.id.main_off_work, Button.class);
        mWorkPanel = findViewById(R.id.main_work_panel, View.class);
        //点击监听
        addClickListener(mTitleBar.getBackButton());
        addClickListener(mTitleBar.getNextButton());
        addClickListener(R.id.drawer_left_back_button);
        addClickListener(R.id.drawer_left_pic);
        addClickListener(R.id.drawer_left_name);
        addClickListener(R.id.drawer_left_orders);
        addClickListener(R.id.drawer_left_message);
        addClickListener(R.id.drawer_left_switch_city);
        addClickListener(R.id.drawer_left_about);
        addClickListener(R.id.main_dinwei);
        addClickListener(mOrdersBtn);
        addClickListener(mToWork);
        addClickListener(mOffWork);
    }

    /**
     * 初始化百度实时地图
     */
    public void initBaiduMap() {
        //地图初始化
        mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);//缩放控件
        // 对Marker的点击
        mOverlayManager = new OverlayManager(mBaiduMap) {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean result = false;
                Bundle mBundle = marker.getExtraInfo();
                if (mBundle != null) {
                    String orderInfo = mBundle.getString("orderInfo");
                    if (orderInfo != null) {
                        // Rebuilds the OrderInfo from the JSON string stored in the marker's
                        // bundle and shows it in a dialog.
                        OrderInfo info = JSONObject.parseObject(orderInfo, OrderInfo.class);
                        new OrderInfoDialog(MainActivity.this, info).show();
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }

            // 获取覆盖物
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return pointList;
            }
        };
        //地图覆盖物距离指标和点击监听
        mBaiduMap.setOnMarkerClickListener(mOverlayManager);
        //创建小车图标以及 初始化点的位置
        carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
        orderBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_person);
        // Starts the car at MarkUtils' default coordinates until the first real fix replaces slot
        // 0 of pointList.
        point = new LatLng(MarkUtils.DEFAULT_LATITUDE, MarkUtils.DEFAULT_LONGITUDE);
        pointList.add(new MarkerOptions().icon(carBitmap).zIndex(10).position(point));
        //显示实时定位
        mMapStatus = new MapStatus.Builder().target(point).zoom(14f).build();
        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(msUpdate);
    }

    @Override
    public void onClick(View view) {
        // Drawer entries open their screen and then close the drawer. The title bar's back button
        // opens the drawer instead.
        switch (view.getId()) {
            case R.id.main_dinwei:
                mOverlayManager.zoomToSpan();
                break;
            case R.id.main_to_work:
                // Requests the on-duty status (1); the reply comes back through onDriverSignFinish
                // with the "driverSign" tag.
                mBusinessProvider.driverWorkStatus(1);
                break;
            case R.id.main_off_work:
                // Going off duty (2) is refused while any current order remains, so the driver
                // cannot stop with passengers assigned.
                if (mCurrentOrder.size() > 0) {
                    toastMsg("您有未完成的订单,暂不能收车!");
                } else {
                    mBusinessProvider.driverWorkStatus(2);
                }
                break;
            case R.id.main_orders:
                if (mCurrentOrder.size() > 0) {
                    // The order list is posted as a sticky event before the screen starts, so
                    // CurrentOrderActivity can read it when it subscribes.
                    mEventBus.postSticky(mCurrentOrder, "CurrentOrderActivity");
                    ActivitySkipUtil.skipActivity(this, CurrentOrderActivity.class);
                }
                break;
            case R.id.titlebar_next_button:
                // Mode switching is only allowed while working, which matches the title bar's next
                // button only being shown in that state.
                if (isWorking) {
                    ActivitySkipUtil.skipActivity(this, SwitchModeActivity.class);
                } else {
                    toastMsg("当前为下班状态,不能进行模式切换！");
                }
                break;
            case R.id.drawer_left_pic:
            case R.id.drawer_left_name:
                ActivitySkipUtil.skipActivity(this, PersonalActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.drawer_left_orders:
                ActivitySkipUtil.skipActivity(this, HistoryOrderActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.drawer_left_message:
                ActivitySkipUtil.skipActivity(this, MessageCenterActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.drawer_left_back_button:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.drawer_left_switch_city:
                ActivitySkipUtil.skipActivity(this, SwitchCityActivity.class);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.drawer_left_about:
                WebViewActivity.showWebView(this, HttpUri.URL_ABOUT_US, "关于我们", null);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.titlebar_back_button:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    /**
     * 1.检查是否登录
     * 2.初始化数据展示
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so changes made on other screens, such as a new sign status
        // saved through setUserInfo, show up when returning here.
        mUserinfo = IxdarelApplication.getApplication().getUserInfo();
        if (mUserinfo != null) {
            if (mUserinfo.getDriver_icon() != null) {
                ImageProvider.getInstance().loadImage(mLeftPic,
                        mUserinfo.getDriver_icon(), R.drawable.default_head_driver);
            }
            //显示名字
            if (mUserinfo.getDriver_name() != null) {
                mLeftName.setText(mUserinfo.getDriver_name());
            } else {
                mLeftName.setText("未设置");
            }
            //显示车牌号
            mLeftPlate.setText(mUserinfo.getPlate_mask());
            //设置推送别名
            JPushInterface.setAlias(this, mUserinfo.getDriver_uid(), null);
            //拉取订单列表
            mBusinessProvider.getCurrentOrder();
            //判断是否上班
            mSignStatus = mUserinfo.getSign_status();
            // Statuses 1, 3 and 4 mean working; any other value, such as 2, means off duty.
            // Example: sign_status 3 gives isWorking true, which shows the mode-switch button.
            if ((mSignStatus == 1) || (mSignStatus == 3) || (mSignStatus == 4)) {
                isWorking = true;
            } else {
                isWorking = false;
            }
            mTitleBar.showNextButton(isWorking);
            //更新状态
            refreshWorkStatus();
        } else {
            startLoginActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the car icon and the most recent passenger icon assigned to orderBitmap.
        orderBitmap.recycle();
        carBitmap.recycle();
    }

    /**
     * 最先启动绘制实时位置
     */
    @Subscriber(tag = "BaiduTraceService")
    private void initRealPoint(LatLng point) {
        // The sticky fix from the trace service is drawn once and then removed, so it is not
        // delivered again when subscribers register later.
        drawRealtimePoint(point);
        mEventBus.removeStickyEvent(LatLng.class, "BaiduTraceService");
    }


    //人车相对位置,以及距离指示
    @Subscriber
    private void drawRealtimePoint(LatLng point) {
        if (!checkPoint(point)) {
            System.out.println("定位出错");
        } else {
            mLocation = point;
            //绘制新图标
            pointList.set(0, new MarkerOptions().icon(carBitmap).zIndex(10).position(point));
            mOverlayManager.removeFromMap();
            mOverlayManager.addToMap();
            //回到位置
            mMapStatus = new MapStatus.Builder().target(point).zoom(16f).build();
            msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            //更新视角
            int result = (int) DistanceUtil.getDistance(mOldLocation, point);
            if ((result > 300) || (result == -1)) {
                mOverlayManager.zoomToSpan();
                mOldLocation = point;
                if (mCurrentOrder.size() == 0) {
                    mBaiduMap.setMapStatus(msUpdate);
                }
            }
            //发布司机位置,相差50米触发距离  或者距离为-1并且处于上班状态
            if ((result > 50) || ((result == -1) && (isWorking == true))) {
                mBusinessProvider.uploadLocation(point);
            }
        }
    }

    /**
     * 添加坐标点
     */
    protected void addMarker() {
        // Remove then add so the map reflects the current pointList, then fit the view to all
        // markers.
        mOverlayManager.removeFromMap();
        mOverlayManager.addToMap();
        mOverlayManager.zoomToSpan();
    }

    //网络回调部分
    @Subscriber(tag = "driverOrder")
    private void getCurrentOrderFinish(HttpMethod method) {
        // Reply to getCurrentOrder. A no-data code, any code other than "0", or a missing data
        // object all clear the orders and markers through drawPassengerPoint(null).
        String code = method.data().getString("code");
        if (BusinessProvider.PT_ERROR_NO_DATA.equals(code)) {
            drawPassengerPoint(null);
        } else if (!"0".equals(code)) {
            drawPassengerPoint(null);
        } else {
            JSONObject result = method.data().getJSONObject("data");
            if (result == null) {
                drawPassengerPoint(null);
            } else {
                mLeftNum.setText(result.getString("order_total"));
                JSONArray orders = result.getJSONArray("orders");
                drawPassengerPoint(orders);
            }
        }
    }

    private void drawPassengerPoint(JSONArray orders) {
        // Clears the shared order list and every passenger marker while keeping the car at index
        // 0. Example: with 4 entries, index 1 is removed three times, leaving the single car
        // marker.
        mCurrentOrder.clear();
        while (pointList.size() > 1) {
            pointList.remove(1);
        }
        if (orders != null) {
            for (Object obj : orders) {
                JSONObject object = (JSONObject) obj;
                // Every order is added to mCurrentOrder, but it only gets a marker when its pickup
                // point passes checkPoint. The button count can therefore exceed the number of
                // markers.
                OrderInfo info = JSON.toJavaObject(object, OrderInfo.class);
                mCurrentOrder.add(info);
                point = new LatLng(info.getStart_lat(), info.getStart_lon());
                if (checkPoint(point)) {
                    // Each marker gets its own icon, rendered from a view that shows the passenger
                    // name; zIndex 9 keeps it below the car's 10.
                    orderBitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(info.getPassenger_name()));
                    pointList.add(new MarkerOptions().position(point).icon(orderBitmap).zIndex(9).extraInfo(getBundle(info)));
                }
            }
        }

        if (mCurrentOrder.size() > 0) {
            mOrdersBtn.setText(mCurrentOrder.size() + "笔订单");
        } else {
            mOrdersBtn.setText("暂无订单");
        }
        //地图覆盖物指标
        addMarker();
    }

    /**
     * Stores the order as a JSON string under "orderInfo", which the marker click handler parses
     * back. A null order gives an empty bundle, and the click handler then returns false.
     */
    private Bundle getBundle(OrderInfo info) {
        Bundle mBundle = new Bundle();
        if (info != null) {
            mBundle.putString("orderInfo", JSONObject.toJSONString(info));
        }
        return mBundle;
    }

    /**
     * 上传位置信息返回
     */
    @Subscriber(tag = "uploadLocation")
    private void uploadLocationFinish(HttpMethod method) {
        // Only logs on failure; a failed upload is not retried, so the next position upload
        // happens on a later fix that passes the distance test.
        String code = method.data().getString("code");
        String msg = method.data().getString("message");
        if (!"0".equals(code)) {
            System.out.println("上传位置信息失败:" + code + ":" + msg);
        }
    }

    /**
     * 确认乘客上车返回
     */
    @Subscriber(tag = "ensureOrder")
    protected void onEnsureOrderFinish(HttpMethod method) {
        // The loading indicator is closed first, whatever the result. On success the orders are
        // refetched, and the reply rebuilds the markers through getCurrentOrderFinish.
        loadFinish();
        String code = method.data().getString("code");
        String msg = method.data().getString("msg");
        if (!"0".equals(code)) {
            toastMsg("确认乘客上车失败,请稍后重试!", code + ":" + msg);
        } else {
            toastMsg("乘客已上车!");
            mBusinessProvider.getCurrentOrder();
        }
    }

    /**
     * 司机订单完成返回
     */
    @Subscriber(tag = "finishOrder")
    protected void onFinishOrderFinish(HttpMethod method) {
        // Same flow as onEnsureOrderFinish: close the indicator, and on success refetch the orders
        // so the finished order drops off the map.
        loadFinish();
        String code = method.data().getString("code");
        String msg = method.data().getString("msg");
        if (!"0".equals(code)) {
            toastMsg("确认订单完成失败,请稍后重试!", code + ":" + msg);
        } else {
            toastMsg("订单完成!");
            mBusinessProvider.getCurrentOrder();
        }
    }

    /**
     * 上下班返回
     */
    @Subscriber(tag = "driverSign")
    protected void onDriverSignFinish(HttpMethod method) {
        loadFinish();
        String code = method.data().getString("code");
        String msg = method.data().getString("msg");
        // On failure only statuses 1 and 2 choose a message; with 3 or 4 nothing is shown.
        if (!"0".equals(code)) {
            if (mSignStatus == 1) {
                toastMsg("收车失败,请稍后重试!", code + ":" + msg);
            } else if (mSignStatus == 2) {
                toastMsg("出车失败,请稍后重试!", code + ":" + msg);
            }
        } else {
            // On success the status flips: any working value (1, 3, 4) becomes 2, and 2 becomes 1.
            // The new value is saved in the application's UserInfo so the next onResume reads the
            // same state.
            if ((mSignStatus == 1) || (mSignStatus == 3) || (mSignStatus == 4)) {
                toastMsg("收车成功!");
                isWorking = false;
                mUserinfo.setSign_status(2);
                mSignStatus = 2;
            } else if (mSignStatus == 2) {
                toastMsg("出车成功!");
                isWorking = true;
                mUserinfo.setSign_status(1);
                mSignStatus = 1;
            }
            application.setUserInfo(mUserinfo);
            refreshWorkStatus();
        }
    }

    /**
     * 按上下班状态更新界面和轨迹实体名
     */
    private void refreshWorkStatus() {
        // Sets the application's entity name to the driver uid while working, and to null when off
        // duty. It reads mUserinfo, so it must only run after onResume has loaded it.
        mTitleBar.showNextButton(isWorking);
        if (isWorking) {
            application.setEntityName(mUserinfo.getDriver_uid());
            mWorkPanel.setVisibility(View.VISIBLE);
            mToWork.setVisibility(View.GONE);
        } else {
            application.setEntityName(null);
            mWorkPanel.setVisibility(View.GONE);
            mToWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断坐标是否可用
     **/
    private Boolean checkPoint(LatLng point) {
        // Only a point with both coordinates within 0.000001 of zero is rejected. Example:
        // (0.0000005, 0.0000003) fails, while (0, 120.1) passes.
        if ((Math.abs(point.latitude) < 0.000001) && (Math.abs(point.longitude) < 0.000001)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 收到推送消息，刷新当前订单
     */
    @Subscriber
    private void showMessage(JPushMessage jPushMessage) {
        // Any push message triggers a full refetch of the current orders, whatever its content.
        mBusinessProvider.getCurrentOrder();
    }

    @SuppressLint("InflateParams")
    private Bitmap getViewBitmap(String textContext) {
        // Renders an off-screen view: inflate it, measure with UNSPECIFIED so it takes its natural
        // size, lay it out at that size, build the drawing cache, and return Bitmap.createBitmap
        // of that cache for use as a marker icon.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_map_point, null);
        TextView name = findViewById(view, R.id.map_point_name, TextView.class);
        name.setText(textContext);
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap sourceBitmap = view.getDrawingCache();
        return Bitmap.createBitmap(sourceBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms close all activities. Example: a press at 10000 ms
            // with mExitTime 0 shows the hint and stores 10000; a press at 11500 ms (1500 ms
            // later) finishes everything.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                toastMsg("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityStackManager.create().finishAllActivity();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // baidu导航初始化变量
    private String mSDCardPath = null;
    /**
     * Folder under the first storage path that the navigation engine is given as its working
     * directory.
     */
    private static final String APP_FOLDER_NAME = "interCityExpress";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    private void initNavi() {
        // The navigation engine is only initialised when initDirs succeeds, so without a storage
        // path no navigation can start.
        if (initDirs()) {
            BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                        @Override
                        public void onAuthResult(final int status, final String msg) {
                            // The auth callback is moved onto the UI thread before logging the
                            // result.
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (0 == status) {
                                        Log.i("BaiduNaviManager.init", "key校验成功!");
                                    } else {
                                        Log.e("BaiduNaviManager.init", "key校验失败, " + msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void initSuccess() {
                            Log.i("BaiduNaviManager.init", "百度导航引擎初始化成功");
                        }

                        @Override
                        public void initStart() {
                            Log.i("BaiduNaviManager.init", "百度导航引擎初始化开始");
                        }

                        @Override
                        public void initFailed() {
                            MainActivity.this.toastMsg("导航引擎初始化失败,可能无法进行导航!");
                        }

                    }
                    , null);
        }
    }

    private boolean initDirs() {
        boolean result = false;
        // Uses the first entry returned by StoragePathUtils. The result is true whenever that path
        // is non-null and mkdir does not throw; the mkdir return value is not checked.
        mSDCardPath = StoragePathUtils.getStoragePaths(this)[0];
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    //开始路径规划
    @Subscriber(tag = "startNavi")
    private void routeplanToNavi(OrderInfo info) {
        // Returns silently if the engine is not ready or no fix has been accepted yet.
        if (!BaiduNaviManager.isNaviInited() || mLocation == null) {
            return;
        }
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        BNRoutePlanNode.CoordinateType coType;
        int distance = 0;
        coType = BNRoutePlanNode.CoordinateType.BD09LL;
        // mLocation is set by the first accepted fix; before it nothing starts. BNRoutePlanNode
        // takes longitude before latitude.
        sNode = new BNRoutePlanNode(mLocation.longitude, mLocation.latitude, "当前位置", null, coType);
        // An order in the distributed state routes to its pickup point, and an order in the
        // confirmed state routes to its drop-off point. In any other state eNode stays null and
        // distance stays 0, so the arrival toast is shown.
        if (info.getOrder_status_key() == BusinessProvider.STATUS_ORDER_DISTRIB) {
            eNode = new BNRoutePlanNode(info.getStart_lon(), info.getStart_lat(), "上车位置", null, coType);
            distance = (int) DistanceUtil.getDistance(mLocation, new LatLng(info.getStart_lat(), info.getStart_lon()));
        } else if (info.getOrder_status_key() == BusinessProvider.STATUS_ORDER_ENSURE) {
            eNode = new BNRoutePlanNode(info.getEnd_lon(), info.getEnd_lat(), "下车位置", null, coType);
            distance = (int) DistanceUtil.getDistance(mLocation, new LatLng(info.getEnd_lat(), info.getEnd_lon()));
        }
        // Under 100 m no route is planned. Example: 80 m from the pickup shows the arrival toast;
        // 1500 m launches the navigator with the two-node list.
        if (distance < 100) {
            toastMsg("已到达目的地附近!");
        } else {
            if ((sNode != null) && (eNode != null)) {
                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);
                // The debug flag only changes the fourth argument passed to launchNavigator.
                if (IxdarelApplication.isDebug) {
                    BaiduNaviManager.getInstance().launchNavigator(this, list, 1, false, new CustomRoutePlanListener(sNode));
                } else {
                    BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new CustomRoutePlanListener(sNode));
                }
            }
        }
    }

    /**
     * 算路成功后弹出跳转导航页面
     */
    public class CustomRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        /**
         * Start node kept so it can be handed to NaviGuideActivity once the route is ready.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public CustomRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
            // The loading indicator starts as soon as the listener is built; onJumpToNavigator and
            // onRoutePlanFailed are the callbacks that close it.
            loadStart("导航算路中...", 5);
        }

        @Override
        public void onJumpToNavigator() {
            MainActivity.this.loadFinish();
            Activity act = ActivityStackManager.create().topActivity();
            // A new NaviGuideActivity is only started when one is not already on top of the
            // activity stack. The start node is passed under ROUTE_PLAN_NODE.
            if (!act.getClass().equals(NaviGuideActivity.class)) {
                Intent intent = new Intent(MainActivity.this, NaviGuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        @Override
        public void onRoutePlanFailed() {
            MainActivity.this.loadFinish();
            toastMsg("算路失败,无法进行导航!");
        }
    }
}
