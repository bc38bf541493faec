/*
 * Hosts TotalDynamicsActivity and GoSchoolActivity as two TabHost tabs tagged A_TAB and B_TAB, and
 * switches between them from two TextViews. onCreate finds the TextViews, makes this activity
 * their click listener, then builds the tabs. onClick marks the tapped TextView selected, clears
 * the other and shows the tab whose tag matches.
 */
package com.garnovo.parent.education_dynamics.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnovo.parent.R;

/**
 * 描述 : 教育动态主界面
 */
public class EducationDynamicMainActivity extends TabActivity implements View.OnClickListener {
    /** TabHost管理 */
    private TabHost mTabHost;
    private Intent totalDynamicsIntent, goSchoolIntent;
    private TextView tv_total_dynamic, tv_go_school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_dynamic_main);
        // initViews must run first, because initEvents and setTabIntent both dereference the
        // TextViews it looks up.
        initViews();
        initEvents();
        init();
    }

    private void initViews() {
        tv_total_dynamic = (TextView) findViewById(R.id.tv_total_dynamic);
        tv_go_school = (TextView) findViewById(R.id.tv_go_school);
    }

    private void initEvents() {
        tv_total_dynamic.setOnClickListener(this);
        tv_go_school.setOnClickListener(this);
    }

    private void init() {
        initTabHost();
    }

    private void initTabHost() {
        // Both intents must exist before setTabIntent, which hands them to buildTabSpec as tab
        // content.
        totalDynamicsIntent = new Intent(this, TotalDynamicsActivity.class);
        goSchoolIntent = new Intent(this, GoSchoolActivity.class);
        setTabIntent();
    }

    /**
     * 设置TabIntent
     */
    private void setTabIntent() {
        // Assigned before the addTab calls, because buildTabSpec reads mTabHost.
        mTabHost = getTabHost();
        // These tags must match the strings passed to setCurrentTabByTag in onClick, or a click
        // will not switch tabs.
        mTabHost.addTab(buildTabSpec("A_TAB", "A", totalDynamicsIntent));
        mTabHost.addTab(buildTabSpec("B_TAB", "B", goSchoolIntent));
        // The first tab added becomes the current one, so the first TextView starts selected to
        // match it.
        tv_total_dynamic.setSelected(true);
        tv_go_school.setSelected(false);
    }

    private TabHost.TabSpec buildTabSpec(String tag, String resLabel, Intent content) {
        return mTabHost.newTabSpec(tag).setIndicator(resLabel).setContent(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_total_dynamic:
                tv_total_dynamic.setSelected(true);
                tv_go_school.setSelected(false);
                mTabHost.setCurrentTabByTag("A_TAB");
                break;
            case R.id.tv_go_school:
                tv_total_dynamic.setSelected(false);
                tv_go_school.setSelected(true);
                mTabHost.setCurrentTabByTag("B_TAB");
                break;
        }
    }

}
