/*
 * Shows a school's education-news labels as a horizontal tab strip above a pager that holds one
 * list fragment per label. onCreate reads the school from the intent, wires views and listeners,
 * builds empty adapters, then requests the labels with event code 0. onEventRunEnd routes that
 * reply to onGetLabelBack, which refills both lists and refreshes both adapters. Label taps and
 * page swipes each mark one label checked, keeping the strip and the pager in step. listLabels and
 * listFragments are read by the same index, so label i belongs to page i.
 */
package com.garnovo.parent.education_dynamics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.education_dynamics.activity.fragment.EducationListFragment;
import com.garnovo.parent.education_dynamics.adapter.EducationListLabelAdapter;
import com.garnovo.parent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.parent.education_dynamics.bean.EducationListLabelBean;
import com.garnovo.parent.education_dynamics.response.EducationListLabelResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.dialog.ProgressDialog;
import com.garnovo.parent.view.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教育动态列表activity 总入口
 */
public class TotalDynamicsActivity extends BaseFranmetActivity implements RecyclerItemClickListener.OnRecyclerViewItemListener,ViewPager.OnPageChangeListener,View.OnClickListener{
    /** 切换标签列表 */
    private RecyclerView recycler_view;
    private EducationListLabelAdapter mLabelAdapter;

    /** 标签对应的列表 pager*/
    private ViewPager view_pager;
    private MyPagerAdapter mPagerAdapter;

    private Button btn_function;
    private View rl_default_title_layout,but_reload,ll_content,rl_default_no_data;
    private TextView title_centre_tv;
    /**
     * Null when the activity was started without the "school_data" extra; init then hides the
     * title bar and function button, and the label request is sent without an OrgID.
     */
    private EducationDynamicSchoolBean.School currentSchool;

    /** label 标签集合*/
    private List<EducationListLabelBean> listLabels = new ArrayList<EducationListLabelBean>();

