/*
 * Shows a generic list in a popup window whose layout has a title, a logo and a close control,
 * forwarding list data to a ListAdapter supplied by the caller. Both constructors inflate the
 * layout through initialize; the titled one uses wrap-content height and then sets the title.
 * setAdapter must be called before add, addAll or notifyDataSetChanged, which use the adapter
 * without a null check; only clear tolerates a missing adapter. The show methods either anchor the
 * window at the bottom of a view or drop it down at full size.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.android.frame.utils.ListAdapter;
import com.ixdarel.intercityexpress.driver.R;

import java.util.List;

public class GeneralfPopupWindow<T> extends PopupWindow {
	
	private ListView mListView;
	private ImageView mPopupLogo;
	private TextView mPopupTitle;
	private View mTitlebar;
	private View mTitleDivider;
	/**
	 * Null until setAdapter is called.
	 */
	private ListAdapter<T> mListAdapter;
	
	@SuppressLint("NewApi")
	private void initialize(Context context, int layout) {
		
		// Inflated without a parent; the window size comes from the constructor or the show
		// methods.
		View popupView = LayoutInflater.from(context).inflate(layout, null);
		setContentView(popupView);
		
		mListView = (ListView) popupView.findViewById(R.id.popup_window_list);
		mPopupLogo = (ImageView) popupView.findViewById(R.id.popup_window_logo);
		mPopupTitle = (TextView) popupView.findViewById(R.id.popup_window_title);
		
		// The close control only dismisses the popup.
		View cancel = popupView.findViewById(R.id.popup_window_close);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		
		// Returning false lets every touch continue to the window's normal handling.
		setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		
		// On older Android versions a PopupWindow reacts to outside touches and the back key only
		// when it has a background, which this empty drawable provides.
		setBackgroundDrawable(new PaintDrawable());
		
	}
	
	/**
	 * Creates a full-size popup window showing the common list layout.
	 */
	@SuppressWarnings("deprecation")
	public GeneralfPopupWindow(Context context) {
		// No content view is passed here; initialize sets it. The last argument makes the popup
		// focusable.
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		initialize(context, R.layout.popup_window_common_list);
	}
	
	/**
	 * Same layout, but the height wraps its content instead of filling the screen.
	 */
	@SuppressWarnings("deprecation")
	public GeneralfPopupWindow(Context context, String title) {
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		initialize(context, R.layout.popup_window_common_list);
		setTitle(title);
	}
	
	public void setTitle(String title) {
		// Guards against a layout without a title view.
		if(mPopupTitle != null) {
			mPopupTitle.setText(title);
		}
	}
	
	/**
	 * Exposes the logo view so callers can set its image.
	 */
	public ImageView getLogo() {
		return mPopupLogo;
	}
	
	public void setAdapter(ListAdapter<T> adapter) {
		mListAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public void clear() {
		// Does nothing before an adapter has been set.
		if (mListAdapter != null)
			mListAdapter.clear();
	}
	
	public void add(T data) {
		mListAdapter.add(data);
	}

	public void addAll(List<T> data) {
		mListAdapter.addAll(data);
	}

	public void addAll(T[] data) {
		mListAdapter.addAll(data);
	}
	
	public void notifyDataSetChanged() {
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Resets the size on every call, overriding the constructor's size, and centers the window at
	 * the bottom of the anchor's window.
	 */
	public void showAtBottom(View location) {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		showAtLocation(location, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * The height is in pixels, as setHeight expects.
	 */
	public void showAtBottom(View location, int height) {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(height);
		showAtLocation(location, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@SuppressLint("NewApi")
	public void showFullScreen(View parent) {
		// update is called after showing so the new layout mode takes effect on the shown window.
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		showAsDropDown(parent);
		this.update();
	}
	
	@SuppressLint("NewApi")
	public void showFull(View parent) {
		// Stretches the list itself as well as the window, so the list fills the whole popup.
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mListView.setLayoutParams(params);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		showAsDropDown(parent);
		this.update();
	}
}
