/*
 * Shows a list of labels in a RecyclerView, each row built from one EducationListLabelBean that
 * supplies its name and a checked flag. Binding marks a checked label as selected, enlarges its
 * text to 20 and shows its line view, while an unchecked label gets text size 18 and a hidden
 * line. The adapter keeps the caller's list reference rather than a copy, so changes to names or
 * checked flags appear only after the caller notifies the adapter.
 */
package com.garnovo.parent.education_dynamics.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.education_dynamics.bean.EducationListLabelBean;

import java.util.List;

public class EducationListLabelAdapter extends RecyclerView.Adapter<EducationListLabelAdapter.MyViewHolder> {

    private List<EducationListLabelBean> listLable;
    private int layoutId;

    public EducationListLabelAdapter(List<EducationListLabelBean> listLable, int layoutId) {
        this.listLable = listLable;
        this.layoutId = layoutId;
    }
    @Override
    public int getItemCount() {
        // The list must not be null, otherwise the RecyclerView's first count query throws.
        return listLable.size();
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int positon) {
        EducationListLabelBean bean = listLable.get(positon);
        holder.tv.setText(bean.getNAME());
        // Selection, size and line visibility are all reset on every bind, since a recycled holder
        // may still carry the look of a previously checked label.
        holder.tv.setSelected(bean.isChecked());
        if (bean.isChecked()) {
            holder.tv.setTextSize(20);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setTextSize(18);
            holder.line.setVisibility(View.GONE);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater drops the layout root's own layout params, and the
        // RecyclerView supplies default ones instead.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, null));
    }
    /**
     * Looks up the text and line views once per created row, so binding reuses them without
     * repeated findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View line;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text_view);
            line = itemView.findViewById(R.id.view_line);
        }
    }
}
