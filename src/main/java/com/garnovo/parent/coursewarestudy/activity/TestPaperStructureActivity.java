/*
 * Shows one exam paper as a list of its questions grouped by question type, and lets the user
 * favourite or unfavourite it. onCreate reads the paper id and favourite flag, wires the views,
 * builds the adapter over listStructure and then sends request 0 for the exam details. getSuccess
 * passes that response to onGetTestBack, which fills listStructure through controlDatas or shows
 * the no-data view. The favourite button sends request 1; on success this posts a
 * ModifyResourceStatusEvent and flips the button's selected state, and the next click reads that
 * state to choose its action.
 */
package com.garnovo.parent.coursewarestudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.coursewarestudy.adapter.TestPaperStructureAdapter;
import com.garnovo.parent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.parent.coursewarestudy.event.ModifyResourceStatusEvent;
import com.garnovo.parent.coursewarestudy.response.SimpleWMResponse;
import com.garnovo.parent.coursewarestudy.response.TestPaperStructureResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看试卷 页面(试卷结构)
 */
public class TestPaperStructureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This key is shared by launch() and getIntentData(); the favourite flag uses the literal key
     * "isFavorite" in both.
     */
    private static final String TEST_PAPER_ID = "testPaperId";
    private ImageView btn_roomuser;

    /**
     * isFavorite is 0 for not favourited; any other value starts the button selected.
     */
    public static void launch(Activity activity, int testPaperId, int isFavorite) {
        Intent intent = new Intent(activity, TestPaperStructureActivity.class);
        intent.putExtra(TEST_PAPER_ID, testPaperId);
        intent.putExtra("isFavorite", isFavorite);
        activity.startActivity(intent);
    }

    private ListView lv_test_paper;
    private View rl_default_no_data;

    private TestPaperStructureAdapter mTestPaperStructureAdapter;

    //当试卷收藏状态
    private int isFavorite;
    /**
     * Holds one group per question type, in the order each type first appears. This same list
     * object is handed to the adapter in init().
     */
    private List<TestPaperStructureBean.ExamType> listStructure = new ArrayList<>();
    private TestPaperStructureBean.Exam examBean;
    /**
     * Stays 0 when there is no intent and becomes -1 when the extra is missing; either way it is
     * sent as examID.
     */
    private int testPagerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_structure);
        // Order matters: intent data must be read before init() sets the button from isFavorite.
        // Views must be found before initEvents and init use them, and the adapter must exist
        // before any response reaches controlDatas.
        getIntentData();
        initViews();
        initEvents();
        init();
        getNetData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            testPagerId = intent.getIntExtra(TEST_PAPER_ID, -1);
            isFavorite=intent.getIntExtra("isFavorite",0);
        }
    }

    /**
     * 获取所有的试题
     */
    private void getNetData() {
        Map<String, String> params = new HashMap<>();
        params.put("examID", testPagerId + "");
        // Request code 0 routes the result to onGetTestBack, or to the no-data view in getFailur.
        // The reload button calls this method again.
        httpGet(0, "/index.php?r=dsapi/resource/examDetail", params, new HashMap<String, String>());
    }

    @Override
    public void getSuccess(int requestCode, String data) {
        super.getSuccess(requestCode, data);
        switch (requestCode) {
            case 0:
                onGetTestBack(data);
                break;
            case 1:
                // Request 1 is the favourite toggle; a status of 0 counts as success.
                SimpleWMResponse result= (SimpleWMResponse) ParseUtils.parseWMJson(data,SimpleWMResponse.class);
                if (result!=null&&result.getStatus()==0){
                    // The button still shows the state from before the request. Selected means the
                    // paper was favourited and has just been removed, so the event carries 0;
                    // otherwise it carries 1. The flip comes afterwards so this check reads the
                    // old state. The 7 matches the type sent in onClick.
                    if (btn_roomuser.isSelected()){
                        EventBus.getDefault().post(new ModifyResourceStatusEvent(testPagerId,7,0));
                    }else {
                        EventBus.getDefault().post(new ModifyResourceStatusEvent(testPagerId,7,1));
                    }
                    btn_roomuser.setSelected(!btn_roomuser.isSelected());

                }else {
                    // On failure the state is not flipped, and the message names the action that
                    // was attempted.
                    if (btn_roomuser.isSelected()) {
                        SysUtil.showShortToast(this,"取消收藏失败！");
                    }else {
                        SysUtil.showShortToast(this,"收藏失败！");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getFailur(int requestCode, HttpException error, String msg) {
        super.getFailur(requestCode, error, msg);
        switch (requestCode) {
            case 0:
                // Only a failed detail load shows the no-data view; a failed favourite request
                // changes nothing here.
                rl_default_no_data.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void onGetTestBack(String data) {
        TestPaperStructureResponse response = (TestPaperStructureResponse) ParseUtils.parseWMJson(data, TestPaperStructureResponse.class);
        // A missing level in the response, or an empty exercise list, shows the no-data view
        // instead of the list.
        if (response != null && response.getData() != null && response.getData().getExam() != null) {
            examBean = response.getData().getExam();
            if (examBean.getExercises() != null && examBean.getExercises().size() > 0) {
                rl_default_no_data.setVisibility(View.GONE);
                controlDatas(examBean.getExercises());
            } else {
                rl_default_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            rl_default_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each question is matched against the existing groups by a linear search, so n questions
     * across k types take about n·k comparisons. For example, types 1, 2, 1, 7 give groups 1 (the
     * first and third questions), 2 and 7, in that order.
     */
    private void controlDatas(List<TestPaperStructureBean.QuestionNumber> exercises) {
        for (int i = 0; i < exercises.size(); i++) {
            TestPaperStructureBean.QuestionNumber questionNumber = exercises.get(i);
            TestPaperStructureBean.ExamType cureentExamType = null;
            for (int j = 0; j < listStructure.size(); j++) {
                TestPaperStructureBean.ExamType examType = listStructure.get(j);
                if (questionNumber.getType() == examType.getType()) {
                    //如果存在相同的题型，记录它
                    cureentExamType = examType;
                    break;
                }
            }
            if (cureentExamType != null) {
                //如果有相同的题型，添加它到响应的集合
                cureentExamType.getListQuests().add(questionNumber);
            } else {
                //如果没有相同题型，新建
                TestPaperStructureBean.ExamType examType = new TestPaperStructureBean.ExamType();
                examType.setType(questionNumber.getType());
                // The group name comes from the type code; an unlisted code such as 5 gets the
                // generic label 题型.
                examType.setName(getExamTypeNameByType(questionNumber.getType()));
                List<TestPaperStructureBean.QuestionNumber> questionNumbers = new ArrayList<>();
                questionNumbers.add(questionNumber);
                examType.setListQuests(questionNumbers);
                listStructure.add(examType);
            }
        }
        // There is a single redraw after the whole loop, so the list updates once per response.
        mTestPaperStructureAdapter.notifyDataSetChanged();
    }


    /**
     * 获取题目分类名
     * 类型（1-单选题，2-填空题，3-问答题，4-综合题，6-多选题，7-判断题，8-完形填空）
     *
     * @param type 题目类型
     * @return 分类名
     */
    private String getExamTypeNameByType(int type) {
        // This is the label for any type not handled below.
        String name = "题型";
        switch (type) {
            case 1:
                name = "单选题";
                break;
            case 2:
                name = "填空题";
                break;
            case 3:
                name = "问答题";
                break;
            case 4:
                name = "综合题";
                break;
            case 6:
                name = "多选题";
                break;
            case 7:
                name = "判断题";
                break;
            case 8:
                name = "完形填空";
                break;
            default:
                break;
        }
        return name;
    }

    private void initViews() {
        lv_test_paper = (ListView) findViewById(R.id.lv_test_paper);
        rl_default_no_data = findViewById(R.id.rl_default_no_data);
        btn_roomuser = (ImageView) findViewById(R.id.btn_roomuser);
        // The button's layout size is set to wrap content, so it takes the size of the image set
        // below; it is then shown.
        ViewGroup.LayoutParams params = btn_roomuser.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        btn_roomuser.setImageResource(R.drawable.selector_resource_attention);
        btn_roomuser.setLayoutParams(params);
        btn_roomuser.setVisibility(View.VISIBLE);
    }

    private void initEvents() {
        findViewById(R.id.but_reload).setOnClickListener(this);
        btn_roomuser.setOnClickListener(this);
    }

    private void init() {
        setBackListener();
        setDefinedTitle("查看试卷");
        //收藏状态判读
        if (isFavorite==0){
            btn_roomuser.setSelected(false);
        }else {
            btn_roomuser.setSelected(true);
        }

        // The adapter is given listStructure, which controlDatas fills later.
        mTestPaperStructureAdapter = new TestPaperStructureAdapter(this, listStructure, R.layout.item_test_paper_structure);
        lv_test_paper.setAdapter(mTestPaperStructureAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_reload:
                getNetData();
                break;
            case R.id.btn_roomuser:
                Map<String,String> params=new HashMap<>();
                params.put("id", testPagerId +"");
                params.put("type","7");//7-试卷
                // The action follows the current selected state: selected sends 2 to remove,
                // otherwise 1 to add. The state changes only after the server answers with
                // success.
                if (btn_roomuser.isSelected()){
                    params.put("action","2");//收藏动作：1-收藏，2-取消收藏
                }else {
                    params.put("action","1");//收藏动作：1-收藏，2-取消收藏
                }
                httpGet(1,"/index.php?r=dsapi/resource/favorite",params,new HashMap<String, String>());
                break;
        }

    }


}
