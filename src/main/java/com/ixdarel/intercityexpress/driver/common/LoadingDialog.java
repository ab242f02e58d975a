package com.ixdarel.intercityexpress.driver.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.R;

/**
 * Progress dialog with a tip. hide() closes it; closing a dialog that is not showing does nothing.
 */
public class LoadingDialog extends Dialog {

	private TextView mTip;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mClose = new Runnable() {

		@Override
		public void run() {
			dismiss();
		}
	};

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_nor);
		setContentView(R.layout.dialog_loading);
		setCancelable(false);
		mTip = (TextView) findViewById(R.id.loading_tip);
	}

	/**
	 * Shows text as the tip; seconds > 0 closes the dialog that many seconds from now, 0 keeps it
	 * until it is hidden.
	 */
	public void setTip(String text, int seconds) {
		mHandler.removeCallbacks(mClose);
		mTip.setText(text);
		if (seconds > 0) {
			mHandler.postDelayed(mClose, seconds * 1000L);
		}
	}

	@Override
	public void hide() {
		dismiss();
	}

	@Override
	public void dismiss() {
		mHandler.removeCallbacks(mClose);
		super.dismiss();
	}
}
