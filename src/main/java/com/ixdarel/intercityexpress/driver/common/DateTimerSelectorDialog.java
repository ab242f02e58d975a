/*
 * Shows a non-cancelable dialog with three wheels (today or tomorrow, hour 0–23, and minute in
 * five-minute steps), preselected to the next five-minute slot after now. On confirm, getTime
 * builds a date from today's calendar fields plus the day offset and rejects times before now with
 * a toast. Otherwise it posts a display string and then the epoch-seconds value to EventBus under
 * the caller's tag, and dismisses. onCreate registers with EventBus and dismiss unregisters. show
 * widens the window, which needs an Activity context.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ixdarel.android.frame.utils.CToast;
import com.ixdarel.android.frame.utils.DateUtils;
import com.ixdarel.android.frame.widget.ArrayWheelAdapter;
import com.ixdarel.android.frame.widget.NumericWheelAdapter;
import com.ixdarel.android.frame.widget.WheelView;
import com.ixdarel.intercityexpress.driver.R;

import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * @Description 时间选择框
 */
public class DateTimerSelectorDialog extends Dialog {

	private WheelView day_wheel;
	private WheelView hour_wheel;
	private WheelView minute_wheel;
	/**
	 * Index 0 is today and 1 is tomorrow; getTime adds this index to the day of month.
	 */
	private final String[] rent_day = { "今天", "明天" };
	/**
	 * Twelve labels where index i stands for i*5 minutes; getMinutes and getTime multiply the
	 * index back by five.
	 */
	private final String[] minute = { "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };
	private Button mConfirmButton;
	private Button mCancleButton;
	private Context context;
	/**
	 * EventBus tag that both results of getTime are posted under.
	 */
	private String tag;
	public DateTimerSelectorDialog(Context context, String tag) {
		super(context, R.style.dialog_nor);
		this.context = context;
		this.tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot close the dialog, so only the two buttons end it.
		setCancelable(false);
		setContentView(R.layout.dialog_date_time_selector);
		// Paired with the unregister in dismiss, so the dialog must go through dismiss to stop
		// receiving events.
		EventBus.getDefault().register(this);
		day_wheel = (WheelView) findViewById(R.id.day);
		hour_wheel = (WheelView) findViewById(R.id.hour);
		minute_wheel = (WheelView) findViewById(R.id.min);
		mConfirmButton = (Button) findViewById(R.id.button_ok);
		mCancleButton = (Button) findViewById(R.id.button_cancel);
		initWidget();
	}

	protected void initWidget() {
		Date date = new Date();
		day_wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), R.layout.wheelview_item, rent_day));
		day_wheel.setCyclic(false);
		hour_wheel.setViewAdapter(new NumericWheelAdapter(getContext(), R.layout.wheelview_item, 0, 23));
		hour_wheel.setCyclic(true);
		minute_wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), R.layout.wheelview_item, minute));
		minute_wheel.setCyclic(true);
		
		int hour = date.getHours();
		int minute = date.getMinutes();
		if(minute >= 55){//不小于55跟去预留的5分钟，算到下个小时
			hour = hour + 1;
		}
		if(hour > 23){//过了午夜，算到明天
			day_wheel.setCurrentItem(1);
		}
		
		// For example, at 14:37 the index is 37/5+1 = 8, which is the "40" entry.
		minute_wheel.setCurrentItem(minute/5+1);//默认选中当前时刻之后的下一个5分钟档
		hour_wheel.setCurrentItem(hour);
		// Confirm runs validation in getTime, which closes the dialog only when the chosen time is
		// not in the past.
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getTime();
				
			}
		});
		mCancleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through the overridden dismiss, so the EventBus registration is also
				// removed.
				DateTimerSelectorDialog.this.dismiss();
			}
		});
	}
	@Override
	public void show() {
		super.show();
		// The width is applied each time the dialog is shown, after the base show has run.
		setDialogWindowAttrs();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	protected void setDialogWindowAttrs() {
		// The cast throws ClassCastException unless the dialog was built with an Activity context.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display d = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Ninety percent of the display width; a 1080 px display gives 972 px.
		p.width = (int) (d.getWidth() * 0.9);
		getWindow().setAttributes(p);
	}

	/**
	 * Returns 0 for today or 1 for tomorrow.
	 */
	public int getIntDays() {
		return day_wheel.getCurrentItem();
	}

	public String getStringDays() {
		return rent_day[day_wheel.getCurrentItem()];
	}

	public int getHours() {
		return hour_wheel.getCurrentItem();
	}

	public int getMinutes() {
		// For example, index 8 gives 40.
		return minute_wheel.getCurrentItem() * 5;
	}
	
	private void getTime(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to give 1–12.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		if(day_wheel.getCurrentItem()==1){
			day = day +1;
		}
		int hour = hour_wheel.getCurrentItem();
		int minute = minute_wheel.getCurrentItem()*5;
		
		String selectDate = DateUtils.getFormatDate(year, month, day, hour, minute);
		// Seconds are scaled to milliseconds in long arithmetic to compare with the clock; a past
		// time keeps the dialog open with a toast.
		if ( (DateUtils.getSecondsFormDateString(selectDate) * 1000L) < System.currentTimeMillis() ) {
			CToast.toastMessage("不可以选择当前时间!", Toast.LENGTH_SHORT);
		} else {
			// Builds the label plus zero-padded hour and minute; tomorrow with hour 9 and minute 5
			// gives "明天09:05".
			String stringTime = rent_day[day_wheel.getCurrentItem()];
			if (hour < 10) stringTime += 0;
			stringTime += hour + ":";
			if (minute < 10) stringTime += 0;
			stringTime += minute;
			Long startTimeKey = DateUtils.getSecondsFormDateString(selectDate);
			// Subscribers on this tag receive the String first and then the Long seconds value.
			EventBus.getDefault().post(stringTime,tag);
			EventBus.getDefault().post(startTimeKey,tag);
			dismiss();
		}
	}
}
