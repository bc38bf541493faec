/*
 * Shows whether the current student has an attendance card bound, either as the card number with
 * the student's name or as an "add" prompt. The card number comes from the launching intent, and
 * either clickable control opens the modify screen with that number. After a successful bind, that
 * screen posts a ModifyAttendanceEvent over EventBus. This screen receives it while registered,
 * from init until onDestroy, and redraws itself with the new number.
 */
package com.garnovo.parent.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.attendance.event.ModifyAttendanceEvent;
import com.garnovo.parent.utils.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManageStudentAttendanceCardActivity extends BaseActivity implements View.OnClickListener {

	private static final String CARD_KEY = "card_key";

	private RelativeLayout rl_binded;

	private TextView tv_name, tv_rebind, tv_card_number;

	private LinearLayout ll_not_bind;

	private ImageView iv_add_card;

	/**
	 * Null or empty means no card is bound; it is replaced by the number carried in each
	 * ModifyAttendanceEvent.
	 */
	private String cardNumber;

	private StudentBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_student_attendance_card);
		getIntentDatas();
		initViews();
		initEvents();
		init();
	}

	private void getIntentDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			cardNumber = intent.getStringExtra(CARD_KEY);
		}
	}

	public static void launch(Activity activity, String carNumber) {
		Intent intent = new Intent(activity, ManageStudentAttendanceCardActivity.class);
		intent.putExtra(CARD_KEY, carNumber);
		activity.startActivity(intent);
	}

	private void initViews() {
		rl_binded = (RelativeLayout) findViewById(R.id.rl_binded);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_rebind = (TextView) findViewById(R.id.tv_rebind);
		tv_card_number = (TextView) findViewById(R.id.tv_card_number);
		ll_not_bind = (LinearLayout) findViewById(R.id.ll_not_bind);
		iv_add_card = (ImageView) findViewById(R.id.iv_add_card);
	}

	private void initEvents() {
		tv_rebind.setOnClickListener(this);
		iv_add_card.setOnClickListener(this);
	}

	private void init() {
		setBackListener();
		setDefinedTitle("考勤卡号");
		// Registration happens before the userInfo check, so even when init calls finish(), the
		// unregister in onDestroy has a matching register.
		EventBus.getDefault().register(this);
		userInfo = getUsetIfor();
		if (userInfo != null) {
			setCardInfo();
		} else {
			SysUtil.showShortToast(this, "初始化失败！");
			finish();
		}
	}

	/**
	 * Switches between the two layouts based only on whether cardNumber is empty. The bound branch
	 * reads userInfo's name, so it relies on userInfo having been loaded in init.
	 */
	private void setCardInfo() {
		if (TextUtils.isEmpty(cardNumber)) {
			// 未绑定
			rl_binded.setVisibility(View.GONE);
			ll_not_bind.setVisibility(View.VISIBLE);
		} else {
			// 绑定
			rl_binded.setVisibility(View.VISIBLE);
			ll_not_bind.setVisibility(View.GONE);
			tv_card_number.setText(cardNumber);
			tv_name.setText(userInfo.getNAME());
		}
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
			setCardInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both the rebind text and the add icon open the same modify screen, passing the
			// current number, which may be null, so it can pre-fill the input and block
			// resubmitting it.
			case R.id.tv_rebind:
				// 点击-->绑定卡号
				ModifyStudentAttendanceCardActivty.launch(this, cardNumber);
				break;
			case R.id.iv_add_card:
				// 点击添加-->绑定卡号
				ModifyStudentAttendanceCardActivty.launch(this, cardNumber);
				break;
		}
	}
}
