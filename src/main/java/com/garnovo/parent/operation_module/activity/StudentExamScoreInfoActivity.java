/*
 * Shows a parent the current student's score on one exam assignment beside the class average, then
 * lists every exercise with its points. onCreate reads the assignment and exam ids from the
 * launching intent, takes the class and student ids from the current student info, and requests
 * the class score distribution with request code 0. When that reply arrives, the student's own
 * entry is picked out, and if one is found its aeid drives a second request with code 1, whose
 * topics are flattened into the exercise list. getSuccess and getFailur route both replies by that
 * code, and tapping an exercise opens a detail screen with the whole list and the tapped position.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.operation_module.bean.AnswerExamDetailsBean;
import com.garnovo.parent.operation_module.bean.ExamScoreDistributionBean;
import com.garnovo.parent.operation_module.response.AnswerExamDetailsResponse;
import com.garnovo.parent.operation_module.response.ExamScoreDistributionResponse;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.CustomCirclePercentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentExamScoreInfoActivity extends BaseActivity {
    /**
     * assignmentItemId and examId come from the intent; classId, studentId and studentName come
     * from the current student info and stay null when there is none, yet getNetData still sends
     * classId.
     */
    private String assignmentItemId, classId, examId, studentId, studentName;
    /**
     * The same list instance backs the adapter and is handed to the detail screen, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<AnswerExamDetailsBean.Exercise> listShowData = new ArrayList<>();

    private View ll_content, ll_exercises_list;
    private View rl_default_no_data;
    private TextView tv_student_name, tv_student_score, tv_student_score_average, tv_class_name,
            tv_class_score, tv_class_score_average;
    private CustomCirclePercentView student_percent_view, class_percent_view;
    private ListView lv_exercises;
    private MyAdapter myAdapter;
    private ExamScoreDistributionBean distributionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_score_info);

        // Order matters: views must exist before init writes the student name, and init must set
        // classId before getNetData puts it into the request.
        getIntentData();
        initViews();
        initEvents();
        init();
        getNetData();
    }

    /**
     * 启动当前Activity
     *
     * @param context
     * @param assignmentItemId 作业项id
     * @param examId           试卷id
     */
    public static void launch(Activity context, String assignmentItemId, String examId) {
        Intent intent = new Intent(context, StudentExamScoreInfoActivity.class);
        intent.putExtra("assignmentItemId", assignmentItemId);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            assignmentItemId = intent.getStringExtra("assignmentItemId");
            examId = intent.getStringExtra("examId");
        } else {
            SysUtil.showShortToast(this, "初始化错误！");
            finish();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        ll_content = findViewById(R.id.ll_content);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        student_percent_view = (CustomCirclePercentView) findViewById(R.id.student_percent_view);
        tv_student_score = (TextView) findViewById(R.id.tv_student_score);
        tv_student_score_average = (TextView) findViewById(R.id.tv_student_score_average);

        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        class_percent_view = (CustomCirclePercentView) findViewById(R.id.class_percent_view);
        tv_class_score = (TextView) findViewById(R.id.tv_class_score);
        tv_class_score_average = (TextView) findViewById(R.id.tv_class_score_average);
        ll_exercises_list = findViewById(R.id.ll_exercises_list);
        lv_exercises = (ListView) findViewById(R.id.lv_exercises);
    }

    /**
     * 初始化监听事件
     */
    private void initEvents() {
        // Reload repeats only the distribution request; the exercise request follows from its
        // reply.
        findViewById(R.id.but_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData();
            }
        });

        lv_exercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listShowData directly, which matches the rows because the
                // adapter wraps that same list.
                ExerciseScoreInfoActivity.launch(StudentExamScoreInfoActivity.this, listShowData, classId,
                        assignmentItemId, examId, studentId, position);
            }
        });
    }

    /**
     * 初始化基本数据
     */
    private void init() {
        WMStudentInfoOfParentBean info = getCurrentWmStudentInfo();
        if (info != null) {
            classId = info.getClassId();
            studentId = info.getId();
            studentName = info.getName();
        }
        // The title and name label show studentName, which is null when no current student info
        // exists.
        setDefinedTitle(studentName);
        setBackListener();

        tv_student_name.setText(studentName);

        myAdapter = new MyAdapter(this, listShowData, R.layout.item_exercises_for_exam_score_info);
        lv_exercises.setAdapter(myAdapter);
    }

    /**
     * 访问网络获取数据
     */
    private void getNetData() {
        Map<String, String> params = new HashMap<>();
        params.put("classID", classId);
        params.put("assignmentItemID", assignmentItemId);
        // Request code 0 is the value getSuccess and getFailur switch on to recognise the
        // distribution reply.
        httpGet(0, "/index.php?r=teachingV3/stat/examScoreDistribution", params, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int what, String result) {
        super.getSuccess(what, result);
        switch (what) {
            case 0:
                onGetDataBack(result);
                break;
            case 1:
                onGetAnswerExamDataBack(result);
                break;
        }
    }

    /**
     * 答案解析返回的数据
     *
     * @param result
     */
    private void onGetAnswerExamDataBack(String result) {
        AnswerExamDetailsResponse res = ParseUtils.parseWMJson(result, AnswerExamDetailsResponse.class);
        // Cleared before the reply is checked, so an empty or unparsable reply leaves no old
        // exercises; in those cases the list container is hidden instead of refreshed.
        listShowData.clear();
        if (res != null && res.getData() != null && res.getData().getDetail() != null) {
            List<AnswerExamDetailsBean.Topic> topic = res.getData().getDetail().getTopic();
            if (topic != null && topic.size() > 0) {
                for (AnswerExamDetailsBean.Topic t : topic) {
                    if (t.getExercises() != null) {
                        // Exercises of all topics are joined in topic order, so numbering runs
                        // across the whole exam: topics with 3 and 2 exercises give rows 第1题 to
                        // 第5题.
                        listShowData.addAll(t.getExercises());
                    }
                }
                ll_exercises_list.setVisibility(View.VISIBLE);
                myAdapter.notifyDataSetChanged();
            } else {
                ll_exercises_list.setVisibility(View.GONE);
            }
        } else {
            ll_exercises_list.setVisibility(View.GONE);
        }
    }

    /**
     * 成绩数据返回的数据
     *
     * @param result
     */
    private void onGetDataBack(String result) {
        ExamScoreDistributionResponse res = ParseUtils.parseWMJson(result, ExamScoreDistributionResponse.class);
        // Any parsed payload shows the content panel, even if it has no distribution; only a
        // missing payload falls back to the no-data panel with its reload button.
        if (res != null && res.getData() != null) {
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            ExamScoreDistributionBean distributionBean = res.getData();
            setViewInfo(distributionBean);
        } else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    private void setViewInfo(ExamScoreDistributionBean distributionBean) {
        try {
            // The class rate string is parsed as a float and truncated for the ring, so "85.7"
            // draws 85; a null or non-numeric value throws and the ring shows 0.
            class_percent_view.setPercent((int) Float.parseFloat(distributionBean.getRateAvg()));
        } catch (Exception e) {
            class_percent_view.setPercent(0);
        }
        tv_class_name.setText("班级");
        try {
            // The same rate is parsed again as a double for the text label, with "0%" when parsing
            // fails.
            double rate = Double.parseDouble(distributionBean.getRateAvg());
            String format = NumberUtils.getFormatNumber1(rate);
            tv_class_score_average.setText(format + "%");
        } catch (Exception e) {
            tv_class_score_average.setText("0%");
        }
        tv_class_score.setText("班级平均分：" + distributionBean.getScoreAvg());

        List<ExamScoreDistributionBean.Distribution> list = distributionBean.getDistribution();
        ExamScoreDistributionBean.ScoreInfo score = null;
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ExamScoreDistributionBean.Distribution distribution = list.get(i);
                int uid = distribution.getUid();
                // uid is an int, so it is turned into a string to compare with studentId; a null
                // studentId never matches and the student section shows the unknown texts.
                String id = uid + "";
                if (!TextUtils.isEmpty(id) && id.equals(studentId)) {
                    if (distribution.getResult() != null && distribution.getResult().size() > 0) {
                        List<ExamScoreDistributionBean.ScoreInfo> result = distribution.getResult();
                        // 优先取类型为2的成绩，否则取第一条
                        for (int j = 0; j < result.size(); j++) {
                            ExamScoreDistributionBean.ScoreInfo scoreInfo = result.get(j);
                            if (scoreInfo.getType() == 2) {
                                score = scoreInfo;
                                break;
                            }
                        }
                        if (score == null) {
                            score = distribution.getResult().get(0);
                        }
                    }
                    // The loop stops at the first entry for this student, even when that entry has
                    // no results, in which case score stays null.
                    break;
                }
            }
        }

        if (score != null) {
            // The exercise request is sent only when a score was found; otherwise the exercise
            // list keeps whatever visibility it already had.
            getExamDetailsData(score);
            try {
                // Like the class ring, the student's rate is truncated to an int, and a parse
                // failure shows 0.
                student_percent_view.setPercent((int) Float.parseFloat(score.getScoreRate()));
            } catch (Exception e) {
                student_percent_view.setPercent(0);
            }
            tv_student_score.setText("个人得分：" + score.getScore());
            try {
                double rate = Double.parseDouble(score.getScoreRate());
                String format = NumberUtils.getFormatNumber1(rate);
                tv_student_score_average.setText(format + "%");
            } catch (Exception e) {
                tv_student_score_average.setText("0%");
            }
        } else {
            // Without a matching score, the ring is reset to 0 and both labels read 未知, so nothing
            // from a previous load remains.
            student_percent_view.setPercent(0);
            tv_student_score.setText("个人得分：未知");
            tv_student_score_average.setText("未知");
        }
    }

    /**
     * 获取作答列表数据
     *
     * @param score
     */
    private void getExamDetailsData(ExamScoreDistributionBean.ScoreInfo score) {
        Map<String, String> params = new HashMap<>();
        params.put("aeid", score.getAeid() + "");
        params.put("optionInt", 0 + "");
        // Request code 1 ties this reply to onGetAnswerExamDataBack and to the second case in
        // getFailur.
        httpGet(1, "/index.php?r=dsapi/exam/detailTopic", params, new HashMap<String, String>());
    }

    @Override
    public void getFailur(int what, HttpException error, String msg) {
        super.getFailur(what, error, msg);
        // A failed distribution request hides all content behind the no-data panel, while a failed
        // exercise request hides only the list and keeps the scores already shown.
        switch (what) {
            case 0:
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
            case 1:
                ll_exercises_list.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds one exercise per row, showing its total points and the points the student earned.
     */
    private class MyAdapter extends CommonAdapter<AnswerExamDetailsBean.Exercise> {

        public MyAdapter(Context context, List<AnswerExamDetailsBean.Exercise> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, AnswerExamDetailsBean.Exercise t) {
            // holder.getPosition() is zero-based, so one is added: the first row reads 第1题.
            holder.setText(R.id.tv_name, "第" + (holder.getPosition() + 1) + "题")
                    .setText(R.id.tv_score, "总共" + t.getExerciseScore() + "分,得分" + t.getScore() + "分");
        }
    }
}
