/*
 * Shows the exercises of one exam as a numbered grid, lets the student open each one to answer it,
 * and submits all answers as one form post. onCreate reads the exam and task ids from the intent,
 * builds the views and adapter, registers with EventBus, and then requests the exam detail. Both
 * HTTP calls go through the base class and come back in getSuccess or getFailur, keyed by request
 * id: 0 is the exam load and 1 is the submit. The answering screen sends AnswerExerciseBackEvent
 * back here, either to replace the shared listShowData with edited exercises or to report that the
 * work was committed. getCommitParameters flattens that list into bracket-style form keys, and it
 * uses the static beginTime to report how long answering took.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.bean.WMStudentInfoOfParentBean;
import com.garnovo.parent.operation_module.bean.ExamDetailBean;
import com.garnovo.parent.operation_module.bean.subjectiveAnswerBean;
import com.garnovo.parent.operation_module.bean.subjectiveAnswerForSubmitBean;
import com.garnovo.parent.operation_module.event.AnswerExerciseBackEvent;
import com.garnovo.parent.operation_module.event.CommitAnswerSucceedEvent;
import com.garnovo.parent.operation_module.response.CommitAnswerBackResponse;
import com.garnovo.parent.operation_module.response.ExamDetailResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.http.HttpWMpARENTUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述： 试卷结构试题列表页(作答)
 */

public class TestPaperStructureForAnswerActivity  extends BaseActivity {
    /**
     * Set in init each time the screen is created and read by the static getCommitParameters to
     * compute data[used] in milliseconds; because it is static, a newer instance resets it for
     * all.
     */
    private static long beginTime;

    private View rl_default_no_data; // 默认背景
    private View ll_content;

    private GridView gv_exercise; // 试题列表

    private Button btn_function; // 提交按钮


