/*
 * Shows the tests passed in by the caller as a list and hands the tapped one back as the activity
 * result. onCreate reads the list from the intent, then finds views, wires the item click, and
 * binds the adapter over that same list, so a row position indexes the list directly. A tap
 * returns RESULT_OK with the TestBean under KEY_RESULT_DATA; the back button returns RESULT_FAIL
 * with no data.
 */
package com.garnovo.parent.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.study.bean.TestBean;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 选择考试
 */
public class ChoiseTestActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_RESULT_DATA = "result_data";

    /**
     * Callers must compare the result code against these values, 300 and 301; they are not
     * Activity's own result codes.
     */
    public static final int RESULT_OK = 300;
    public static final int RESULT_FAIL = 301;

    private TextView title_centre_tv;
    private ListView lv_nearest_test;

    private List<TestBean> listTest;

    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_test);

        getIntentDatas();
        initViews();
        initEvents();
        init();
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            listTest = (List<TestBean>) intent.getSerializableExtra(ScoreCheckActivity.KEY_TEST_LIST);
            if (listTest == null || listTest.size() == 0) {
                SysUtil.showShortToast(this, "暂无考试内容！");
                // finish() does not leave onCreate, so the remaining setup steps still run before
                // the activity closes.
                finish();
            }
        } else {
            SysUtil.showShortToast(this, "暂无考试内容！");
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        lv_nearest_test = (ListView) findViewById(R.id.lv_nearest_test);
    }

    private void initEvents() {
        lv_nearest_test.setOnItemClickListener(new MyItemClickListener());
    }

    private void init() {
        title_centre_tv.setText("成绩查询");
        myAdapter = new MyAdapter(this, listTest, R.layout.item_tv_for_nearest_test);
        lv_nearest_test.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                setActivityResult(0, null);
                break;
        }
    }

    /**
     * Status 0 sets RESULT_FAIL and status 1 sets RESULT_OK with the bean; any other status sets
     * no result, yet the activity still finishes.
     */
    private void setActivityResult(int status, TestBean bean) {
        if (status == 0) {
            setResult(RESULT_FAIL, null);
        } else if (status == 1) {
            Intent intent = new Intent();
            intent.putExtra(KEY_RESULT_DATA, bean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter wraps listTest itself, so the clicked position is also the index of the
            // matching TestBean.
            setActivityResult(1, listTest.get(position));
        }
    }

    private class MyAdapter extends CommonAdapter<TestBean> {

        public MyAdapter(Context context, List<TestBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TestBean t) {
            // Each row shows only the test's QUESTIONNAME.
            holder.setText(R.id.tv_test_name, t.getQUESTIONNAME());
        }
    }
}
