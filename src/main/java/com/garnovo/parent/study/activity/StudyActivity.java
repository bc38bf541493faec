package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.db.DrumStatisticsDB;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.operation_module.activity.JobListActvity;

/**
 * 学习：作业、通知、请假入口及未读数（推送统计存于 DrumStatisticsDB），收到推送广播时刷新
 */
public class StudyActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_homework_num, tv_notice_num, tv_leave_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		setDefinedTitle("学习");
		setBackListener();
		tv_homework_num = (TextView) findViewById(R.id.tv_homework_num);
		tv_notice_num = (TextView) findViewById(R.id.tv_notice_num);
		tv_leave_num = (TextView) findViewById(R.id.tv_leave_num);
		findViewById(R.id.ll_homework).setOnClickListener(this);
		findViewById(R.id.ll_notice).setOnClickListener(this);
		findViewById(R.id.ll_leave).setOnClickListener(this);
		enabledRegisterReceiver(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showDrum();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		showDrum();
	}

	/**
	 * 显示各模块未读数
	 */
	private void showDrum() {
		DrumStatisticsBean bean = new DrumStatisticsDB(this).select(1);
		setNum(tv_homework_num, bean == null ? 0 : bean.getHOMEWORKNUM());
		setNum(tv_notice_num, bean == null ? 0 : bean.getNOTICENUM());
		setNum(tv_leave_num, bean == null ? 0 : bean.getLEAVENUM());
	}

	private void setNum(TextView tv, int num) {
		tv.setText(String.valueOf(num));
		tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_homework:
			if (isHaveWMPermission(0)) {
				openActivity(JobListActvity.class);
			} else {
				HomeWorkFragmentActivity.launch(this);
			}
			break;
		case R.id.ll_notice:
			NotificationActivity.launch(this);
			break;
		case R.id.ll_leave:
			LeaveAcitivty.launch(this);
			break;
		}
	}
}
