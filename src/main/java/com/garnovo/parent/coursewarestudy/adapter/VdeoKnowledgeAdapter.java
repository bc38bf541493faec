/*
 * Adapter for a custom view-group list that renders each tag as a single TextView showing its
 * title. Count and item come straight from the backing list, and the position doubles as the item
 * id.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.bean.DetaiTag;

import java.util.List;

/**
 * 资源详情页的知识点标签
 */
public class VdeoKnowledgeAdapter extends CustomAdapter {

    private Context mContext;
    private List<DetaiTag> list;

    public VdeoKnowledgeAdapter(Context context, List<DetaiTag> list) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes show up on the next getCount
        // or getView.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, because both a fresh inflation and a recycled
        // convertView are cast to it.
        TextView knowledge_tv = (TextView) (convertView == null
                ? LayoutInflater.from(mContext).inflate(R.layout.adapter_vdeo_knowledge, null) : convertView);
        knowledge_tv.setText(list.get(position).getTitle());
        return knowledge_tv;
    }
}
