package com.ixdarel.intercityexpress.driver.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.R;

/**
 * The title bar every screen includes (layout titlebar). The back button closes the screen until the
 * screen sets its own click listener on it.
 */
public class TitleBar {

	private ImageButton mBackButton;
	private TextView mTitle;
	private Button mNextButton;
	private EditText mSearch;

	public TitleBar(final Activity activity) {
		mBackButton = (ImageButton) activity.findViewById(R.id.titlebar_back_button);
		mTitle = (TextView) activity.findViewById(R.id.titlebar_title);
		mNextButton = (Button) activity.findViewById(R.id.titlebar_next_button);
		mSearch = (EditText) activity.findViewById(R.id.titlebar_search);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setBackButton(int drawable) {
		mBackButton.setImageResource(drawable);
	}

	public ImageButton getBackButton() {
		return mBackButton;
	}

	public void showBackButton(boolean show) {
		mBackButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setNextButton(String text) {
		mNextButton.setText(text);
		mNextButton.setVisibility(View.VISIBLE);
	}

	public Button getNextButton() {
		return mNextButton;
	}

	public void showNextButton(boolean show) {
		mNextButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Puts the search field where the title was and returns it.
	 */
	public EditText getSearchView() {
		mTitle.setVisibility(View.GONE);
		mSearch.setVisibility(View.VISIBLE);
		return mSearch;
	}
}
