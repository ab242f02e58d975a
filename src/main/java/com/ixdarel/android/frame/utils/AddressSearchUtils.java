/*
 * An activity that lets the user pick an address on a Baidu map. It locates the device,
 * reverse-geocodes the map center into nearby POIs, and runs keyword POI searches in a city. A
 * location fix, a map drag that moves the center more than 1000 m, and the search box all fill the
 * same adapter through getPois, and selected_poi marks the highlighted row. Tapping a row once
 * centers the map on it; tapping the already selected row posts an AddressInfo on mEventBus under
 * the caller's tag and finishes. center_point is the screen pixel under the pin image, and every
 * recentering places the target there.
 */
package com.ixdarel.android.frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchUtils extends SubscriberActivity implements
		OnGetGeoCoderResultListener, OnMapStatusChangeListener,
		OnGetPoiSearchResultListener {
	private TitleBar mTitleBar = null;
	private EditText et_address_info = null;
	private MapView map_view = null;
	private ListView mList = null;
	private ImageView iv_center_position = null;
	private ListAdapter<PoiInfo> mListAdapter = null;
	private List<PoiInfo> address_datas = null;
	private PoiInfo selected_poi = null;
	private PoiSearch poi_search = null;
	private AddressInfo mAddressInfo = null;
	private LocationClient location_client = null;
	private GeoCoder geo_coder = null;
	/**
	 * Stays (0,0) until the layout listener in initMapViewCenter fills it; onMapStatusChangeFinish
	 * converts this pixel back to a LatLng.
	 */
	private Point center_point = null;
	private LatLng location_position = null;
	/**
	 * The last center that was reverse-geocoded or set from location; new map centers are measured
	 * against it to decide whether to reload.
	 */
	private LatLng center_position = null;
	private BaiduMap baidu_map = null;
	private String tag = "";
	/**
	 * Used when the launching intent carries no "city" extra.
	 */
	private String City = "长沙";

	public static void search(Context context, String tag) {
		Intent intent = new Intent(context, AddressSearchUtils.class);
		intent.putExtra("tag", tag);
		intent.putExtra("city", "长沙");
		context.startActivity(intent);

	}

	/**
	 * A null or empty city adds no extra, so onInit keeps the field's default city.
	 */
	public static void search(Context context, String tag, String city) {
		Intent intent = new Intent(context, AddressSearchUtils.class);
		intent.putExtra("tag", tag);
		if (city != null && !TextUtils.isEmpty(city)) {
			intent.putExtra("city", city);
		}
		context.startActivity(intent);

	}

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.layout_address_search);
		tag = getIntent().getStringExtra("tag");
		if (getIntent().hasExtra("city")) {
			City = getIntent().getStringExtra("city");
		}
		// initView must run first, because initDatas reads map_view and iv_center_position.
		initView();
		initDatas();
	}

	public void initView() {
		mTitleBar = new TitleBar(this);
		et_address_info = mTitleBar.getSearchView();
		map_view = findViewById(R.id.baidu_mapview, MapView.class);
		iv_center_position = findViewById(R.id.iv_center_position,
				ImageView.class);
		mList = findViewById(R.id.lv_address_list, ListView.class);
		addClickListener(R.id.btn_search);
		et_address_info
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int action,
							KeyEvent event) {
						// Returning false lets the editor's default handling of the action
						// continue after the search starts.
						if (action == EditorInfo.IME_ACTION_SEARCH) {
							keyWordSearch();
						}
						return false;
					}
				});
		mListAdapter = new ListAdapter<PoiInfo>(this,
				R.layout.list_item_address_search) {
			@Override
			protected void onPaint(View view, final PoiInfo data, int position) {
				TextView name = findViewById(view, R.id.address_name, TextView.class);
				TextView info = findViewById(view, R.id.address_info, TextView.class);
				TextView select = findViewById(view, R.id.address_selected, TextView.class);
				if (data.name != null && !data.name.equals("")) {
					name.setText(data.name);
					info.setText(data.address);
				} else {
					name.setText(data.address);
				}
				// This compares references, so only the exact PoiInfo object held in selected_poi
				// is marked; both result callbacks take selected_poi from the list that fills the
				// adapter.
				if (data == selected_poi) {
					select.setVisibility(View.VISIBLE);
				} else {
					select.setVisibility(View.INVISIBLE);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A second tap on the selected row confirms it; address and name are
						// joined with no separator, so address "A Rd" and name "B Mall" give "A
						// RdB Mall".
						if (selected_poi == data) {
							mAddressInfo.setAddress(data.address + data.name);
							mAddressInfo.setCity(data.city);
							mAddressInfo
									.setLat(data.location.latitude);
							mAddressInfo
									.setLon(data.location.longitude);
							mEventBus.post(mAddressInfo,
									tag);
							finish();
						} else {
							setMapViewCenter(data.location, center_point);
							selected_poi = data;
							mListAdapter.notifyDataSetChanged();
						}

					}
				});
			}
		};
		mList.setAdapter(mListAdapter);
	}

	public void initDatas() {
		mAddressInfo = new AddressInfo();
		geo_coder = GeoCoder.newInstance();
		geo_coder.setOnGetGeoCodeResultListener(this);
		poi_search = PoiSearch.newInstance();
		poi_search.setOnGetPoiSearchResultListener(this);
		center_point = new Point();
		baidu_map = map_view.getMap();
		baidu_map.setOnMapStatusChangeListener(this);
		// center_position is still null here, so the map starts at the MarkUtils default
		// coordinates until a fix arrives.
		initMapViewCenter(center_position);
		initLocation();
		startLocation();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_search:
				keyWordSearch();
				break;
		}
	}

	/**
	 * 初始化定位SDK
	 */
	private void initLocation() {
		location_client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// Asks for Baidu bd09ll coordinates, which are passed straight to the map without
		// conversion.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setTimeOut(1000);
		option.setIsNeedAddress(true);
		option.SetIgnoreCacheException(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setProdName("demoapp");
		location_client.setLocOption(option);
		// The listener stops the client after handling its first result, so each start yields one
		// fix.
		location_client.registerLocationListener(new LocationListener());
		location_client.start();
		loadStart("正在定位...", 5);

	}

	/**
	 * 开启定位
	 */
	private void startLocation() {
		loadStart("定位中,请稍等...", 5);
		location_client.start();
		location_client.requestLocation();
	}

	/**
	 * 转换地图中心点位置到屏幕中心
	 */
	private void initMapViewCenter(LatLng position) {
		if (position == null) {
			this.center_position = new LatLng(
					MarkUtils.DEFAULT_LATITUDE, MarkUtils.DEFAULT_LONGITUDE);
		} else {
			this.center_position = position;
		}
		// The pin image has no position until it is laid out, so its pixel is read in a global
		// layout callback.
		ViewTreeObserver vto2 = iv_center_position.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself only on a pass where both coordinates are already
				// nonzero, and that pass still recomputes and recenters.
				if (center_point.x != 0 && center_point.y != 0) {
					iv_center_position.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}
				// The target is the pin's bottom center, so its tip marks the location; left 300,
				// width 40 and bottom 500 give (320, 500).
				center_point.y = iv_center_position.getBottom();
				center_point.x = iv_center_position.getLeft()
						+ iv_center_position.getWidth() / 2;
				setMapViewCenter(center_position, center_point);
			}
		});
	}

	/**
	 * 搜索
	 */
	private void keyWordSearch() {
		String keyWord = et_address_info.getText().toString();
		// Empty input only shows a toast and sends no request.
		if (keyWord == null || keyWord.length() <= 0) {
			toastMsg("请输入关键字!");
		} else {
			// Only the first result page is requested; the reply arrives in onGetPoiResult.
			poi_search.searchInCity((new PoiCitySearchOption()).city(this.City)
					.keyword(keyWord.toString()).pageNum(0));
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 开启逆地址解析
	 */
	private void startReverseGeoCode() {
		// Reads the center_position field, so callers set it before calling.
		geo_coder
				.reverseGeoCode(new ReverseGeoCodeOption().location(center_position));
	}

	/**
	 * 设置地图中心点位置
	 * 
	 * @param position
	 *            经纬度
	 */
	private void setMapViewCenter(LatLng position, Point point) {
		// targetScreen places position at the given pixel rather than at the view center, and zoom
		// is always reset to 17.
		MapStatus map_status = new MapStatus.Builder().target(position)
				.targetScreen(point).zoom(17).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(map_status);
		baidu_map.setMapStatus(mMapStatusUpdate);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	/**
	 * 关键字搜索回调
	 */
	@SuppressLint("NewApi")
	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result shows a failure toast; a null POI list clears the rows; an empty list only
		// shows a toast and keeps the old rows.
		if (result != null) {
			System.out.println(result.getTotalPoiNum());
			List<PoiInfo> list = result.getAllPoi();
			if (list == null) {
				toastMsg("没有检索到该地址");
				mListAdapter.clear();
				mListAdapter.notifyDataSetChanged();
			} else if (list.size() > 0) {
				// The adapter is refilled, then the first POI becomes selected and centered, so
				// one tap on any other row recenters and a tap on the first row confirms.
				getPois(list);
				mListAdapter.notifyDataSetChanged();
				address_datas = list;
				selected_poi = address_datas.get(0);
				setMapViewCenter(selected_poi.location, center_point);
			} else {
				toastMsg("没有检索到该地址");
			}
		} else {
			toastMsg("检索失败");
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	/**
	 * 地图停止拖动后
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		baidu_map.hideInfoWindow();
		boolean isLoad = false;
		// Converts the pin pixel to the map coordinate now under it.
		LatLng latlng = baidu_map.getProjection().fromScreenLocation(
				center_point);
		if (this.center_position == null) {
			this.center_position = latlng;
			isLoad = true;
		} else {
			double distance = DistanceUtil.getDistance(this.center_position,
					latlng);
			// Only a move over 1000 m reloads; center_position changes only on reload, so small
			// drags add up: 600 m then 500 m more in the same direction triggers it.
			if (distance > 1000) {
				this.center_position = latlng;
				isLoad = true;
			}
		}
		if (isLoad) {
			startReverseGeoCode();
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	/**
	 * 逆地址解析回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success the list is created or emptied and refilled with the returned POIs, and
		// getPois replaces the adapter rows.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (address_datas == null) {
				address_datas = new ArrayList<PoiInfo>();
			} else if (address_datas.size() > 0) {
				address_datas.clear();
			}
			getPois(result.getPoiList());
			if (result.getPoiList() != null) {
				address_datas.addAll(result.getPoiList());
			}
			// With no POIs, a single entry is built from the address components, so the list
			// always has a row to select.
			if (address_datas.size() == 0) {
				selected_poi = new PoiInfo();
				AddressComponent address = result.getAddressDetail();
				selected_poi.city = address.city;
				selected_poi.location = result.getLocation();
				// address is city plus district; name adds street and street number to those.
				selected_poi.address = address.city + address.district;
				selected_poi.name = address.city + address.district
						+ address.street + address.streetNumber;
				address_datas.add(selected_poi);
				getPois(address_datas);
			}
			// Index 0 always exists here, since the empty case added one entry.
			selected_poi = address_datas.get(0);
			mListAdapter.notifyDataSetChanged();
		} else {
			toastMsg("没有解析到该地址");
			// A failed reverse geocode also clears the search box.
			et_address_info.setText("");
		}
	}

	/**
	 * 获取搜索到的地点集合
	 * 
	 * @param results
	 */
	private void getPois(List<PoiInfo> results) {
		// A null adapter or list leaves the rows unchanged; otherwise the rows are replaced by
		// results in order.
		if ((mListAdapter == null) || (results == null)) {
			return;
		}
		if (mListAdapter.getCount() > 0) {
			mListAdapter.clear();
		}
		int n = results.size();
		for (int i = 0; i < n; i++) {
			mListAdapter.add(results.get(i));
		}

	}

	private class LocationListener implements BDLocationListener {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix recenters the map and reverse-geocodes it; a null fix falls back to the
			// default coordinates and skips the reverse geocode.
			if (location != null && map_view != null) {
				location_position = new LatLng(location.getLatitude(),
						location.getLongitude());
				center_position = location_position;
				startReverseGeoCode();
			} else {
				location_position = new LatLng(
						MarkUtils.DEFAULT_LATITUDE,
						MarkUtils.DEFAULT_LONGITUDE);
				toastMsg("定位失败");
				center_position = location_position;
			}
			setMapViewCenter(center_position, center_point);
			// The client is stopped and the loading dialog closed whichever branch ran.
			location_client.stop();
			loadFinish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Afterwards map_view is null, and onReceiveLocation then takes its failure branch.
		map_view.onDestroy();
		map_view = null;
		location_client.stop();
		geo_coder.destroy();
		poi_search.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives the activity's resume and pause, as the Baidu SDK requires.
		map_view.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map_view.onPause();
	}
}
