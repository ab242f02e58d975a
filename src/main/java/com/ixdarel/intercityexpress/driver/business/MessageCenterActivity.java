/*
 * Shows the driver's messages in pages of 10 and fetches the next page on each resume until all
 * are loaded. onResume calls BusinessProvider.getMessageList, and the reply tagged "messageList"
 * lands in onGetMessageFinish. That handler reads the total on page 1, appends rows, and advances
 * page while fewer rows are loaded than the total. The empty view stays visible until a successful
 * reply with data arrives.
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

public class MessageCenterActivity extends SubscriberActivity{
	
	private TitleBar mTitleBar;
	
	private ListView mList;
	
	private TextView mListNull;
	
	private BusinessProvider mBusinessProvider;
	
	private ListAdapter<MessageInfo> mListAdapter;
	
	/**
	 * page is the next page to request, count is the total reported on page 1, and size is the
	 * number of rows loaded so far.
	 */
	private int page = 1;
	private int count = 0;
	private int size = 0;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_center);
		initView();
	}
	
	protected void initView(){
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitle("消息中心");
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		
		mList = findViewById(R.id.message_center_list,ListView.class);
		mListNull = findViewById(R.id.message_center_null,TextView.class);
		
		mBusinessProvider = BusinessProvider.getInstance();
		
		mListAdapter = new ListAdapter<MessageInfo>(this, R.layout.list_item_message) {
			
			@Override
			protected void onPaint(View view, final MessageInfo data, int position) {
				TextView status = findViewById(view,R.id.message_status,TextView.class);
				TextView time = findViewById(view,R.id.message_time,TextView.class);
				TextView context = findViewById(view,R.id.message_context,TextView.class);
				
				time.setText(data.getTime());
				status.setText(data.getStatus());
				context.setText(data.getContext());
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//TODO 列表item的点击事件
					}
				});
			}
		};
		mList.setAdapter(mListAdapter);
		// Starts with the empty view shown until a reply fills the list.
		mList.setVisibility(View.GONE);
		mListNull.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example with 25 messages: the first resume loads page 1 (size 10, page becomes 2), the
		// next loads page 2 (size 20, page 3), and the next loads page 3 (size 25). Later resumes
		// send nothing because size equals count.
		if (page == 1 || size < count) {
			loadStart();
			mBusinessProvider.getMessageList(page);
		}
	}
	
	@SuppressWarnings({ "unchecked", "null" })
	@Subscriber(tag = "messageList")
	protected void onGetMessageFinish(HttpMethod method){
		loadFinish();
		String code = method.data().getString("code");
		String message = method.data().getString("message");
		if(!"0".equals(code)){
			toastMsg("加载消息失败",code + ":" +message);
			mList.setVisibility(View.GONE);
			mListNull.setVisibility(View.VISIBLE);
		}else{
			JSONObject obj = method.data().getJSONObject("data");
			if(obj == null){
				toastMsg("暂无消息!");
				mList.setVisibility(View.GONE);
				mListNull.setVisibility(View.VISIBLE);
				return ;
			}
			String title = obj.getString("title");
			if(title != null && !TextUtils.isEmpty(title)){
				mTitleBar.setTitle(title);
			}
			
			// Only the first page resets the list and the total; later pages append.
			if(page == 1){
				count = obj.getIntValue("size");//总条目数
				mListAdapter.clear();
			}
			
			// Message rows are read from the "orders" key.
			JSONArray ordersJson = obj.getJSONArray("orders");
			if (ordersJson == null) {
				ordersJson = new JSONArray();
			}
			for(Object object : ordersJson){
				size ++;
				JSONObject order = (JSONObject) object;
				MessageInfo data = JSON.toJavaObject(order, MessageInfo.class);
				mListAdapter.add(data);
			}
			
			mList.setVisibility(View.VISIBLE);
			mListNull.setVisibility(View.GONE);
			mListAdapter.notifyDataSetChanged();
			
			// page advances only while rows remain, so a fully loaded list keeps its last page
			// number.
			if(size < count)
				page ++;
		}
	}
}
