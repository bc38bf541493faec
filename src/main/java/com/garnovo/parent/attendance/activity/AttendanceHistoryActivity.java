/*
 * Shows the student's attendance statistics split into five categories (all, late, leave early,
 * absent and other), each with a count and a tappable tab. It lists the records of the selected
 * tab. The three view lists filled in initViews are parallel and indexed 0 to 4 in that category
 * order, and onClick, onSelectStatus, updateDataSource and setAttendanceData all depend on it. One
 * request under code 0 fetches the statistics; a successful response is stored, fills the counts
 * and selects tab 0. Later tab taps only refilter the stored data without a new request, and
 * tapping a row opens the details screen for that record.
 */
package com.garnovo.parent.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.adapter.HistoryAttendanceAdapter;
import com.garnovo.parent.attendance.bean.HistoryAttendancBean;
import com.garnovo.parent.attendance.response.HistoryAttendancResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤历史
 */
public class AttendanceHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 所有状态的标签
	 */
	private List<LinearLayout> listLinearLayout = new ArrayList<LinearLayout>();

	/**
	 * 所有状态的提示文字
	 */
	private List<TextView> listTvTip = new ArrayList<TextView>();

	/**
	 * 所有状态的数量
	 */
	private List<TextView> listTvNumber = new ArrayList<TextView>();

	/**
	 * 考勤项的列表
	 */
	private ListView lv_history;

	/**
	 * 没有数据的默认控件
	 */
	private View rl_default_no_data;

	/**
	 * 重新加载
	 */
	private View but_reload;
	private HistoryAttendanceAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; updateDataSource clears and refills this same instance so
	 * the adapter shows the change after notifyDataSetChanged.
	 */
	private List<HistoryAttendancBean.HistoryDetails> listDatas = new ArrayList<HistoryAttendancBean.HistoryDetails>();
	/**
	 * 考勤本地数据
	 */
	private HistoryAttendancBean historyAttendancBean;
	private TextView tv_no_data;
	private TextView tv_refresh_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_history);
		initViews();
		initEvents();
		init();
		getNetDatas();
	}

	/**
	 * 获取网络数据
	 */
	private void getNetDatas() {
		// Without a current student no request is sent and the screen stays as initialised;
		// but_reload calls this method again.
		StudentBean stu = getUsetIfor();
		if (stu != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserID", stu.getFK_USERID() + "");
			pushEvent(0, HttpURL.HTTP_GetAttendStatisWithStudent, map);
		}
	}

	private void initViews() {
		// 所有状态标签
		LinearLayout ll_total = (LinearLayout) findViewById(R.id.ll_total);
		TextView tv_total_number_tip = (TextView) findViewById(R.id.tv_total_number_tip);
		TextView tv_total_number = (TextView) findViewById(R.id.tv_total_number);

		// 迟到
		LinearLayout ll_delay = (LinearLayout) findViewById(R.id.ll_delay);
		TextView tv_delay_number_tip = (TextView) findViewById(R.id.tv_delay_number_tip);
		TextView tv_delay_number = (TextView) findViewById(R.id.tv_delay_number);

		// 早退
		LinearLayout ll_leave_early = (LinearLayout) findViewById(R.id.ll_leave_early);
		TextView tv_leave_early_number_tip = (TextView) findViewById(R.id.tv_leave_early_number_tip);
		TextView tv_leave_early_number = (TextView) findViewById(R.id.tv_leave_early_number);

		// 缺勤
		LinearLayout ll_absenteeism = (LinearLayout) findViewById(R.id.ll_absenteeism);
		TextView tv_absenteeism_number_tip = (TextView) findViewById(R.id.tv_absenteeism_number_tip);
		TextView tv_absenteeism_number = (TextView) findViewById(R.id.tv_absenteeism_number);

		// 非正常
		LinearLayout ll_exception = (LinearLayout) findViewById(R.id.ll_exception);
		TextView tv_exception_number_tip = (TextView) findViewById(R.id.tv_exception_number_tip);
		TextView tv_exception_number = (TextView) findViewById(R.id.tv_exception_number);

		// The add order fixes each category's index across all three lists: 0 all, 1 late, 2 leave
		// early, 3 absent, 4 other; onClick's constants and setAttendanceData's indexes must match
		// it.
		listLinearLayout.add(ll_total);
		listLinearLayout.add(ll_delay);
		listLinearLayout.add(ll_leave_early);
		listLinearLayout.add(ll_absenteeism);
		listLinearLayout.add(ll_exception);

		listTvNumber.add(tv_total_number);
		listTvNumber.add(tv_delay_number);
		listTvNumber.add(tv_leave_early_number);
		listTvNumber.add(tv_absenteeism_number);
		listTvNumber.add(tv_exception_number);

		listTvTip.add(tv_total_number_tip);
		listTvTip.add(tv_delay_number_tip);
		listTvTip.add(tv_leave_early_number_tip);
		listTvTip.add(tv_absenteeism_number_tip);
		listTvTip.add(tv_exception_number_tip);

		lv_history = (ListView) findViewById(R.id.lv_history);

		rl_default_no_data = findViewById(R.id.rl_default_no_data);
		but_reload = findViewById(R.id.but_reload);
		findViewById(R.id.iv_refresh_tip).setVisibility(View.GONE);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_refresh_tip = (TextView) findViewById(R.id.tv_refresh_tip);
	}

	/**
	 * 设置事件
	 */
	private void initEvents() {
		// Only the five tabs and the reload button get click handling here; row taps go to
		// onItemClick.
		for (int i = 0; i < listLinearLayout.size(); i++) {
			listLinearLayout.get(i).setOnClickListener(this);
		}
		but_reload.setOnClickListener(this);
		lv_history.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据内容
	 */
	private void init() {
		setBackListener();
		setDefinedTitle("考勤历史");
		mAdapter = new HistoryAttendanceAdapter(this, listDatas, R.layout.item_history_attendance);
		lv_history.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_total:
			onSelectStatus(0);
			break;
		case R.id.ll_delay:
			onSelectStatus(1);
			break;
		case R.id.ll_leave_early:
			onSelectStatus(2);
			break;
		// For example, tapping ll_absenteeism calls onSelectStatus(3), which highlights the
		// index-3 tip and count views and fills the list from getABSENCE.
		case R.id.ll_absenteeism:
			onSelectStatus(3);
			break;
		case R.id.ll_exception:
			onSelectStatus(4);
			break;
		case R.id.but_reload:
			getNetDatas();
			break;
		default:
			break;
		}
	}

	private void onSelectStatus(int currentPosition) {
		// 更新条目的状态
		for (int i = 0; i < 5; i++) {
			listTvNumber.get(i).setSelected(false);
			listTvTip.get(i).setSelected(false);
		}
		listTvNumber.get(currentPosition).setSelected(true);
		listTvTip.get(currentPosition).setSelected(true);
		// Selection is updated before the data, so the tapped tab is highlighted even when no data
		// has loaded and the empty panel shows.
		updateDataSource(currentPosition);
	}

	/**
	 * 更新数据源
	 * 
	 * @param currentPosition:当前的位置
	 */
	private void updateDataSource(int currentPosition) {
		// Before any successful response there is nothing to filter, so tapping a tab only shows
		// the empty panel, with reload hidden.
		if (historyAttendancBean == null) {
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_history.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.GONE);
			but_reload.setVisibility(View.GONE);
			tv_refresh_tip.setVisibility(View.VISIBLE);
			tv_refresh_tip.setTextSize(24f);
			tv_refresh_tip.setText("暂时还没有考勤信息哦！");
		} else {
			// Clearing before the switch means a null History, empty DETAILS or unknown position
			// leaves the list empty, which leads to the empty-panel branch below.
			listDatas.clear();
			switch (currentPosition) {
			// 所有
			case 0:
				HistoryAttendancBean.History all = historyAttendancBean.getALL();
				if (all != null && all.getDETAILS() != null && all.getDETAILS().size() > 0) {
					listDatas.addAll(all.getDETAILS());
				}
				break;
			// 迟到
			case 1:
				HistoryAttendancBean.History delay = historyAttendancBean.getLATE();
				if (delay != null && delay.getDETAILS() != null && delay.getDETAILS().size() > 0) {
					listDatas.addAll(delay.getDETAILS());
				}
				break;
			// 早退
			case 2:
				HistoryAttendancBean.History leaveEarly = historyAttendancBean.getEARLY();
				if (leaveEarly != null && leaveEarly.getDETAILS() != null && leaveEarly.getDETAILS().size() > 0) {
					listDatas.addAll(leaveEarly.getDETAILS());
				}
				break;
			// 缺勤
			case 3:
				HistoryAttendancBean.History absence = historyAttendancBean.getABSENCE();
				if (absence != null && absence.getDETAILS() != null && absence.getDETAILS().size() > 0) {
					listDatas.addAll(absence.getDETAILS());
				}
				break;
			// 其他
			case 4:
				HistoryAttendancBean.History other = historyAttendancBean.getOTHER();
				if (other != null && other.getDETAILS() != null && other.getDETAILS().size() > 0) {
					listDatas.addAll(other.getDETAILS());
				}
				break;
			default:
				break;
			}
			// Notifying even when the list ended up empty removes the rows left over from the
			// previous tab.
			mAdapter.notifyDataSetChanged();
			if (listDatas.size() > 0) {
				rl_default_no_data.setVisibility(View.GONE);
				lv_history.setVisibility(View.VISIBLE);
			} else {
				rl_default_no_data.setVisibility(View.VISIBLE);
				lv_history.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.GONE);
				but_reload.setVisibility(View.GONE);
				tv_refresh_tip.setVisibility(View.VISIBLE);
				tv_refresh_tip.setTextSize(24f);
				tv_refresh_tip.setText("暂时还没有考勤信息哦！");
			}
		}
	}

	@Override
	public void onEventRunEnd(int requestCode, String event) {
		super.onEventRunEnd(requestCode, event);
		switch (requestCode) {
		case 0:
			onGetHistoryDataBack(event);
			break;
		default:
			break;
		}
	}

	@Override
	public void onExceptionEolor(int requestCode, String event) {
		super.onExceptionEolor(requestCode, event);
		switch (requestCode) {
		case 0:
			// Only a request failure shows the reload button so the user can call getNetDatas
			// again; the empty-response paths keep it hidden.
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_history.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.GONE);
			but_reload.setVisibility(View.VISIBLE);
			tv_refresh_tip.setVisibility(View.VISIBLE);
			tv_refresh_tip.setTextSize(24f);
			tv_refresh_tip.setText("系统异常，请稍后重试！");
			break;
		default:
			break;
		}
	}

	private void onGetHistoryDataBack(String event) {
		// A null result or missing response body goes to the empty-state branch and leaves any
		// previously stored historyAttendancBean in place for later tab taps.
		HistoryAttendancResponse res = (HistoryAttendancResponse) ParseUtils.parse(event, HistoryAttendancResponse.class);
		if (res != null && res.getResponse() != null) {
			// Stored so tab taps can refilter without another request; setAttendanceData must run
			// after this assignment because it reads the field without a null check.
			historyAttendancBean = res.getResponse();
			setAttendanceData();
			// Each load resets the selection to the all tab, so a reload drops the previously
			// chosen tab.
			onSelectStatus(0);
		} else {
			rl_default_no_data.setVisibility(View.VISIBLE);
			lv_history.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.GONE);
			but_reload.setVisibility(View.GONE);
			tv_refresh_tip.setVisibility(View.VISIBLE);
			tv_refresh_tip.setTextSize(24f);
			tv_refresh_tip.setText("暂时还没有考勤信息哦！");
		}
	}

	/**
	 * 设置考勤数据
	 */
	private void setAttendanceData() {
		// Each count is shown through string concatenation, so a COUNT of 3 shows "3"; a null
		// category shows "0" rather than keeping the previous text.
		HistoryAttendancBean.History all = historyAttendancBean.getALL();
		if (all != null) {
			listTvNumber.get(0).setText(all.getCOUNT() + "");
		} else {
			listTvNumber.get(0).setText("0");
		}
		HistoryAttendancBean.History late = historyAttendancBean.getLATE();
		if (late != null) {
			listTvNumber.get(1).setText(late.getCOUNT() + "");
		} else {
			listTvNumber.get(1).setText("0");
		}
		HistoryAttendancBean.History early = historyAttendancBean.getEARLY();
		if (early != null) {
			listTvNumber.get(2).setText(early.getCOUNT() + "");
		} else {
			listTvNumber.get(2).setText("0");
		}
		HistoryAttendancBean.History absence = historyAttendancBean.getABSENCE();
		if (absence != null) {
			listTvNumber.get(3).setText(absence.getCOUNT() + "");
		} else {
			listTvNumber.get(3).setText("0");
		}
		HistoryAttendancBean.History other = historyAttendancBean.getOTHER();
		if (other != null) {
			listTvNumber.get(4).setText(other.getCOUNT() + "");
		} else {
			listTvNumber.get(4).setText("0");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listDatas directly, which matches the rows because the adapter was
		// built on this same list instance and the list is refilled only before
		// notifyDataSetChanged.
		HistoryAttendanceDetailsActivity.launch(this, listDatas.get(position));
	}
}
