package com.ixdarel.android.frame.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView: each one is the item layout (a TextView) showing getItemText.
 */
public abstract class AbstractWheelTextAdapter {

	private Context mContext;
	private int mItemLayout;

	protected AbstractWheelTextAdapter(Context context, int itemLayout) {
		mContext = context;
		mItemLayout = itemLayout;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * The view of item index, reusing convertView when it is given.
	 */
	public View getItem(int index, View convertView) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(mItemLayout, null);
			// A TextView measured once reads its layout params on every later setText.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setText(getItemText(index));
		return view;
	}
}
