/*
 * Shows the current student's attendance records for one day, fetched from the server, and opens
 * attendance history or attendance-card management from the screen. onCreate binds views and
 * listeners, then sets the title, date label and EventBus registration. It then requests the day's
 * data, keyed by the student's user ID, under request code 0. onEventRunEnd and onExceptionEolor
 * send results for that code either to the list or to the shared empty-state panel. cardNumber is
 * shared state: the server response and ModifyAttendanceEvent both write it, and the card button
 * reads it to open the management screen.
 */
package com.garnovo.parent.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.adapter.AttendanceHomeAdapter;
import com.garnovo.parent.attendance.bean.TodayAttendanceBean;
import com.garnovo.parent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.parent.attendance.response.TodayAttendanceResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_function;
	private TextView tv_current_attendance_date;
	/**** 今天的考勤列表 ****/
	private ListView lv_attendance;
	/**** 查看历史 ****/
	private LinearLayout ll_current_attendnce;
	/**** 没有数据 ****/
	private View rl_default_no_data;
	private Button but_reload;
	private AttendanceHomeAdapter mAdapter;
	private List<TodayAttendanceBean.AttendanceToday> listAttendance = new ArrayList<TodayAttendanceBean.AttendanceToday>();
	/**
	 * Today's date as yyyy-MM-dd from the device clock; it is compared with the server's TIME
	 * string to decide whether the "(今天)" suffix is kept.
	 */
	private String strToday;
	/**** 当前的用户 ****/
	private StudentBean userInfo;
	/**** 考勤卡号 ****/
	private String cardNumber;
	private TextView tv_no_data;
	private TextView tv_refresh_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);
		// Order matters: initViews must run before initEvents and init, which use the looked-up
		// views, and init creates mAdapter, which the response handler later notifies.
		initViews();
		initEvents();
		init();
		getNetDatas();
		cancelNotification(10);
	}

	private void getNetDatas() {
		// With no current student nothing is requested and the screen keeps its initial state; the
		// reload button reuses this same method.
		StudentBean stu = getUsetIfor();
		if (stu != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", stu.getFK_USERID() + "");
			pushEvent(0, HttpURL.HTTP_GetAttendInfoWithStudent, map);
		}
	}

	private void initViews() {
		btn_function = (Button) findViewById(R.id.btn_function);
		tv_current_attendance_date = (TextView) findViewById(R.id.tv_current_attendance_date);
		lv_attendance = (ListView) findViewById(R.id.lv_attendance);
		ll_current_attendnce = (LinearLayout) findViewById(R.id.ll_current_attendnce);
		rl_default_no_data = findViewById(R.id.rl_default_no_data);
		but_reload = (Button) findViewById(R.id.but_reload);
		findViewById(R.id.iv_refresh_tip).setVisibility(View.GONE);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_refresh_tip = (TextView) findViewById(R.id.tv_refresh_tip);
	}

	private void initEvents() {
		btn_function.setOnClickListener(this);
		ll_current_attendnce.setOnClickListener(this);
		but_reload.setOnClickListener(this);
	}

	private void init() {
		userInfo = getUsetIfor();
		if (userInfo != null) {
			setDefinedTitle(userInfo.getNAME());
		}
		setBackListener();
		btn_function.setVisibility(View.VISIBLE);
		btn_function.setText("考勤卡");
		// Registered here and unregistered in onDestroy, so the subscriber below receives events
		// only while the activity exists.
		EventBus.getDefault().register(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		strToday = sdf.format(new Date(System.currentTimeMillis()));
		tv_current_attendance_date.setText(strToday + "(今天)");
		initListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(ModifyAttendanceEvent event) {
		if (event != null) {
			cardNumber = event.getAttendanceCardNumber();
		}
	}

	private void initListView() {
		mAdapter = new AttendanceHomeAdapter(this, listAttendance, R.layout.item_attendance_of_one_day);
		lv_attendance.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_current_attendnce:
			openActivity(AttendanceHistoryActivity.class);
			break;
		case R.id.but_reload:
			getNetDatas();
			break;
		case R.id.btn_function:
			// cardNumber may still be null here if neither a response nor an event has set it yet.
			ManageStudentAttendanceCardActivity.launch(this, cardNumber);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(int requestCode, String event) {
		super.onEventRunEnd(requestCode, event);
		switch (requestCode) {
		case 0:
			onGetAttendanceBack(event);
			break;
		default:
			break;
		}
	}

	/**
	 * 当前的考勤接口返回回来
	 * 
	 * @param event
	 */
	private void onGetAttendanceBack(String event) {
		TodayAttendanceResponse res = (TodayAttendanceResponse) ParseUtils.parseJson(event, TodayAttendanceResponse.class);
		// A null parse result or a missing response body falls to the else branch, which toasts
		// the server's message if it has one and otherwise a generic failure text.
		if (res != null && res.getResponse() != null) {
			cardNumber = res.getResponse().getCARDNO();
			String date = res.getResponse().getTIME();
			// The "(今天)" (today) suffix is added only when the server's date string exactly equals
			// strToday; any other non-empty date is shown as is.
			if (!TextUtils.isEmpty(date) && date.equals(strToday)) {
				tv_current_attendance_date.setText(date + "(今天)");
			} else {
				tv_current_attendance_date.setText(date);
			}
			if (res.getResponse().getDETAILS() != null && res.getResponse().getDETAILS().size() > 0) {
				rl_default_no_data.setVisibility(View.GONE);
				lv_attendance.setVisibility(View.VISIBLE);
				// Clearing and refilling the same list instance the adapter was built with, then
				// notifying, updates the rows in place.
				listAttendance.clear();
				listAttendance.addAll(res.getResponse().getDETAILS());
				mAdapter.notifyDataSetChanged();
			} else {
				// A null or empty DETAILS list shows the empty panel with a "no attendance info
				// yet" tip and keeps reload hidden, since the request itself succeeded.
				rl_default_no_data.setVisibility(View.VISIBLE);
				lv_attendance.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.GONE);
				but_reload.setVisibility(View.GONE);
				tv_refresh_tip.setVisibility(View.VISIBLE);
				tv_refresh_tip.setTextSize(24f);
				tv_refresh_tip.setText("暂时还没有考勤信息哦！");
			}
		} else {
			if (res != null && !TextUtils.isEmpty(res.getMsg())) {
				SysUtil.showShortToast(this, res.getMsg());
			} else {
				SysUtil.showShortToast(this, "获取考勤信息失败");
			}
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_attendance.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.GONE);
			but_reload.setVisibility(View.GONE);
			tv_refresh_tip.setVisibility(View.VISIBLE);
			tv_refresh_tip.setTextSize(24f);
			tv_refresh_tip.setText("暂时还没有考勤信息哦！");
		}

	}

	@Override
	public void onExceptionEolor(int requestCode, String event) {
		super.onExceptionEolor(requestCode, event);
		switch (requestCode) {
		case 0:
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_attendance.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.GONE);
			// Only this exception path shows the reload button, so the user can retry through
			// getNetDatas.
			but_reload.setVisibility(View.VISIBLE);
			tv_refresh_tip.setVisibility(View.VISIBLE);
			tv_refresh_tip.setTextSize(24f);
			tv_refresh_tip.setText("系统异常，请稍后重试！");
			break;

		default:
			break;
		}
	}
}
