/*
 * An activity that offers live address suggestions. Each edit of the search box sends a Baidu
 * suggestion request for the current text in City, and the reply fills the list with suggestions
 * that lie in that city and have a point. Tapping a row builds an AddressInfo from its key, city,
 * district and point, posts it on mEventBus under the caller's tag, and closes the activity. tag
 * and City are read from the launching intent in initDatas, after the views are set up.
 */
package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import java.util.List;

public class AddressSuggestionUtils extends SubscriberActivity implements
		OnGetSuggestionResultListener {
	private EditText et_address_info = null;
	private TitleBar mTitleBar = null;
	private ListView mList = null;
	private ListAdapter<SuggestionInfo> mListAdapter = null;
	private SuggestionSearch suggestion_search = null;
	private AddressInfo mAddressInfo = null;
	private String tag = "";
	private String City = "长沙";

	/**
	 * Always puts the default city string into the intent.
	 */
	public static void search(Context context, String tag) {
		Intent intent = new Intent(context, AddressSuggestionUtils.class);
		intent.putExtra("tag", tag);
		intent.putExtra("city", "长沙");
		context.startActivity(intent);

	}

	public static void search(Context context, String tag, String city) {
		Intent intent = new Intent(context, AddressSuggestionUtils.class);
		intent.putExtra("tag", tag);
		// A null or empty city only prints a message and does not start the activity.
		if (city == null || TextUtils.isEmpty(city)) {
			System.out.println("AddressSuggestionUtils:The city can not be null");
		} else {
			intent.putExtra("city", city);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.layout_address_suggestion);
		initView();
		initDatas();
	}

	public void initView() {
		mTitleBar = new TitleBar(this);
		mTitleBar.showNextButton(false);
		et_address_info = findViewById(R.id.address_suggestion_edt,
				EditText.class);
		mList = findViewById(R.id.address_suggestion_list, ListView.class);
		et_address_info.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable content) {
				// Runs on every change, so each keystroke sends a request, while empty text sends
				// none.
				keyWordSearch();
			}
		});
		mListAdapter = new ListAdapter<SuggestionInfo>(this,
				R.layout.list_item_address_suggestion) {
			@Override
			protected void onPaint(View view, final SuggestionInfo data,
					int position) {
				TextView name = findViewById(view, R.id.address_name, TextView.class);
				name.setText(data.key);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// city, then a space and district if present: key "K", city "C" and
						// district "D" give "K C D", and an empty city with district "D" gives "K
						// D".
						String address = "";
						if (data.city != null && !data.city.isEmpty()) {
							address = data.city;
						}
						if (data.district != null && !data.district.isEmpty()) {
							address += " ";
							address += data.district;
						}
						mAddressInfo.setAddress(data.key + " " + address);
						mAddressInfo.setCity(data.city);
						// pt is not null here, because getSuggestionInfo drops suggestions without
						// a point.
						mAddressInfo.setLat(data.pt.latitude);
						mAddressInfo.setLon(data.pt.longitude);
						mEventBus.post(mAddressInfo,
								tag);
						finish();
					}
				});
			}
		};
		mList.setAdapter(mListAdapter);
	}

	private void initDatas() {
		mAddressInfo = new AddressInfo();
		tag = getIntent().getStringExtra("tag");
		// Both search methods set a non-empty city, so launches through them never leave City null
		// here.
		City = getIntent().getStringExtra("city");
		suggestion_search = SuggestionSearch.newInstance();
		suggestion_search.setOnGetSuggestionResultListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		suggestion_search.destroy();
	}

	/**
	 * 搜索
	 */
	private void keyWordSearch() {
		String keyWord = et_address_info.getText().toString();
		if ((keyWord != null) && (keyWord.length() > 0)) {
			suggestion_search.requestSuggestion((new SuggestionSearchOption())
					.city(City).keyword(keyWord.toString()));
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// A null list clears the rows; an empty list shows a toast and keeps the old rows;
		// otherwise the rows are replaced.
		if (result != null) {
			List<SuggestionInfo> list = result.getAllSuggestions();
			if (list == null) {
				toastMsg("没有符合条件的地址");
				mListAdapter.clear();
				mListAdapter.notifyDataSetChanged();
			} else if (list.size() > 0) {
				getSuggestionInfo(list);
				mListAdapter.notifyDataSetChanged();
			} else {
				toastMsg("没有符合条件的地址");
			}
		} else {
			toastMsg("检索失败");
		}
	}

	/**
	 * 获取搜索到的地点集合
	 * 
	 * @param results
	 */
	private void getSuggestionInfo(List<SuggestionInfo> results) {
		// If every suggestion fails the filter, the rows end empty with no toast.
		if ((mListAdapter == null) || (results == null)) {
			return;
		}
		if (mListAdapter.getCount() > 0) {
			mListAdapter.clear();
		}
		int n = results.size();
		for (int i = 0; i < n; i++) {
			// Only suggestions whose city contains City, and that have a point, are kept. Because
			// contains is used, "长沙市" passes for "长沙".
			if (results.get(i).city != null && results.get(i).city.contains(City)
					&& results.get(i).pt != null) {
				mListAdapter.add(results.get(i));
			}
		}
	}
}
