/*
 * Shows a date picker in a full-width popup and reports the picked date, or a cancel, to an
 * optional DataCheckedListener set through setOnDateChecedListener. The constructor inflates the
 * layout, initViews wires the picker and the two buttons to onClick, and initEvents makes a finger
 * released above the pop_layout area count as a cancel. On confirm, onCheckedDate reads the picker
 * and compares the date with today in getIsOverCurrentDate. It then passes that flag with the
 * year, 1-based month and day. Each of the three closing paths calls the listener first and
 * dismiss after it.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.garnovo.parent.R;

import java.util.Calendar;

public class PopCheckDate extends PopupWindow implements OnClickListener {
	private View mMenuView;
	private DatePicker date_picker;
	private DataCheckedListener checkedListener;

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public PopCheckDate(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_check_date, null);
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		// The half-transparent black backdrop is drawn behind the content view.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		setBackgroundDrawable(dw);
		// Both calls read mMenuView, so they must run after the layout is inflated and set above.
		initViews();
		initEvents();
	}

	/** 点击弹窗内容区域上方时取消并关闭 */
	private void initEvents() {
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout, in mMenuView's coordinates, marks where the visible
				// content starts. getY is measured against the touched view, which is mMenuView,
				// so the two compare directly. Example: top 600 and release at y 300 means cancel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						if (checkedListener != null) {
							checkedListener.onCanceled();
						}
						dismiss();
					}
				}
				// Returning true consumes every touch on the root, whether or not it closed the
				// popup.
				return true;
			}
		});

	}

	/**
	 * The listener may be null; every callback site checks for that.
	 */
	public void setOnDateChecedListener(DataCheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	/** 初始化控件 */
	private void initViews() {
		date_picker = (DatePicker) mMenuView.findViewById(R.id.date_picker);
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_checked).setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return mMenuView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			if (checkedListener != null) {
				checkedListener.onCanceled();
			}
			dismiss();
			break;
		case R.id.tv_checked:
			if (checkedListener != null) {
				// The null check sits here because onCheckedDate calls the listener without
				// checking.
				onCheckedDate();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/** 返回选择的日期 */
	private void onCheckedDate() {
		int day = date_picker.getDayOfMonth();
		int year = date_picker.getYear();
		// DatePicker months are 0-based, so January becomes 1 here. That matches the Calendar
		// month + 1 in the comparison and the value handed to the listener.
		int month = date_picker.getMonth() + 1;
		boolean isOver = getIsOverCurrentDate( day,  year,  month);//判断是否超过当前日期

		checkedListener.onChecked(isOver, year, month, day);
	}

	private boolean  getIsOverCurrentDate(int day, int year, int month) {
		// Today is taken from the device clock in the default time zone, each time the comparison
		// runs.
		Calendar calendar = Calendar.getInstance();
		int year1 =  calendar.get( Calendar.YEAR);
		int month1 =  calendar.get( Calendar.MONTH) + 1;
		int day1 =  calendar.get( Calendar.DAY_OF_MONTH);
		// Compares the year first, then the month, then the day, so only a date strictly after
		// today gives true and today itself gives false. Example: same year and month, picked day
		// 15 against today 14, gives true. A later year gives true through the first clause,
		// whatever the month.
		boolean isOver =  (year > year1)
			||  (year==year1)&&(month>month1)
			||  (year==year1)&&(month==month1)&&(day>day1);
		
		return isOver;
	}

	/** 日期选择监听器 */
	public interface DataCheckedListener {
		/**
		 * 返回选择的日期
		 * 
		 * @param isOver
		 *            是否超过当前时间
		 * @param year
		 *            年份
		 * @param month
		 *            月份
		 * @param day
		 *            日
		 */
		void onChecked(boolean isOver, int year, int month, int day);

		/**
		 * 点击取消按钮的回调监听器
		 */
		void onCanceled();
	}
}
