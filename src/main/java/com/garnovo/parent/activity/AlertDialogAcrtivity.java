/*
 * Shows a two-button dialog reporting that the account signed in on another phone, and lets the
 * user either sign back in or exit. Re-login builds a Tencent IM user from the inherited
 * beanBase's user id and signature and reports the outcome by toast. Exit tears down the session
 * in order: IM logout, stopping JPush, clearing stored preferences, opening the login screen, then
 * finishing all activities through ParentApplication.
 */
package com.garnovo.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.utils.SysUtil;

/**
 * 
 * @ClassName: AlertDialogAcrtivity
 * @Description: 下线通知
 * 
 */
public class AlertDialogAcrtivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout lLayout_bg;
	private Button btn_pos;
	private Button btn_neg;
	private ImageView img_line;
	private TextView txt_msg;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_alertdialog);
		// Touches outside the dialog do not close it, so the user must pick one of the two
		// buttons.
		setFinishOnTouchOutside(false);
		inti();
	}

	private void inti() {

		lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("下线通知");

		txt_msg = (TextView) findViewById(R.id.txt_msg);
		txt_msg.setText("  您的帐号于另一台手机上登录。 ");

		// The negative button carries the re-login label and the positive button carries exit;
		// onClick routes by these ids, not by the labels.
		btn_neg = (Button) findViewById(R.id.btn_neg);
		btn_neg.setText("重新登录 ");
		btn_pos = (Button) findViewById(R.id.btn_pos);
		btn_pos.setText(" 退 出  ");

		img_line = (ImageView) findViewById(R.id.img_line);

		btn_neg.setOnClickListener(this);
		btn_pos.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_neg:							// 重新登录
			// Without beanBase no login is attempted, yet the dialog still closes below.
			if(beanBase!=null){
				LoginOut(AlertDialogAcrtivity.this, beanBase.getFK_USERID()+"", beanBase.getUSERSIG());
			}
			// Closes at once; the login outcome arrives later through the TIMCallBack toasts.
			finish();
			break;
		case R.id.btn_pos:							// 退出
			// Logging out of IM and stopping push come before the stored session is wiped and the
			// login screen opens.
			TIMManager.getInstance().logout();
			// 停止极光推送的服务
			JPushInterface.stopPush(AlertDialogAcrtivity.this);
			removeData();
			LoginActivity.launch(AlertDialogAcrtivity.this, 0);
			ParentApplication.finishAllActivity();
			break;
		}
	}

	/**
	 * Deletes six preference keys holding the parent's identity, ids, student list, current
	 * student, user id/type/usersig and push data.
	 */
	private void removeData() {
		// 清除身份
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "USER_PARENT_INFOR");
		// 清除id
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "KEY_PARENT_ID_ON_UNBOUNT_STUDENT");
		// 清除学生列表
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "USER_PARENT_STUDENTS_INFOR");
		// 清除左侧信息列表数据
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "KEY_WM_CURRENT_STUDENT_INFO");
		// 清除本地用户id,类型,usersig
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "KEY_USER_PARENT_INFOR_DATA");
		// 清除推送返回
		PreferencesService.removeSetting(AlertDialogAcrtivity.this, "KEY_LOGIN_PARENT_FACILITY");
	}

	/**
	 * 
	 * @Title: LoginOut
	 * @Description: 退出之后重新登陆  自动登陆 
	 * @param @param context
	 * @return void
	 */
	public void LoginOut(final Context context, String useRId,String sing) {

		// The id given to setAppIdAt3rd is the same number passed as the first argument to login
		// below.
		TIMUser user = new TIMUser();
		// 账号类型
		user.setAccountType(String.valueOf(6202));
		// 业务ID 由腾讯分配
		user.setAppIdAt3rd(String.valueOf(1400011874));
		// 用户名
		user.setIdentifier(String.valueOf(useRId));
		// appid
		TIMManager.getInstance().login(1400011874, user, sing, new TIMCallBack() {
					@Override
					public void onSuccess() {
						SysUtil.showShortToast(context, "重新登录成功！");
					}

					// The error code and message are ignored; only a failure toast is shown.
					@Override
					public void onError(int i, String s) {
						SysUtil.showShortToast(context, "重新登录失败！");
					}
				});
	}
}
