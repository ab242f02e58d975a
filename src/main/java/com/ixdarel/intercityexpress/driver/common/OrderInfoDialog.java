/*
 * Fills the order dialog's text views once, from the OrderInfo given to the constructor, each
 * behind a fixed Chinese label; changes made to that object later do not show.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.business.OrderInfo;

/**
 * Shows one order: passenger, phone, addresses, start time, passenger number and status.
 */
public class OrderInfoDialog extends Dialog {

	public OrderInfoDialog(Context context, OrderInfo info) {
		super(context, R.style.dialog_nor);
		// The layout has to be set before the lookups below, because findViewById searches the
		// content view.
		setContentView(R.layout.dialog_order_info);
		((TextView) findViewById(R.id.order_info_name)).setText("乘客：" + info.getPassenger_name());
		((TextView) findViewById(R.id.order_info_phone)).setText("电话：" + info.getPassenger_phone());
		((TextView) findViewById(R.id.order_info_start)).setText("出发地：" + info.getStart_address());
		((TextView) findViewById(R.id.order_info_end)).setText("目的地：" + info.getEnd_address());
		((TextView) findViewById(R.id.order_info_time)).setText("出发时间：" + info.getStart_time());
		((TextView) findViewById(R.id.order_info_number)).setText("乘车人数：" + info.getPassenger_number() + "人");
		((TextView) findViewById(R.id.order_info_status)).setText("订单状态：" + info.getOrder_status());
		// The close button only dismisses the dialog; nothing is reported back to the caller.
		findViewById(R.id.order_info_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
