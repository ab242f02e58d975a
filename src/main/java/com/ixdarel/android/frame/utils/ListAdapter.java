/*
 * Keeps the items in one list that getCount, getItem and getView read. A row layout is inflated
 * only when the list offers no recycled row, and the subclass then fills the row.
 */
package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List adapter of one row layout; subclasses fill a row in onPaint. Changing the items does not
 * refresh the list: callers call notifyDataSetChanged.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mItemLayout;
	private List<T> mDatas = new ArrayList<T>();

	public ListAdapter(Context context, int itemLayout) {
		mInflater = LayoutInflater.from(context);
		mItemLayout = itemLayout;
	}

	protected abstract void onPaint(View view, T data, int position);

	public void add(T data) {
		mDatas.add(data);
	}

	public void addAll(List<T> datas) {
		mDatas.addAll(datas);
	}

	public void addAll(T[] datas) {
		mDatas.addAll(Arrays.asList(datas));
	}

	public void remove(T data) {
		mDatas.remove(data);
	}

	public void clear() {
		mDatas.clear();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when an item before it is added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating against the parent without attaching gives the row its layout params; the
			// list attaches it itself.
			view = mInflater.inflate(mItemLayout, parent, false);
		}
		// onPaint also runs on recycled rows, so it must set everything a row shows.
		onPaint(view, getItem(position), position);
		return view;
	}
}
