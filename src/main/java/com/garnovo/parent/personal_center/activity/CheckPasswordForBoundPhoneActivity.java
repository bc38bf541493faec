/*
 * Verifies the current password before the user may change the bound phone number. Tapping next
 * reads the account from getUserAccount and compares its stored password with the typed text. On a
 * match it opens ModifyPhoneActivity and finishes itself; each failure shows a toast and leaves
 * the page open.
 */
package com.garnovo.parent.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.AccountBean;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.EditTextInputPasswordListener;
import com.garnovo.parent.utils.SysUtil;

/**
 * 输入原来密码进行验证   改绑手机（密码验证页面）
 */
public class CheckPasswordForBoundPhoneActivity extends BaseActivity implements View.OnClickListener {
	private StudentBean userInfo;
	private static final int REQUEST_CODE = 0xD4;
	private EditText et_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_password_for_bound_phone);
		initViews();
		init();
	}

	private void init() {
		userInfo = getUsetIfor();
	}

	private void initViews() {
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.but_next).setOnClickListener(this);
		((TextView) findViewById(R.id.title_centre_tv)).setText("改绑手机");

		et_pass = (EditText) findViewById(R.id.et_pass);
		// Attaches the shared password-input listener, which is given both this activity and the
		// field.
		et_pass.addTextChangedListener(new EditTextInputPasswordListener(this, et_pass));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_next:
				check();
				break;
			case R.id.back_tv:
				this.finish();
				break;
		}
	}

	private void check() {
		AccountBean accountBean = getUserAccount();
		// Fails before reading the input when there is no account or no stored password to compare
		// against.
		if (accountBean == null || TextUtils.isEmpty(accountBean.getPasswd())) {
			SysUtil.showShortToast(this, "验证失败！");
			return;
		}
		String pwd = et_pass.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			SysUtil.showShortToast(this, R.string.hint_check_pass);
			return;
		}
		// Exact, case-sensitive comparison with no trimming, so "abc " does not match "abc".
		if (!pwd.equals(accountBean.getPasswd())) {
			SysUtil.showShortToast(this, "密码输入错误！");
			return;
		}

		Intent intent = new Intent(this, ModifyPhoneActivity.class);
		startActivity(intent);
		// Finished so that going back from ModifyPhoneActivity skips this verification page.
		this.finish();
	}
}
