/*
 * Shows one day's attendance record for the current student: the status and date sit in a list
 * header, and the day's time entries fill the list below. The launching screen passes a
 * HistoryDetails bean through the intent; its TIME and the user's ID build a request sent with
 * pushEvent. The JSON reply is parsed in onEventRunEnd, which sets the header and refills the
 * shared list that the adapter displays. onCreate must read the intent, then bind views, then
 * build the header and adapter, and only then request data, because the reply handler writes into
 * views created by the earlier steps.
 */
package com.garnovo.parent.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.adapter.HistoryAttendanceDetailsAdapter;
import com.garnovo.parent.attendance.bean.HistoryAttendancBean;
import com.garnovo.parent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.parent.attendance.response.HistoryDetailsOneDayResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryAttendanceDetailsActivity extends BaseActivity {

	/**
	 * Extra key written by launch and read by getIntentData, so the two must stay in step.
	 */
	private final static String DATA_KEY = "data_key";

	/* ListView 数据 */
	private List<HistoryDetailsOneDayBean.OneDayAttendance> listDatas = new ArrayList<HistoryDetailsOneDayBean.OneDayAttendance>();

	/* HistoryAttendancBean.HistoryDetails 信息 */
	private HistoryAttendancBean.HistoryDetails attendance;

	/** activity中的数据 */
	private TextView tv_date, tv_status;

	private View rl_no_list_data;

	private ListView lv_time;

	/**
	 * Built over listDatas in init; the list is updated in place and the adapter is told to
	 * refresh, so the adapter keeps seeing the same list.
	 */
	private HistoryAttendanceDetailsAdapter mAdapter;

	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_attendance_details);
		getIntentData();
		initViews();
		init();
		getNetDatas();
	}

	/**
	 * Uses request code 0, but onEventRunEnd does not check the code, because this screen sends
	 * only this one request.
	 */
	private void getNetDatas() {
		StudentBean userInfo = getUsetIfor();
		if (userInfo != null && attendance != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", "" + userInfo.getFK_USERID());
			// The date string sent is the TIME of the bean passed at launch, so the server answers
			// for that single day.
			map.put("DateStr", attendance.getTIME());
			pushEvent(0, HttpURL.HTTP_GetAttendDetailsByTimeAndStudent, map);
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			attendance = (com.garnovo.parent.attendance.bean.HistoryAttendancBean.HistoryDetails) intent.getSerializableExtra(DATA_KEY);
		}
		// finish() does not stop onCreate, so initViews, init and getNetDatas still run; that is
		// why getNetDatas checks attendance again before building the request.
		if (attendance == null) {
			SysUtil.showShortToast(this, "初始化错误！");
			finish();
		}
	}

	private void initViews() {
		lv_time = (ListView) findViewById(R.id.lv_time);
		rl_no_list_data = (View) findViewById(R.id.rl_no_list_data);
	}

	private void init() {
		userInfo = getUsetIfor();
		if (userInfo != null) {
			setDefinedTitle(userInfo.getNAME());
		}
		setBackListener();
		View headerView = initHeaderView();
		mAdapter = new HistoryAttendanceDetailsAdapter(this, listDatas, R.layout.item_history_attendance_details);
		// The header is added before setAdapter, the order older Android releases require for
		// addHeaderView.
		lv_time.addHeaderView(headerView);
		lv_time.setAdapter(mAdapter);
	}

	/**
	 * 返回HeadView视图
	 */
	private View initHeaderView() {
		// Inflated with no parent; the ListView gives the header its layout once it is added.
		View headerView = getLayoutInflater().inflate(R.layout.header_history_attendance_details, null);
		tv_date = (TextView) headerView.findViewById(R.id.tv_date);
		tv_status = (TextView) headerView.findViewById(R.id.tv_status);
		return headerView;
	}

	public static void launch(Activity activity, HistoryAttendancBean.HistoryDetails bean) {
		Intent intent = new Intent(activity, HistoryAttendanceDetailsActivity.class);
		intent.putExtra(DATA_KEY, bean);
		activity.startActivity(intent);
	}

	/**
	 * Maps the server state code to a label and colour: 0 is shown in black, while 1, 2, 3 and -1
	 * are shown in red, e.g. 1 gives "迟到" in red. Any other value leaves the previous text and
	 * colour as they were.
	 */
	private void setStatus(int status) {
		if (status == 0) {
			tv_status.setText("正常");
			tv_status.setTextColor(getResources().getColor(R.color.text_black_tv));
		} else if (status == 1) {
			tv_status.setText("迟到");
			tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
		} else if (status == 2) {
			tv_status.setText("早退");
			tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
		} else if (status == 3) {
			tv_status.setText("缺勤");
			tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
		} else if (status == -1) {
			tv_status.setText("异常");
			tv_status.setTextColor(getResources().getColor(R.color.text_red_tv));
		}
	}

	@Override
	public void onEventRunEnd(int code, String event) {
		super.onEventRunEnd(code, event);
		// A null or unparsable reply, or one with no response body, changes nothing on screen.
		HistoryDetailsOneDayResponse res = (HistoryDetailsOneDayResponse) ParseUtils.parseJson(event, HistoryDetailsOneDayResponse.class);
		if (res != null && res.getResponse() != null) {
			HistoryDetailsOneDayBean oneDayBean = res.getResponse();
			setStatus(oneDayBean.getSTATE());
			tv_date.setText(oneDayBean.getTIME());
			// Only a non-empty DETAILS list replaces the old rows; clearing first avoids
			// duplicated rows if a reply arrives again.
			if (oneDayBean.getDETAILS() != null && oneDayBean.getDETAILS().size() > 0) {
				listDatas.clear();
				listDatas.addAll(oneDayBean.getDETAILS());
				mAdapter.notifyDataSetChanged();
				rl_no_list_data.setVisibility(View.GONE);
			} else {
				// When DETAILS is null or empty the old rows stay in the list, and the empty-state
				// view is shown over them.
				rl_no_list_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onExceptionEolor(int code, String event) {
		super.onExceptionEolor(code, event);
	}
}