    // 数据
    private String examId; // 试卷id
    private String assignmentItemID; // 任务id
    /**
     * Single list shared by the grid adapter, the answering screen launch and the submit builder;
     * it is filled from the exam response and replaced wholesale by AnswerExerciseBackEvent.
     */
    private List<ExamDetailBean.Exercise> listShowData = new ArrayList<>();
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_structure_for_answer);
        // Intent data must be read first because getExamData needs examId, and views must exist
        // before initEvents and init attach listeners and the adapter.
        getIntentData();
        initViews();
        initEvents();
        init();
        getExamData();
    }

    /**
     * 更新数据
     */
    @Subscribe
    public void onEventMainThread(AnswerExerciseBackEvent event){
        if(event != null){
            // A committed event means the answering screen already submitted, so this screen only
            // announces success and closes without posting again.
            if(event.isCommitted()){ // 提交
                // 成功
                EventBus.getDefault().post(new CommitAnswerSucceedEvent());
                finish();
            }else if(event.getListExercise() != null){ // 切换页面
                // Clear and then add keeps the same list object the adapter holds, so
                // notifyDataSetChanged redraws the answered markers from the edited answers.
                listShowData.clear();
                listShowData.addAll(event.getListExercise());
                myAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 获取试卷数据
     */
    private void getExamData() {
        Map<String,String> map = new HashMap<>();
        map.put("examID",examId);

        // Request id 0 routes the result to getExamDataBack on success or to the empty background
        // on failure.
        httpGet(0, "/index.php?r=dsapi/resource/examDetail",map,new HashMap<String, String>());
    }

    /**
     * 获取传递参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            examId = intent.getStringExtra("examId");
            assignmentItemID = intent.getStringExtra("assignmentItemID");
        }else {
            SysUtil.showShortToast(this,"初始化错误");
            finish();
        }
    }

    private void initViews() {
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        ll_content = findViewById(R.id.ll_content);

        gv_exercise = (GridView) findViewById(R.id.gv_exercise);

        btn_function = (Button) findViewById(R.id.btn_function);

    }

    private void initEvents() {
        gv_exercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole list and the tapped index so the answering screen can page
                // through every exercise starting at this one.
                AnswerExerciseActivity.launch(TestPaperStructureForAnswerActivity.this,listShowData,position,examId,assignmentItemID,"");
            }
        });
        btn_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCommit();
            }
        });
    }

    private void onClickCommit() {
        boolean isAnswerAll = true;
        // Stops at the first unanswered exercise; an empty list leaves isAnswerAll true and goes
        // straight to commitAnswer.
        for (int i = 0; i < listShowData.size(); i++) {
            ExamDetailBean.Exercise exercise = listShowData.get(i);
             boolean isAnswer = exerciseIsAnswer(exercise);
            if(!isAnswer){
                isAnswerAll = false;
                break;
            }
        }
        if(!isAnswerAll){
            SysUtil.showShortToast(this,"请完成所有试题后再提交");

        }else {
            commitAnswer();
        }

    }

    /**
     * 提交答案
     */
    private void commitAnswer() {
        // The student id is required for data[uid]; without current student info nothing is sent
        // and only a failure toast appears.
        WMStudentInfoOfParentBean studentInfo = getCurrentWmStudentInfo();
        if(studentInfo != null){
            Map<String, String> map = getCommitParameters(listShowData, examId, assignmentItemID, studentInfo.getId());

            // Request id 1; the answers go in the form body and the query map stays empty.
            httpPostForm(1, "/index.php?r=dsapi/sjob/submitExam2",new HashMap<String, String>(),map);

        }else {
            SysUtil.showShortToast(this,"提交失败！");
        }
    }

    private void init() {
        EventBus.getDefault().register(this);

        // Start of the answering timer used for data[used] when the answers are submitted.
        beginTime = System.currentTimeMillis();
        setBackListener();
        setDefinedTitle("答题");

        // 按钮
        btn_function.setVisibility(View.VISIBLE);
        btn_function.setText("提交");

        // The adapter wraps listShowData itself rather than a copy, which is why later code
        // mutates that list and then notifies.
        myAdapter = new MyAdapter(this,listShowData,R.layout.item_exercise_for_answer);
        gv_exercise.setAdapter(myAdapter);


    }

    @Override
    public void getFailur(int id, HttpException e, String msg) {
        super.getFailur(id, e, msg);
        switch (id){
            case 0:
                // A failed exam load swaps the content area for the no-data background; a failed
                // submit only shows a toast.
                rl_default_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                break;
            case 1:
                // 提交答案失败
                SysUtil.showShortToast(this,"提交答案失败！");
                break;

        }
    }

    @Override
    public void getSuccess(int id, String date) {
        super.getSuccess(id, date);
        switch (id){
            case 0:
                getExamDataBack(date);

                break;
            case 1:
                commitAnswerBack(date);
                break;
        }
    }

    /**
     * 提交答案返回
     */
    private void commitAnswerBack(String date) {
        CommitAnswerBackResponse res = (CommitAnswerBackResponse) ParseUtils.parseWMJson(date,CommitAnswerBackResponse.class);
        // Status 0 is the only success; success posts CommitAnswerSucceedEvent, opens the score
        // page when student info exists, and always closes this screen.
        if(res != null && res.getStatus() == 0){
            // 成功
            EventBus.getDefault().post(new CommitAnswerSucceedEvent());
            SysUtil.showShortToast(this,"提交答案成功！");

            // 进入写作业查看分数页面
            WMStudentInfoOfParentBean info = getCurrentWmStudentInfo();
            if(info !=null){
                StudentExamScoreInfoActivity.launch(this,assignmentItemID,examId);
            }
            finish(); // 关闭当前页面
        }else {
            SysUtil.showShortToast(this,"提交答案失败！");
        }


    }

    private void getExamDataBack(String date) {
        ExamDetailResponse res = (ExamDetailResponse) ParseUtils.parseWMJson(date,ExamDetailResponse.class);
        // Every level down to a non-empty exercise list must be present, or the no-data background
        // is shown instead.
        if(res != null && res.getData() != null && res.getData().getExam() != null && res.getData().getExam().getExercises() != null && res.getData().getExam().getExercises().size() > 0){
            rl_default_no_data.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);

            // Appends rather than replaces, so the grid holds whatever was already in the list
            // plus the loaded exercises.
            listShowData.addAll(res.getData().getExam().getExercises());
            myAdapter.notifyDataSetChanged();
        }else {
            rl_default_no_data.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }




    /**
     * 跳转到此activity
     * @param activity 响应页面
     * @param examId 试卷的id
     * @param assignmentItemID 任务id
     */
    public static void launch(Activity activity,String examId,String assignmentItemID){
        Intent intent = new Intent(activity,TestPaperStructureForAnswerActivity.class);
        // These extra keys must match the ones getIntentData reads.
        intent.putExtra("examId",examId);
        intent.putExtra("assignmentItemID",assignmentItemID);
        activity.startActivity(intent);
    }

    private class MyAdapter extends CommonAdapter<ExamDetailBean.Exercise>{

        public MyAdapter(Context context, List<ExamDetailBean.Exercise> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, ExamDetailBean.Exercise exercise) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            // Numbers cells from one, so position 0 shows "1" and position 4 shows "5".
            tv_name.setText(""+(holder.getPosition()+1));

            // 显示背景，判断是否做答
            tv_name.setSelected(exerciseIsAnswer(exercise));

        }
    }

    /**
     * 判断试题是否做答
     */
    private boolean exerciseIsAnswer(ExamDetailBean.Exercise exercise) {
        // Returns true as soon as any item has a chosen option, or any sub-answer string parses
        // into a bean with pictures, a video URL, text or a write image. Null or empty answer
        // lists, and strings that do not parse, count as unanswered.
        if(exercise.getListAnswer() != null && exercise.getListAnswer().size() > 0){
            for (int i = 0; i < exercise.getListAnswer().size(); i++) {
                ExamDetailBean.Answer answer = exercise.getListAnswer().get(i);
                if(answer.getOption() != null && answer.getOption().size() > 0){
                    return true;
                }
                List<ExamDetailBean.QuestionAnswer> answers = answer.getAnswers();
                if(answers != null && answers.size() > 0){
                    for (int j = 0; j < answers.size(); j++) {
                        String str = answers.get(j).getAnswer();

                        if(!TextUtils.isEmpty(str)){
                            subjectiveAnswerBean bean = (subjectiveAnswerBean) ParseUtils.parse(str,subjectiveAnswerBean.class);
                            if(bean == null){
                                continue;
                            }else {
                                     // 判断是否为空
                                    if((bean.getPicUrl() != null && bean.getPicUrl().size() > 0) || !TextUtils.isEmpty(bean.getVdeoURL()) || !TextUtils.isEmpty(bean.getText()) || !TextUtils.isEmpty(bean.getWriteImage())){
                                        return true;
                                    }
                            }

                        }

                    }
                }
            }
        }
        return false;
    }
    /**
     * 封装提交答案参数
     *
     * @param studentId 学生的id
     */
    public static Map<String,String> getCommitParameters(List<ExamDetailBean.Exercise> listExercise,String examId,String assignmentItemID,String studentId){
        // 过滤掉没有答案的选项
        List<ExamDetailBean.Exercise> list = new ArrayList<>();
        for (ExamDetailBean.Exercise data :listExercise) {
            if(data.getListAnswer() != null && data.getListAnswer().size() > 0){
                list.add(data);
            }
        }
        Map<String,String> map = new HashMap<>();
        map.put("data[exam][examID]",examId);// 试卷id
        map.put("data[exam][submit]",""+System.currentTimeMillis());
        map.put("data[assignmentItemID]",assignmentItemID); // 任务id
        map.put("data[uid]",studentId); // 学生的id
        map.put("data[sceneID]","1");
        // Elapsed time since init; for example, a beginTime 90000 ms earlier gives "90000".
        map.put("data[used]",(System.currentTimeMillis()-beginTime)+"");
        map.put("data[save]","1");
        map.put("data[app]", HttpWMpARENTUrl.APP_KRY);


        for (int i = 0; i < list.size(); i++) {
            ExamDetailBean.Exercise exercise = list.get(i);
            map.put("data[exam][exercises]["+i+"][exerciseID]",""+exercise.getId());

            map.put("data[exam][exercises]["+i+"][type]",""+exercise.getType());
            // 得到每个答案
            List<ExamDetailBean.Answer> listAnswer = exercise.getListAnswer();
            if(listAnswer == null || listAnswer.size() == 0){
                continue;
            }
            for (int j = 0; j < listAnswer.size(); j++) {
                ExamDetailBean.Answer answer = listAnswer.get(j);

                // 公用字段
                map.put("data[exam][exercises]["+i+"][items]["+j+"][exerciseItemID]",answer.getExerciseItemID());
                map.put("data[exam][exercises]["+i+"][items]["+j+"][subjectiveHandle]",answer.getSubjectiveHandle());
                map.put("data[exam][exercises]["+i+"][items]["+j+"][type]",""+answer.getType());
                map.put("data[exam][exercises]["+i+"][items]["+j+"][tscore]",answer.getTscore());

                List<String> options = answer.getOption();
                // Each chosen option gets its own indexed key, so options A and C become
                // option[0]=A and option[1]=C.
                if(options != null && options.size() > 0){
                    for (int k = 0; k < options.size(); k++) {
                        map.put("data[exam][exercises]["+i+"][items]["+j+"][option]["+k+"]",options.get(k));
                    }
                }

                // 主观题（小题） 拼接

                List<ExamDetailBean.QuestionAnswer> questions = answer.getAnswers();
                if(questions != null && questions.size() > 0){
                    // Each sub-answer is converted to a submit bean and serialized on its own, and
                    // the list of those strings is serialized again, so the answer value is a JSON
                    // array whose elements are JSON-encoded strings. A sub-answer that does not
                    // parse is dropped.
                    List<String> listStr = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int k = 0; k < questions.size(); k++) {
                        // 组装每个
                        String str = questions.get(k).getAnswer(); // 小题的本次作答字段
                        subjectiveAnswerBean bean = (subjectiveAnswerBean) ParseUtils.parse(str,subjectiveAnswerBean.class);
                        if(bean == null){
                            continue;
                        }
                        subjectiveAnswerForSubmitBean sBean = new subjectiveAnswerForSubmitBean();
                        sBean.setId(bean.getId());
                        sBean.setText(bean.getText());
                        sBean.setVdeoURL(bean.getVdeoURL());
                        sBean.setWriteImage(bean.getWriteImage());

                        List<subjectiveAnswerForSubmitBean.PicInfo> listPic = new ArrayList<>();
                        sBean.setPicUrl(listPic);
                        if(bean.getPicUrl() != null && bean.getPicUrl().size() > 0){
                            for (int l = 0; l < bean.getPicUrl().size(); l++) {
                                // 组装数据
                                subjectiveAnswerForSubmitBean.PicInfo info = new subjectiveAnswerForSubmitBean.PicInfo();
                                // Picture order is the picture's index in the parsed list,
                                // starting at 0.
                                info.setOrder(l);
                                info.setUrl(bean.getPicUrl().get(l));
                                listPic.add(info);
                            }
                        }
                        listStr.add(gson.toJson(sBean));
                    }
                    String strJsonArray = gson.toJson(listStr);
                    // All sub-answers share the single answers[0] slot, and its subjectiveID and
                    // subjectiveAppend are taken from the first sub-answer only.
                    ExamDetailBean.QuestionAnswer questionAnswer = questions.get(0);
                    map.put("data[exam][exercises]["+i+"][items]["+j+"][answers][0][subjectiveID]",questionAnswer.getSubjectiveID());
                    map.put("data[exam][exercises]["+i+"][items]["+j+"][answers][0][answer]",strJsonArray);
                    map.put("data[exam][exercises]["+i+"][items]["+j+"][answers][0][subjectiveAppend]",questionAnswer.getSubjectiveAppend());
                }


            }

        }
        return map;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
