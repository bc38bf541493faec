/*
 * Shows the confirmation screen after a successful phone rebind; onClick finishes on any click, so
 * both the back label and the confirm button close it.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;

public class ModifyPhoneSucceedActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_succeed);
		init();
	}
	
	private void init(){
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.but_succeed).setOnClickListener(this);
		((TextView)findViewById(R.id.title_centre_tv)).setText("改绑手机");
	}

	@Override
	public void onClick(View v) {
		// No view check is needed since every registered view has the same action.
		finish();
	}
	
}
