/*
 * Builds a one-button message dialog whose title and text are set after construction;
 * GeneralfPromptDialog adds a cancel button to the same layout.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.R;

/**
 * Message dialog with a title, a text and one OK button, which closes it until a listener is set.
 */
public class PromptDialog extends Dialog {

	private TextView mTitle;
	private TextView mText;
	private Button mOkButton;

	public PromptDialog(Context context) {
		super(context, R.style.dialog_nor);
		setContentView(R.layout.dialog_prompt);
		mTitle = (TextView) findViewById(R.id.prompt_title);
		mText = (TextView) findViewById(R.id.prompt_text);
		mOkButton = (Button) findViewById(R.id.prompt_ok);
		// By default OK closes the dialog; setButtonClickListener replaces this action rather than
		// adding to it.
		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	/**
	 * The listener given here takes over completely, so it has to call dismiss itself if the
	 * dialog should close.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {
		mOkButton.setOnClickListener(listener);
	}
}
