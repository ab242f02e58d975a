package com.ixdarel.android.frame.widget;

import android.content.Context;

/**
 * Wheel items min..max (both included); item i shows the number min + i.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int mMin;
	private int mMax;

	public NumericWheelAdapter(Context context, int itemLayout, int min, int max) {
		super(context, itemLayout);
		mMin = min;
		mMax = max;
	}

	@Override
	public int getItemsCount() {
		return mMax - mMin + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(mMin + index);
	}
}
