/*
 * Shows the driver's in-progress orders and lets the driver move each one forward. The list
 * arrives as a sticky event tagged "CurrentOrderActivity" and fills the adapter in initDatas.
 * Tapping a row's status button records the row in mPosition, shows a loading indicator and sends
 * ensureOrder or finishOrder through BusinessProvider. The matching tagged handler then ends the
 * indicator and updates or removes the row at mPosition. The navigation button posts the order on
 * "startNavi" and closes this screen, and the call link opens a confirmation dialog before
 * dialing.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CurrentOrderActivity extends SubscriberActivity{
	
	public static final String TAG = "CurrentOrderActivity"; 

	private TitleBar mTitleBar;
	
	private ListView mList;
	
	private TextView mListNull;		
	
	private ListAdapter<OrderInfo> mListAdapter;

	private BusinessProvider mBusinessProvider;

	/**
	 * Row index of the last status button tap; both response handlers act on this row, so it
	 * tracks one pending request at a time.
	 */
	private int mPosition = 0;
	
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_current_order);
		registerSticky();
		initView();
	}

	@SuppressWarnings("unchecked")
	protected void initView(){
		
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("当前订单");
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);

		mList = findViewById(R.id.current_orders_list, ListView.class);
		mListNull = findViewById(R.id.current_orders_null, TextView.class);
		// Hidden here, and no other line in this class shows it again.
		mListNull.setVisibility(View.GONE);

		mBusinessProvider = BusinessProvider.getInstance();
		
		mListAdapter = new ListAdapter<OrderInfo>(this, R.layout.list_item_order) {
			
			@Override
			protected void onPaint(View view, final OrderInfo data, final int position) {
				TextView id = findViewById(view,R.id.current_order_id,TextView.class);
				TextView name = findViewById(view,R.id.current_order_name,TextView.class);
				TextView phone = findViewById(view,R.id.current_order_phone,TextView.class);
				TextView start = findViewById(view,R.id.current_order_start,TextView.class);
				TextView end = findViewById(view,R.id.current_order_end,TextView.class);
				TextView time = findViewById(view,R.id.current_order_time,TextView.class);
				TextView num = findViewById(view,R.id.current_order_num,TextView.class);
				Button status = findViewById(view,R.id.current_order_status,Button.class);
				Button navi = findViewById(view, R.id.btn_navi,Button.class);
				TextView call_phone = findViewById(view,R.id.current_order_call,TextView.class);
				id.setText(data.getOrder_id());
				name.setText(data.getPassenger_name());
				phone.setText(data.getPassenger_phone());
				start.setText(data.getStart_address());
				end.setText(data.getEnd_address());
				time.setText(data.getStart_time());
				// Level 4 orders show their level text instead of a passenger count.
				if(data.getOrder_level() == 4){
					num.setText(data.getOrder_level_text());
				}else {
					num.setText(data.getPassenger_number() +"");
				}
				
				// Status 1002 (assigned) offers pickup and navigates to the boarding point; 1003
				// (confirmed) offers completion and navigates to the drop-off point.
				if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_DISTRIB){
					status.setText("已接乘客");
					navi.setText("上车位置");
				}else if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_ENSURE){
					status.setText("订单完成");
					navi.setText("下车位置");
				}else{
					status.setText("其他状态");
					navi.setText("下车位置");
				}
				
				navi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 发送的请求传到导航的界面。
						EventBus.getDefault().post(data, "startNavi");
						finish();
					}
				});
				
				status.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPosition = position;
						// Orders in any other status send no request, although mPosition is still
						// updated.
						if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_DISTRIB){
							loadStart("确认乘客上车...", 0);
							mBusinessProvider.ensureOrder(data.getOrder_id());
						}else if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_ENSURE){
							loadStart("确认订单完成...", 0);
							mBusinessProvider.finishOrder(data.getOrder_id());
						}
					}
				});
				
				call_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						callPhoneDialog(data.getPassenger_name(),data.getPassenger_phone());
					}
				});
			}
		};
			mList.setAdapter(mListAdapter);

	}

	@Subscriber (tag = "CurrentOrderActivity")
	protected void initDatas(List<OrderInfo> datas) {
		// Replaces the whole list, then removes the sticky event so the same list is not delivered
		// again.
		mListAdapter.clear();
		mListAdapter.addAll(datas);
		mListAdapter.notifyDataSetChanged();
		mEventBus.removeStickyEvent(List.class, "CurrentOrderActivity"); 
		
	}
	
	@Subscriber(tag = "ensureOrder")
	protected void onEnsureOrderFinish(HttpMethod method) {
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("msg");
		// Any code other than "0" is a failure; the row stays unchanged and the toast carries code
		// and msg.
		if (!"0".equals(code)) {
			toastMsg("确认乘客上车失败,请稍后重试!",code+":"+message);
		} else {
			toastMsg("乘客已上车!");
			// On success the row is switched locally to status 1003 without refetching, so its
			// button now offers completion and its navigation points to the drop-off.
			mListAdapter.getItem(mPosition).setOrder_status("已上车");
			mListAdapter.getItem(mPosition).setOrder_status_key(BusinessProvider.STATUS_ORDER_ENSURE);
			mListAdapter.notifyDataSetChanged();
			
		}
	}
	
	@Subscriber(tag = "finishOrder")
	protected void onFinishOrderFinish(HttpMethod method) {
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("msg");
		if (!"0".equals(code)) {
			toastMsg("确认订单完成失败,请稍后重试!",code+":"+message);
		} else {
			toastMsg("订单完成!");
			// A finished order leaves the list, and removing the last one closes the screen.
			mListAdapter.remove(mListAdapter.getItem(mPosition));	
			mListAdapter.notifyDataSetChanged();
			if(mListAdapter.isEmpty())
				finish();
		}
	}
	
	private void callPhoneDialog(String name ,final String phone){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the driver must choose one of the two buttons.
		builder.setCancelable(false);
		builder.setMessage("您将要拨打 "+name+" 的电话:"+phone);
		builder.setTitle("拨打电话");
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_CALL dials at once rather than opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("不了,谢谢", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		builder.create().show();
	}
	
}
