/*
 * Shows a list of exercises as swipeable pages, one fragment per exercise, opening at a chosen
 * position. launch packs the list, position and ids into intent extras that onCreate reads back
 * before the pager is built and filled. A title counter and a "next" button follow the selected
 * page through the page-change listener. Going back posts an AnswerExerciseBackEvent carrying the
 * exercise list on the default EventBus.
 */
package com.garnovo.parent.operation_module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.operation_module.activity.frament.AnswerExerciseFrament;
import com.garnovo.parent.operation_module.bean.ExamDetailBean.Exercise;
import com.garnovo.parent.operation_module.event.AnswerExerciseBackEvent;
import com.garnovo.parent.utils.adapter.FragmentAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 答题卡集合界面
 */
public class AnswerExerciseActivity extends BaseFranmetActivity implements View.OnClickListener {

    private TextView title_centre_tv;
    private Button btn_function;
    private ViewPager page_vp;
    private FragmentAdapter adapter;
    private List<Exercise> listExercise;
    private int position = 0;
    private String examId = "";
    private String assignmentItemID = "";
    /**
     * Index of the page last reported by onPageSelected; the next button and last-page check read
     * it.
     */
    private int positionPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_exercise);
        // The list must be Serializable; launch casts it when packing. A missing extra leaves this
        // null, and setData then builds no pages.
        listExercise = (List<Exercise>) getIntent().getSerializableExtra("listExercise");
        position = getIntent().getIntExtra("position", 0);
        examId = getIntent().getStringExtra("examId");
        assignmentItemID = getIntent().getStringExtra("assignmentItemID");
        inti();
        setData();

    }

    private void inti() {

        // Wires the shared title bar with this activity as click listener; its back view reaches
        // onClick as back_tv.
        intiTilet("返回","","",0,this);
        title_centre_tv = (TextView) findViewById(R.id.title_centre_tv);
        btn_function = (Button) findViewById(R.id.btn_function);
        page_vp = (ViewPager) findViewById(R.id.page_vp);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        // The adapter is attached while empty; setData adds the fragments later and then calls
        // notifyDataSetChanged.
        page_vp.setAdapter(adapter);

        btn_function.setText("下一题");
        btn_function.setOnClickListener(this);
        page_vp.addOnPageChangeListener(pageListener);

    }

    /**
     * @function:处理设置的数据
     */
    private void setData() {
        if (listExercise != null && listExercise.size() > 0) {
            for (Exercise bean : listExercise) {
                AnswerExerciseFrament frament = new AnswerExerciseFrament();
                // Each fragment gets its exercise and a reference to the pager.
                frament.setBeanData(bean, page_vp);
                adapter.addFragment(frament);
            }

            // The counter is one-based, so position 0 with 5 exercises shows "1/5".
            if (listExercise != null && listExercise.size() > 0)
                title_centre_tv.setText(position + 1 + "/" + listExercise.size());

            // With a single exercise there is nothing to advance to, so the next button is hidden
            // from the start.
            if (listExercise != null && listExercise.size() == 1) {
                btn_function.setVisibility(View.GONE);
            } else {
                btn_function.setVisibility(View.VISIBLE);
            }
            page_vp.setCurrentItem(position);
            adapter.notifyDataSetChanged();
        }


    }

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            positionPage = position;
            if (listExercise != null && listExercise.size() > 0)
                title_centre_tv.setText(position + 1 + "/" + listExercise.size());
            // The last page hides the button: with 5 exercises, page index 4 gives 4 + 1 == 5.
            if (listExercise != null && listExercise.size() == positionPage + 1) {
                btn_function.setVisibility(View.GONE);
            } else {
                btn_function.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.btn_function:
                // Same last-page test as the listener; otherwise moving the pager fires
                // onPageSelected, which updates the counter and positionPage.
                if (listExercise != null && listExercise.size() == positionPage + 1) {
                    btn_function.setVisibility(View.GONE);
                    Toast.makeText(AnswerExerciseActivity.this, "没有下一题了", Toast.LENGTH_SHORT).show();
                } else {
                    page_vp.setCurrentItem(positionPage + 1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the current list is posted so the receiving screen can
        // pick up the answers.
        super.onBackPressed();
        onBack(false, listExercise);
    }

    public static void launch(Activity activity, List<Exercise> listExercise, int position, String examId, String assignmentItemID,String aqid) {
        Intent intent = new Intent(activity, AnswerExerciseActivity.class);
        intent.putExtra("listExercise", (Serializable) listExercise);
        intent.putExtra("position", position);
        intent.putExtra("examId", examId);
        intent.putExtra("assignmentItemID", assignmentItemID);
        intent.putExtra("aqid", aqid);
        activity.startActivity(intent);
    }

    /**
     * A committed back posts an event without a list; this activity only ever passes false.
     */
    private void onBack(boolean isCommitted, List<Exercise> listExercise) {
        if (isCommitted) {
            EventBus.getDefault().post(new AnswerExerciseBackEvent());
        } else {
            EventBus.getDefault().post(new AnswerExerciseBackEvent(listExercise));
        }
    }

    /**
     * Builds the submit parameters by delegating to the static method in
     * TestPaperStructureForAnswerActivity.
     */
    public  Map<String, String>  getCommitParameters(List<Exercise> listExercise, String examId, String assignmentItemID,String stu) {
        return TestPaperStructureForAnswerActivity.getCommitParameters( listExercise,  examId,  assignmentItemID, stu);
    }


}
