package com.ixdarel.android.frame.widget;

import android.content.Context;

/**
 * Wheel items taken from an array; each shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] mItems;

	public ArrayWheelAdapter(Context context, int itemLayout, T[] items) {
		super(context, itemLayout);
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mItems[index].toString();
	}
}
