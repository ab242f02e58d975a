package com.ixdarel.android.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A wheel of items from its adapter: the current item sits between two lines with HALF items above
 * and below it, and dragging turns it by whole items (cyclic wheels wrap around, others stop at the ends).
 */
public class WheelView extends View {

	private static final int HALF = 2;

	private AbstractWheelTextAdapter mAdapter;
	private boolean mCyclic;
	private int mCurrent;
	private int mItemHeight;
	/** Drag distance not yet turned into whole items. */
	private float mOffset;
	private float mLastY;
	private final View[] mItems = new View[2 * HALF + 3];
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		Arrays.fill(mItems, null);
		mCurrent = 0;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	/**
	 * A cyclic wheel wraps index into its range, any other clamps it.
	 */
	public void setCurrentItem(int index) {
		mCurrent = toRange(index);
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	private int toRange(int index) {
		int count = mAdapter.getItemsCount();
		if (mCyclic) {
			return (index % count + count) % count;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	private View itemView(int slot, int index, int width) {
		View view = mAdapter.getItem(index, mItems[slot]);
		mItems[slot] = view;
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mItemHeight = itemView(0, mCurrent, width).getMeasuredHeight();
		setMeasuredDimension(width, resolveSize(mItemHeight * (2 * HALF + 1), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mAdapter.getItemsCount();
		int width = getWidth();
		float top = (getHeight() - mItemHeight) / 2f;
		for (int i = -HALF - 1; i <= HALF + 1; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = toRange(index);
			} else if (index < 0 || index >= count) {
				continue;
			}
			View view = itemView(i + HALF + 1, index, width);
			float y = top + i * mItemHeight + mOffset;
			int save = canvas.saveLayerAlpha(0, y, width, y + mItemHeight, i == 0 ? 255 : 96);
			canvas.translate(0, y);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		canvas.drawLine(0, top, width, top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, width, top + mItemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scroll(event.getY() - mLastY);
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// An item turned more than half way becomes the current one.
				if (Math.abs(mOffset) > mItemHeight / 2f) {
					scroll(mOffset > 0 ? mItemHeight - mOffset : -mItemHeight - mOffset);
				}
				mOffset = 0;
				invalidate();
				break;
		}
		return true;
	}

	/**
	 * Turns the wheel by dy pixels; dragging down brings earlier items to the middle.
	 */
	private void scroll(float dy) {
		mOffset += dy;
		int steps = (int) (mOffset / mItemHeight);
		mCurrent = toRange(mCurrent - steps);
		mOffset -= steps * mItemHeight;
		if (!mCyclic && (mCurrent == 0 && mOffset > 0 || mCurrent == mAdapter.getItemsCount() - 1 && mOffset < 0)) {
			mOffset = 0;
		}
		invalidate();
	}
}
