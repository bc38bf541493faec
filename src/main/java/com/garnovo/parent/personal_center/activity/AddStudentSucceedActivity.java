/*
 * Shows a screen confirming that the child was added. The back button and the done button both
 * just finish it. This returns to AddChildActivity, whose onActivityResult then finishes that
 * screen too.
 */
package com.garnovo.parent.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;

/**
 * 添加孩子完成页面
 */
public class AddStudentSucceedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 完成
     */

    private View but_succeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_succeed);
        init();
    }

    private void init() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        but_succeed = findViewById(R.id.but_succeed);
        but_succeed.setOnClickListener(this);

        ((TextView) findViewById(R.id.title_centre_tv)).setText("添加完成");
    }

    @Override
    public void onClick(View v) {
      // Every view given this listener, back or done, simply finishes the screen.
      finish();
    }
}
