/*
 * Shows the reply to HttpURL.HTTP_GetSchoolList as a list of areas, each row holding a nested list
 * of its schools, and opens TotalDynamicsActivity with a tapped school. onCreate builds the views
 * and an adapter over listArea, then sends request 0. onEventRunEnd parses the reply into listArea
 * or shows the no-data view, and onExceptionEolor shows that view on failure. The but_reload
 * button sends the same request again.
 */
package com.garnovo.parent.education_dynamics.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.education_dynamics.bean.EducationDynamicSchoolBean;
import com.garnovo.parent.education_dynamics.response.EducationDynamicSchoolResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.view.ListViewEx;
import com.garnovo.parent.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 : 入学信息界面
 */
public class GoSchoolActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_view;
    private View rl_default_no_data;

    /**
     * Backing list shared with areaAdapter; it is filled in place and never replaced, so the
     * adapter keeps seeing its rows.
     */
    private List<EducationDynamicSchoolBean> listArea = new ArrayList<>();
    private AreaAdapter areaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_school);
        // When hosted as a tab this activity has a parent, and the dialog is built on that parent;
        // without one, this code leaves the inherited progress field untouched.
        Activity parent = getParent();
        if (parent != null) {
            progress = new ProgressDialog(parent);
        }
        initViews();
        initEvents();
        // init attaches areaAdapter before the first request, because the reply handler notifies
        // it.
        init();
        getNetDatas();
    }

    private void initViews() {
        lv_view = (ListView) findViewById(R.id.lv_view);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
    }

    private void init() {
        areaAdapter = new AreaAdapter(this, listArea, R.layout.item_education_dynamic_area);
        lv_view.setAdapter(areaAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_reload:
                getNetDatas();
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetDatas() {
        // No parameters are sent; request code 0 routes the reply and any error to the case 0
        // branches below.
        Map<String, String> map = new HashMap<>();
        pushEvent(0, HttpURL.HTTP_GetSchoolList, map);
    }

    @Override
    public void onEventRunEnd(int requestCode, String data) {
        super.onEventRunEnd(requestCode, data);
        switch (requestCode) {
            case 0:
                EducationDynamicSchoolResponse res = (EducationDynamicSchoolResponse) ParseUtils.parseJson(data,
                        EducationDynamicSchoolResponse.class);
                // A null parse result or a null payload shows the no-data view; an empty but
                // non-null list keeps the list visible with no rows.
                if (res != null && res.getResponse() != null) {
                    lv_view.setVisibility(View.VISIBLE);
                    rl_default_no_data.setVisibility(View.GONE);
                    // Rows are appended to whatever listArea already holds, not swapped in.
                    listArea.addAll(res.getResponse());
                    areaAdapter.notifyDataSetChanged();
                } else {
                    lv_view.setVisibility(View.GONE);
                    rl_default_no_data.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onExceptionEolor(int requestCode, String data) {
        super.onExceptionEolor(requestCode, data);
        switch (requestCode) {
            case 0:
                // A failure of request 0 hides the list and shows the no-data view, the same as a
                // null reply.
                lv_view.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Renders one area per row: its NAME in tv_area and its SCHOOL list in a nested ListViewEx.
     */
    private class AreaAdapter extends CommonAdapter<EducationDynamicSchoolBean> {

        public AreaAdapter(Context context, List<EducationDynamicSchoolBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, EducationDynamicSchoolBean s) {
            holder.setText(R.id.tv_area, s.getNAME());
            ListViewEx lv_school = (ListViewEx) holder.getView(R.id.lv_school);
            // A new SchoolAdapter is built on each bind so a reused row shows the schools of the
            // area now bound; the same object also serves as the click listener.
            SchoolAdapter schoolAdapter = new SchoolAdapter(GoSchoolActivity.this, s.getSCHOOL(), R.layout
                    .item_education_dynamic_school);
            lv_school.setAdapter(schoolAdapter);
            lv_school.setOnItemClickListener(schoolAdapter);
        }

    }

    private class SchoolAdapter extends CommonAdapter<EducationDynamicSchoolBean.School> implements AdapterView
            .OnItemClickListener {

        public SchoolAdapter(Context context, List<EducationDynamicSchoolBean.School> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, EducationDynamicSchoolBean.School s) {
            holder.setText(R.id.tv_school, s.getORGNAME());
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // mDatas is the school list this adapter was built with, so the position maps straight
            // to the tapped school.
            TotalDynamicsActivity.launch(GoSchoolActivity.this, mDatas.get(position));
        }
    }

}
