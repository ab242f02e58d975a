/*
 * Runs in the background to poll the device location and to start or stop Baidu trace uploading,
 * depending on whether the application currently holds an entity name. onCreate builds the trace
 * client and a location client, then schedules a timer task every 6 seconds. Each tick requests a
 * location fix and compares the entity name with the static isTraceStart flag, which the start and
 * stop listeners update asynchronously. Each fix is posted to EventBus both as a plain event and
 * as a sticky event tagged "BaiduTraceService". onDestroy undoes the setup.
 */
package com.ixdarel.intercityexpress.driver.trace;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/***
 * 
 * 开启轨迹跟踪服务
 * 
 **/
public class BaiduTraceService extends Service {

	public static final String TAG = "BaiduTraceService";
	
	//轨迹服务
	protected static Trace trace = null;

	//轨迹服务客户端
	protected static LBSTraceClient client = null;

	//Entity监听器
	protected static OnEntityListener entityListener = null;
	
	//开启轨迹服务监听器
	protected static OnStartTraceListener startTraceListener = null;
	
	//停止轨迹服务监听器
	protected static OnStopTraceListener stopTraceListener = null;

	protected EventBus mEventBus;	
	
	protected static Context mContext = null;
	
	//定位sdk
	private LocationClient location_client;
	
	//追踪服务是否启动
	private static Boolean isTraceStart = false;
	
	//轨迹服务类型
	private int traceType = 2;
	
	//获取周期、打包周期
	private int gatherInterval = 10;

	private Timer timer = null;
	
