/*
 * Lists exam question types, each row showing the type's name above a grid of numbered question
 * cells. For every bound row, convert builds a fresh QuestionAdapter over that type's questions
 * and a click listener that remembers the row's position. A tap on a cell uses both indexes to
 * find the question and opens its preview page.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.activity.ReferenceVersionWebPreviewActivity;
import com.garnovo.parent.coursewarestudy.bean.TestPaperStructureBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.GridViewEx;

import java.util.List;

public class TestPaperStructureAdapter extends CommonAdapter<TestPaperStructureBean.ExamType> {

    private Context context;

    public TestPaperStructureAdapter(Context context, List<TestPaperStructureBean.ExamType> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TestPaperStructureBean.ExamType t) {
        holder.setText(R.id.tv_name, t.getName());
        GridViewEx gv_questions = (GridViewEx) holder.getView(R.id.gv_questions);
        // A new adapter and listener are made on each bind, so a recycled row never keeps the grid
        // contents or row index of the item it showed before.
        QuestionAdapter questionAdapter = new QuestionAdapter(context, t.getListQuests(), R.layout.item_test_question);
        gv_questions.setAdapter(questionAdapter);
        MyItemClickListener myItemClickListener = new MyItemClickListener();
        myItemClickListener.parentPosition = holder.getPosition();
        gv_questions.setOnItemClickListener(myItemClickListener);
    }


    private class QuestionAdapter extends CommonAdapter<TestPaperStructureBean.QuestionNumber> {
        public QuestionAdapter(Context context, List<TestPaperStructureBean.QuestionNumber> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TestPaperStructureBean.QuestionNumber questionNumber) {
            // Labels each cell with the holder position plus one, so the cell at position 0 reads
            // "1"; the question bean itself is not read.
            holder.setText(R.id.tv_question_number, "" + (holder.getPosition() + 1));
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {

        public int parentPosition;

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Two-level lookup: the outer adapter's mDatas at parentPosition gives the exam type,
            // then the clicked grid position selects its question.
            TestPaperStructureBean.QuestionNumber question = mDatas.get(parentPosition).getListQuests().get(position);
            // The stored Context is cast to Activity, so the adapter must be built with an
            // Activity or this click throws ClassCastException.
            ReferenceVersionWebPreviewActivity.launch((Activity) context, "" + question.getId(), "试题详情");
        }
    }
}
