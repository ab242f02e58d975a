package com.ixdarel.intercityexpress.driver.common;

import android.content.Context;
import android.view.View;

import com.ixdarel.intercityexpress.driver.R;

/**
 * The prompt as a confirm dialog: PromptDialog plus a cancel button that closes it.
 */
public class GeneralfPromptDialog extends PromptDialog {

	public GeneralfPromptDialog(Context context) {
		super(context);
		View cancel = findViewById(R.id.prompt_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
