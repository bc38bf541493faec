/*
 * Shows the current student's wrong-answer causes for one subject as a pie chart with a color
 * legend grid, or a no-data panel. onCreate reads the subject id, binds views, wires the reload
 * button and sends one GET with request code 0. getSuccess rebuilds two shared lists from the
 * JSON, colors them, then fills the chart and refreshes the grid. listAllStatistic holds every
 * named cause and backs the grid; listShowStatistic holds causes with a nonzero count and feeds
 * the chart, taking color and name from the matching entry in the first list.
 */
package com.garnovo.parent.wrong_question.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.CustomCirclePieChartView;
import com.garnovo.parent.wrong_question.bean.WrongCauseStatisticBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 错因统计
 */

public class WrongCauseStatisticActivity extends BaseActivity {
    private CustomCirclePieChartView pie_chart_view;
    private View ll_content;
    private View rl_default_no_data;
    private GridView gv_marginal_data;
    private String subjectID;

    /**
     * Backs the grid adapter as the same instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<WrongCauseStatisticBean> listAllStatistic = new ArrayList<>();
    /**
     * Entries are created with only a type and a count; setColorData later fills in their color
     * and name.
     */
    private List<WrongCauseStatisticBean> listShowStatistic = new ArrayList<>();

    private MyAdapter myAdapter;

    public static void launch(Activity activity, String subjectID) {
        Intent intent = new Intent(activity, WrongCauseStatisticActivity.class);
        intent.putExtra("subjectID", subjectID);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_cause_statistic);

        // Order matters: subjectID must be read before getNetData builds its params, and views
        // must be bound before init attaches the adapter to the grid.
        getIntentData();

        initViews();

        initEvents();

        init();

        getNetData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            subjectID = intent.getStringExtra("subjectID");
        }
    }

    private void initViews() {
        pie_chart_view = (CustomCirclePieChartView) findViewById(R.id.pie_chart_view);
        ll_content = findViewById(R.id.ll_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        gv_marginal_data = (GridView) findViewById(R.id.gv_marginal_data);
    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same request; getSuccess clears both lists first, so a reload does
                // not pile up duplicate entries.
                getNetData();
            }
        });
        setBackListener();

    }

    private void init() {
        setDefinedTitle("错因统计");

        // The adapter wraps listAllStatistic directly, so it is refreshed by mutating that list
        // and calling notifyDataSetChanged.
        myAdapter = new MyAdapter(this, listAllStatistic, R.layout.item_marginal_data);
        gv_marginal_data.setAdapter(myAdapter);
    }

    private void getNetData() {
        // With no current student, no request is sent and the views keep whatever visibility the
        // layout gives them.
        WMStudentInfoOfParentBean currentWmStudentInfo = getCurrentWmStudentInfo();

        if (currentWmStudentInfo != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", currentWmStudentInfo.getId());
            params.put("subjectID", subjectID);
            Map<String, String> headers = new HashMap<String, String>();
            // Request code 0 is what getSuccess and getFailur check to recognize this response.
            httpGet(0, "/index.php?r=dsapi/wrong/analysis", params, headers);
        }
    }

    @Override
    public void getSuccess(int type, String result) {
        super.getSuccess(type, result);
        if (type == 0) {
            listAllStatistic.clear();
            listShowStatistic.clear();
            parseData(result);
            // Must run after parseData, because it reads both filled lists.
            setColorData();
            // The chart needs counts and the legend needs names, so either list being empty shows
            // the no-data panel.
            if (listShowStatistic.size() == 0 || listAllStatistic.size() == 0) {
                ll_content.setVisibility(View.GONE);
                rl_default_no_data.setVisibility(View.VISIBLE);
            } else {
                ll_content.setVisibility(View.VISIBLE);
                rl_default_no_data.setVisibility(View.GONE);

                List<CustomCirclePieChartView.DataBean> list = new ArrayList<>();
                for (WrongCauseStatisticBean bean : listShowStatistic) {
                    CustomCirclePieChartView.DataBean dataBean = new CustomCirclePieChartView.DataBean();
                    dataBean.setNumber(bean.getNumber());
                    dataBean.setPieColor(bean.getColor());
                    dataBean.setTip(bean.getTypeName());

                    list.add(dataBean);
                }

                pie_chart_view.setData(list);

                myAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getFailur(int type, HttpException error, String msg) {
        super.getFailur(type, error, msg);
        if (type == 0) {
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    private void setColorData() {
        // Colors cycle by position: with a four-color array, the entry at index 5 gets color index
        // 1.
        int[] defaultColorArray = pie_chart_view.getDefaultColorArray();
        for (int i = 0; i < listAllStatistic.size(); i++) {
            WrongCauseStatisticBean bean = listAllStatistic.get(i);
            bean.setColor(defaultColorArray[i % defaultColorArray.length]);
        }

        // Matches each counted cause to the named cause of the same type id; for example, analysis
        // entry type 3 with count 7 takes the color and name of the type 3 entry. With no match it
        // keeps its default color and no name.
        for (int i = 0; i < listShowStatistic.size(); i++) {
            WrongCauseStatisticBean bean = listShowStatistic.get(i);
            A:
            for (int j = 0; j < listAllStatistic.size(); j++) {
                WrongCauseStatisticBean beanAll = listAllStatistic.get(j);
                if (bean.getType() == beanAll.getType()) {
                    bean.setColor(beanAll.getColor());
                    bean.setTypeName(beanAll.getTypeName());
                    // Leaves the inner search at the first match, since type ids are unique within
                    // listAllStatistic.
                    break A;
                }
            }
        }
    }

    private void parseData(String result) {
        // An empty result adds nothing to either list, which leads to the no-data panel.
        if (!TextUtils.isEmpty(result)) {
            JSONObject type = null;
            JSONObject analysis = null;

            // If the JSON or either object is missing, type or analysis stays null; each lookup
            // below then throws inside its own try, so both lists remain empty.
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                type = data.getJSONObject("type");
                analysis = data.getJSONObject("analysis");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // each id is read on its own, so a missing key does not stop the rest
            for (int i = 0; i < 10; i++) {
                // Keys are the strings "0" through "9"; an id outside that range is never read,
                // and a blank name is skipped.
                try {
                    String name = type.getString(i + "");
                    if (!TextUtils.isEmpty(name)) {
                        WrongCauseStatisticBean bean = new WrongCauseStatisticBean();
                        bean.setType(i);
                        bean.setTypeName(name);
                        listAllStatistic.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Zero counts are dropped, so for {"2":5,"4":0} only a type 2 entry with number 5 is
            // added.
            for (int i = 0; i < 10; i++) {
                try {
                    int number = analysis.getInt(i + "");
                    if (number != 0) {
                        WrongCauseStatisticBean bean = new WrongCauseStatisticBean();
                        bean.setType(i);
                        bean.setNumber(number);
                        listShowStatistic.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds each named cause to a legend cell showing its color swatch and name.
     */
    private class MyAdapter extends CommonAdapter<WrongCauseStatisticBean> {

        public MyAdapter(Context context, List<WrongCauseStatisticBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, WrongCauseStatisticBean bean) {
            View view_color = holder.getView(R.id.view_color);
            // The color comes from setColorData, which runs before the adapter is notified.
            view_color.setBackgroundColor(bean.getColor());
            holder.setText(R.id.tv_name, bean.getTypeName());
        }
    }
}