    /** pager 集合列表*/
    private List<EducationListFragment> listFragments = new ArrayList<EducationListFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_dynamics);
        //init progress dialog
        Activity activity = getParent();
        // The progress dialog is only created here when this activity runs inside a parent
        // activity; otherwise this line leaves it untouched.
        if(activity!=null) {
            progress = new ProgressDialog(activity);
        }
        // Order matters: init reads currentSchool, initEvents needs the views found by initViews,
        // and both adapters must exist before getLabelDatas so its reply can notify them.
        getIntentDatas();
        initViews();
        initEvents();
        init();
        getLabelDatas();
    }
    private void getIntentDatas() {
        Intent intent = getIntent();
        if(intent!=null) {
            currentSchool = (EducationDynamicSchoolBean.School)intent.getSerializableExtra("school_data");
        }
    }
    /**
     * Stores the school under "school_data", the same key getIntentDatas reads back as a
     * Serializable.
     */
    public static void launch(Activity activity, EducationDynamicSchoolBean.School mCurrentSchool) {
        Intent intent = new Intent(activity, TotalDynamicsActivity.class);
        intent.putExtra("school_data", mCurrentSchool);
        activity.startActivity(intent);
    }
    /**
     * 获取标签列表
     */
    private void getLabelDatas() {
        Map<String, String> map = new HashMap<String, String>();
        if(currentSchool!=null) {
            // The org id is turned into a string by concatenation, so an id of 12 is sent as "12".
            map.put("OrgID","" + currentSchool.getORGID());
        }
        // Event code 0 ties the reply to case 0 in onEventRunEnd and in onExceptionEolor.
        pushEvent(0, HttpURL.HTTP_GetEdtTopice, map);
    }
    /**
     * 初始化views
     */
    private void initViews() {
        rl_default_title_layout = findViewById(R.id.rl_default_title_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        but_reload = findViewById(R.id.but_reload);
        ll_content = findViewById(R.id.ll_content);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
    }

    /**
     * 添加事件
     */
    private void initEvents() {
        // Taps on label items arrive in onRecyclerViewItemClick.
        recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this,recycler_view,this));
        // Page changes, from swipes or setCurrentItem, arrive in onPageSelected.
        view_pager.setOnPageChangeListener(this);
        but_reload.setOnClickListener(this);
        btn_function.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        if(currentSchool!=null) {
            rl_default_title_layout.setVisibility(View.VISIBLE);
            btn_function.setVisibility(View.VISIBLE);
            title_centre_tv.setText(currentSchool.getORGNAME());
            btn_function.setText("校园简介");
        }else {
            rl_default_title_layout.setVisibility(View.GONE);
            btn_function.setVisibility(View.GONE);
        }
        initRecyclerView();
        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(mPagerAdapter);
    }

    /**
     * 初始化 标签recyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the labels a scrollable tab strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // The label adapter is built over listLabels, the same list that onGetLabelBack refills.
        mLabelAdapter = new EducationListLabelAdapter(listLabels,R.layout.item_list_dynamic_label);
        recycler_view.setAdapter(mLabelAdapter);
    }


    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // Checks only the tapped label; with three labels and a tap on 1 the flags become false,
        // true, false.
        for(int i=0;i<listLabels.size();i++) {
            if(position==i) {
                listLabels.get(i).setChecked(true);
            }else {
                listLabels.get(i).setChecked(false);
            }
        }
        mLabelAdapter.notifyDataSetChanged();

        // When the page actually changes, onPageSelected runs and repeats the same marking, then
        // scrolls the strip.
        view_pager.setCurrentItem(position);
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Same marking as a tap, so a swipe also moves the highlight to the label of the new page.
        for(int i=0;i<listLabels.size();i++) {
            if(position==i) {
                listLabels.get(i).setChecked(true);
            }else {
                listLabels.get(i).setChecked(false);
            }
        }
        mLabelAdapter.notifyDataSetChanged();

        // Keeps the checked label in view when the user swipes past labels that are off screen.
        recycler_view.smoothScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                getLabelDatas();
                break;
            case R.id.btn_function:
                //跳转到校园信息界面
                SchoolInfoActivity.launch(this,currentSchool);
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onEventRunEnd(int eventCode, String object) {
        // The base class handles the reply first; only event 0 is handled here.
        super.onEventRunEnd(eventCode, object);
        switch (eventCode) {
            case 0://获取label成功
                onGetLabelBack(object);
                break;
        }
    }
    /**
     * 获取到标签
     */
    private void onGetLabelBack(String object) {
        // A reply that fails to parse, or holds no labels, falls to the no-data branch below.
        EducationListLabelResponse res = (EducationListLabelResponse) ParseUtils.parseJson(object, EducationListLabelResponse.class);
        if(res!=null && res.getResponse()!=null && res.getResponse().size()>0) {
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

            // Both lists are cleared before refilling, so a reload from but_reload does not append
            // duplicates.
            listLabels.clear();
            listFragments.clear();

            // The raw cast copies the parsed response items into listLabels.
            listLabels.addAll((Collection) res.getResponse());

            // One new fragment per label, carrying its label, so both lists end up the same
            // length.
            for(int i=0;i<listLabels.size();i++) {
                EducationListFragment fragment = new EducationListFragment();
                fragment.setCurrentLabel(listLabels.get(i));
                listFragments.add(fragment);
            }
            // Index 0 exists because the branch above requires at least one label.
            listLabels.get(0).setChecked(true);
            mLabelAdapter.notifyDataSetChanged();
            // The pager adapter reads listFragments in getCount and getItem, so it is notified
            // only after the list is filled.
            mPagerAdapter.notifyDataSetChanged();
        }else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExceptionEolor(int eventCode, String object) {
        super.onExceptionEolor(eventCode, object);
        switch (eventCode) {
            case 0://获取label失败
                // A failed label request shows the same no-data layout as an empty reply.
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * view pager 适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments handed out by getItem are managed by the supplied fragment manager.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at the label's index rather than creating one, so page
            // i shows label i.
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            // Zero until labels load, so the pager stays empty before the first reply.
            return listFragments.size();
        }
    }
}