	//当前定位位置
	private LatLng mLocation = null;
	
	
	@Override
	public void onCreate() {
		
		super.onCreate();

		mContext = getApplicationContext();
		
		// 注册订阅者
		mEventBus = EventBus.getDefault();
		// Paired with the unregister in onDestroy, so the bus stops delivering to this service
		// once it is destroyed.
		mEventBus.register(this);
		
		//创建轨迹服务客户端
		client = new LBSTraceClient(mContext);
		
		//初始化定位服务
		initLocation();
		// initLocation must run first, because it is what creates location_client.
		location_client.start();
		
		//开启定时任务
        TimerTask timerTask = new LocationTrackTimerTask();
		// The argument true makes the timer thread a daemon, and every task tick runs on that
		// background thread rather than the main thread.
		timer = new Timer(true);
		// The first run comes after 100 ms, then one run every 6000 ms at a fixed rate.
		timer.scheduleAtFixedRate(timerTask, 100, 6 * 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Binding is not offered; the service is used only through start requests.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		//注销EventBus
		mEventBus.unregister(this);
		
		//停止追踪
		client.stopTrace(trace, stopTraceListener);
		client.onDestroy();
		
		//停止定时任务
		timer.cancel();

		//停止定位
		if (location_client.isStarted()){
			// The guard skips stop() when the client is not running.
			location_client.stop();
		}
		
	}
	
	/**
	 * 
	 * 开启轨迹服务
	 * 
	 * **/
	private void startTrace(String entityName) {

		//创建Trace
		trace = new Trace(getApplicationContext(), IxdarelApplication.mTraceSId, entityName, traceType);
		
		//初始化OnEntityListener
		initOnEntityListener();
			
		//设置http请求协议类型 (before addEntity, which sends its request with it)
		setRequestType();
		// Registers the entity under the application's service id, with an empty string as the
		// third argument, before tracing starts.
		client.addEntity(IxdarelApplication.mTraceSId, entityName, "", entityListener);
		
		//初始化开启轨迹服务监听器
		initOnStartTraceListener();
		
		//初始化停止轨迹服务监听器
		initOnStopTraceListener();
		//设置定位和打包周期
		setInterval();
		// Called last, so the listeners and intervals passed to or set on the client are already
		// in place; only startTraceListener's callback sets isTraceStart.
		client.startTrace(trace, startTraceListener);
	}
	
	
	/**
	 * 
	 * 定位服务初始化
	 * 
	 * **/
	private void initLocation() {
		
		// Built on the application object, so it is not tied to this service's own context.
		location_client = new LocationClient(IxdarelApplication.getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
		option.setOpenGps(true);
		// Fixes come back as bd09ll latitude/longitude, which is what the posted LatLng carries.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// Each location request may wait at most 1000 ms.
		option.setTimeOut(1000);
		option.setIsNeedAddress(true);
		option.SetIgnoreCacheException(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setProdName("ixdarel");
		location_client.setLocOption(option);

		location_client.registerLocationListener(new BDLocationListener() {

			@SuppressLint("NewApi")
			@Override
			public void onReceiveLocation(BDLocation location) {
								
				if (null != location) {
					// A new LatLng is created per fix, so earlier posted objects are left
					// unchanged.
					mLocation = new LatLng(location.getLatitude(), location.getLongitude());
					
					//初始化地图位置信息(非粘性事件)
					mEventBus.post(mLocation);

					// Dropping the old sticky LatLng first means only the newest position is kept
					// under this tag for late subscribers.
					mEventBus.removeStickyEvent(LatLng.class, "BaiduTraceService");
					
					//post地图位置信息(粘性事件，多页面共享)
					mEventBus.postSticky(mLocation, "BaiduTraceService");
				}
			}
		});
	}
	
	
	
	/**
	 * 
	 * 初始化OnEntityListener
	 * 
	 * **/
	private void initOnEntityListener() {
	entityListener = new OnEntityListener() {
				
				// Entity请求失败回调接口
				@Override
				public void onRequestFailedCallback(String message) {
					System.out.println("entity请求失败回调接口消息 : " + message);
				}
				
				// 添加Entity回调接口
				@Override
				public void onAddEntityCallback(String message) {
					System.out.println("添加entity回调接口消息 : " + message);
				}
				
				//查询entity
				@Override
				public void onQueryEntityListCallback(String message) {
					
				}

				@Override
				public void onReceiveLocation(TraceLocation location) {
					
				}

			};
	}
	
	
	/***
	 * 
	 * 初始化OnStartTraceListener
	 * 
	 * ***/
	private void initOnStartTraceListener() {
		
		// 实例化开启轨迹服务回调接口
		startTraceListener = new OnStartTraceListener() {
			
			// 开启轨迹服务回调接口（code : 消息编码，message : 消息内容）
			@Override
			public void onTraceCallback(int code, String message) {
				
				System.out.println("开启轨迹服务回调接口消息 [消息编码 : " + code + "，消息内容 : " + message + "]");
				// Codes 0 and 10006 both count as started; any other code leaves the flag false,
				// so the next timer tick calls startTrace again.
				if (0 == code || 10006 == code) {
					isTraceStart = true;
				}
			}
			
			// 轨迹服务推送接口（type : 消息类型，message : 消息内容）
			@Override
			public void onTracePushCallback(byte type, String message) {
				System.out.println("轨迹服务推送接口消息 [消息类型 : " + type + "，消息内容 : " + message + "]");
			}
		};
	}
	
	
	/***
	 * 
	 * 初始化OnStopTraceListener
	 * 
	 * **/
	private void initOnStopTraceListener() {
		
		// 实例化停止轨迹服务回调接口
		stopTraceListener = new OnStopTraceListener() {

			@Override
			public void onStopTraceSuccess() {
				System.out.println("停止轨迹服务成功");
				isTraceStart = false;
			}
			
			// 停止轨迹服务回调接口
			@Override
			public void onStopTraceFailed(int code, String message) {
				
				System.out.println("停止轨迹服务接口消息 [错误编码 : " + code + "，消息内容 : " + message + "]");
				
				// Of the failure codes, only 11002 clears the flag; other failures leave it true,
				// so a later tick without an entity name asks to stop again.
				if(code == 11002){
					isTraceStart = false;
				}
			}
		};
	}
	
	/**
	 * 设置定位和打包周期
	 */
	private void setInterval() {
		
		// 设置定位和打包周期
		gatherInterval = 5;
		// gatherInterval is lowered from its initial 10 to 5 here; the two values go to the client
		// as the gather and pack periods.
		int packInterval = 30;
		client.setInterval(gatherInterval, packInterval);
	}
	
	/**
	 * 设置协议
	 */
	private void setRequestType() {
		int type = 0;
		client.setProtocolType(type);
	}
	

	/**
	 * 定时请求位置
	 */
    private class LocationTrackTimerTask extends TimerTask{
        @Override
        public void run(){
        	//发起定位请求
        	location_client.requestLocation();
        	
        	//存在entityName时开启Trace服务,否则关闭Trace服务
        	if(IxdarelApplication.getApplication().getEntityName() != null && !isTraceStart){
        		// Each start builds a new Trace and replaces the static one that stopTrace later
        		// uses.
        		startTrace(IxdarelApplication.getApplication().getEntityName());
        	}
        	
        	// Clearing the entity name while tracing triggers a stop; the flag drops only when the
        	// stop listener reports success or code 11002.
        	if(IxdarelApplication.getApplication().getEntityName() == null && isTraceStart){
        		client.stopTrace(trace, stopTraceListener);
        	}
        }
    }
	
}
