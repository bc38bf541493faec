/*
 * Renders one numbered cell per AnswerExerciseitemBean for a horizontal strip. getView reuses a
 * cell through the HolderView in its tag and calls setVaule with the item and its position. A
 * cell's width is fixed when its HolderView is built, from the screen width and the size field.
 * Because of that, setSize only affects cells inflated after the call. The item's whether flag
 * chooses between the highlighted and the plain style.
 */
package com.garnovo.parent.operation_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.operation_module.bean.AnswerExerciseitemBean;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;

public class DuoDaoHorizontalListViewAdapter extends SetBaseAdapter<AnswerExerciseitemBean> {
    private Context mContext;
    private int size = 0;

    public DuoDaoHorizontalListViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_answer_exercise_judge, null);
            vh = new HolderView(convertView);
            convertView.setTag(vh);
        } else {
            vh = (HolderView) convertView.getTag();
        }
        AnswerExerciseitemBean bean = (AnswerExerciseitemBean) getItem(position);
        vh.setVaule(bean, position);


        return convertView;
    }

    public void setSize(int size) {
        this.size = size;
    }


    class HolderView {

        private TextView c_tv;
        private RelativeLayout answer_exercise_RL;

        public HolderView(View v) {
            c_tv = (TextView) v.findViewById(R.id.c_tv);
            answer_exercise_RL = (RelativeLayout) v.findViewById(R.id.answer_exercise_RL);

            // Both branches give a quarter of the screen width, e.g. 270 px on a 1080 px screen.
            // The width is written into the view's existing layout params, so the layout file must
            // supply them.
            if (size == 4) {
                answer_exercise_RL.getLayoutParams().width = ParentApplication.getScreenWidth() / size;
            }else {
                answer_exercise_RL.getLayoutParams().width = ParentApplication.getScreenWidth() / 4;
            }


        }

        public void setVaule(AnswerExerciseitemBean bean, int position) {
            // whether true gives the blue background with white text; false gives the plain
            // background with black text.
            if (bean.isWhether()) {

                c_tv.setBackgroundResource(R.drawable.horizontal_blau_list);
                c_tv.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                c_tv.setBackgroundResource(R.drawable.answer_abc);
                c_tv.setTextColor(mContext.getResources().getColor(R.color.text_black_tv));
            }
            // The label is the 1-based list position, so it follows list order and not the bean's
            // order field.
            c_tv.setText("" + (position + 1));
        }

    }

}
