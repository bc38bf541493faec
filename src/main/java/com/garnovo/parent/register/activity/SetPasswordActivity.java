/*
 * Registration variant for the invite flow. It hides the invite link, adds the StudentID from its
 * launching intent to the register request and sends it to a different endpoint. On success it
 * opens the parent-info screen with that student id and the verified phone instead of only
 * closing.
 */
package com.garnovo.parent.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.http.HttpURL;

import java.util.Map;

/**
 * 按邀请码确认学生后注册家长账号，成功后完善家长信息
 */
public class SetPasswordActivity extends NewRegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_invite_register).setVisibility(View.GONE);
	}

	@Override
	protected void register(Map<String, String> map) {
		map.put("StudentID", getIntent().getStringExtra(ConfirmStudentInfoActivity.STUDENT_ID_KEY));
		pushEvent(1, true, HttpURL.HTTP_RegisterParent, map);
	}

	@Override
	protected void onRegisterSucceed() {
		Intent intent = new Intent(this, ConsummateParentInfoActivity.class);
		intent.putExtra("student_id", getIntent().getStringExtra(ConfirmStudentInfoActivity.STUDENT_ID_KEY));
		intent.putExtra("student_phone", phone);
		startActivity(intent);
		finish();
	}
}
