/*
 * Lists StudentBean names in a full-screen popup and reports a tap to a
 * MainActivity.OnStudentSelectListener set through setOnStudentSelectListener. The list starts
 * empty; refenshStudentDatas fills listStudents, which the adapter built in initListView draws. A
 * row tap calls onStudentSelected and then dismiss. A tap on rl_content only dismisses. The
 * overridden dismiss then tells the listener onPopWindowDismiss, so a selection produces both
 * callbacks in that order.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.R;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PopWindowChoiseStudent extends PopupWindow implements
        OnClickListener {
    private View mMenuView;
    private Context context;
    private ListView lv_students;
    private StudentAdapter studentAdapter;

    /**
     * Filled in place and never reassigned, because this instance is the one the adapter was
     * given.
     */
    private List<StudentBean> listStudents = new ArrayList<StudentBean>();
    private MainActivity.OnStudentSelectListener onStudentSelectListener;

    public PopWindowChoiseStudent(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        mMenuView = View.inflate(context, R.layout.pop_choise_student,
                null);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = mMenuView.findViewById(R.id.rl_content);
        view.setOnClickListener(this);
        initListView(mMenuView);
    }

    private void initListView(View mMenuView) {
        lv_students = (ListView) mMenuView.findViewById(R.id.lv_students);
        studentAdapter = new StudentAdapter(context, listStudents,
                R.layout.item_student_for_check_student);
        lv_students.setAdapter(studentAdapter);
        lv_students.setOnItemClickListener(new MyOnItemClickListener());
    }

    private class MyOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            if (onStudentSelectListener != null) {
                // Reads listStudents by position; the adapter draws the same list, so the row and
                // the bean match.
                onStudentSelectListener.onStudentSelected(listStudents
                        .get(position));
            }
            dismiss();
        }
    }


    public void refenshStudentDatas(List<StudentBean> list) {
        // A null list is ignored, and an empty one clears all rows.
        if (studentAdapter != null && list != null) {
            listStudents.clear();
            listStudents.addAll(list);
            studentAdapter.notifyDataSetChanged();
        }
    }

    private class StudentAdapter extends CommonAdapter<StudentBean> {

        public StudentAdapter(Context context, List<StudentBean> datas,
                int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, StudentBean studentBean) {
            holder.setText(R.id.tv_student_name, studentBean.getNAME());
            // Hides the divider under the last row only; when there is one student, that row is
            // also the last.
            if (holder.getPosition() == listStudents.size() - 1) {
                holder.getView(R.id.v_line).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setOnStudentSelectListener(
            MainActivity.OnStudentSelectListener onStudentSelectListener) {
        this.onStudentSelectListener = onStudentSelectListener;
    }

    @Override
    public void dismiss() {
        // super runs first, so the window is closed before the listener hears about it. This also
        // runs after a selection, right after onStudentSelected.
        super.dismiss();
        if (onStudentSelectListener != null) {
            onStudentSelectListener.onPopWindowDismiss();
        }
    }
}
