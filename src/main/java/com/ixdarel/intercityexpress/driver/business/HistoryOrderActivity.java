/*
 * Lists the driver's orders returned by the history query and reloads them every time the screen
 * resumes. onResume shows a loading indicator and calls BusinessProvider.getHistoryOrder. The
 * reply, tagged "historyOrder", reaches onGetCurrentOrderFinish. That handler ends the indicator,
 * checks the code, takes an optional title from the server and rebuilds the adapter from the
 * "orders" array.
 */
package com.ixdarel.intercityexpress.driver.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import org.simple.eventbus.Subscriber;

public class HistoryOrderActivity extends SubscriberActivity{

	private TitleBar mTitleBar;
	
	private ListView mList;
	
	private TextView mListNull;
	
	private BusinessProvider mBusinessProvider;
	
	private ListAdapter<OrderInfo> mListAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		// Reuses the current-order screen layout, hence the current_orders ids below; rows use
		// their own history layout.
		setContentView(R.layout.activity_current_order);
		initView();
	}
	
	protected void initView(){
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("历史订单");
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		
		mList = findViewById(R.id.current_orders_list,ListView.class);
		mListNull = findViewById(R.id.current_orders_null,TextView.class);
		
		mListNull.setVisibility(View.GONE);

		mBusinessProvider = BusinessProvider.getInstance();
		
		mListAdapter = new ListAdapter<OrderInfo>(this, R.layout.list_item_history_order) {
			
			@Override
			protected void onPaint(View view,final  OrderInfo data, int position) {
				TextView id = findViewById(view,R.id.history_order_id,TextView.class);
				TextView name = findViewById(view,R.id.history_order_name,TextView.class);
				TextView phone = findViewById(view,R.id.history_order_phone,TextView.class);
				TextView start = findViewById(view,R.id.history_order_start,TextView.class);
				TextView end = findViewById(view,R.id.history_order_end,TextView.class);
				TextView time = findViewById(view,R.id.history_order_time,TextView.class);
				TextView num = findViewById(view,R.id.history_order_number,TextView.class);
				// Unlike the current-order screen, status is shown as the server's text rather
				// than mapped from the key.
				TextView status = findViewById(view,R.id.history_order_status,TextView.class);
				
				id.setText(data.getOrder_id());
				name.setText(data.getPassenger_name());
				phone.setText(data.getPassenger_phone());
				start.setText(data.getStart_address());
				end.setText(data.getEnd_address());
				time.setText(data.getStart_time());
				status.setText(data.getOrder_status());
				// Level 4 orders show their level text in place of a passenger count.
				if(data.getOrder_level() == 4){
					num.setText(data.getOrder_level_text());
				}else {
					num.setText(data.getPassenger_number() +"");
				}
				status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_CREATE){
							
						}else if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_DISTRIB){
							
						}else if(data.getOrder_status_key() == BusinessProvider.STATUS_ORDER_ENSURE){
							
						}else{
							
						}
					}
				});
				
			}
		};
		
		mList.setAdapter(mListAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with loadFinish at the start of the reply handler, which runs on success and on
		// every failure path.
		loadStart();
		mBusinessProvider.getHistoryOrder();
	}

	
	@SuppressWarnings("unchecked")
	@Subscriber(tag = "historyOrder")
	protected void onGetCurrentOrderFinish(HttpMethod method) {
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("msg");
		// Any code other than "0" is a failure; the old rows stay and the toast shows code and
		// msg.
		if (!"0".equals(code)) {
			toastMsg("加载订单列表失败",code+":"+message);
		} else {
			JSONObject obj = method.data().getJSONObject("data");
			// A success reply without a data object leaves the current list untouched.
			if (obj == null) {
				toastMsg("加载订单列表失败!");
				return;
			}

			String title = obj.getString("title");
			// The server may rename the screen; an empty or missing title keeps the current one.
			if (title != null && !TextUtils.isEmpty(title)) {
				mTitleBar.setTitle(title);
			}

			// 每次onResume都会重新加载全部订单
			mListAdapter.clear();
			JSONArray ordersJson = obj.getJSONArray("orders");
			// A missing orders array is treated as empty, so the list ends up cleared rather than
			// stale.
			if (ordersJson == null) {
				ordersJson = new JSONArray();
			}
			for (Object object : ordersJson) {
				JSONObject order = (JSONObject) object;
				// fastjson fills OrderInfo by matching JSON keys to its property names.
				OrderInfo data = JSON.toJavaObject(order, OrderInfo.class);
				mListAdapter.add(data);
			}
			mListAdapter.notifyDataSetChanged();

		}
	}

		
}
