/*
 * Binds a list of label beans to a RecyclerView, one TextView per row, drawing checked labels
 * larger and in another colour. The list is held by reference, so the caller changes it and
 * notifies the adapter. Nothing here changes which label is checked.
 */
package com.garnovo.parent.personal_center.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.personal_center.bean.CollectLableBean;

import java.util.List;

public class CollectLableAdapter extends RecyclerView.Adapter<CollectLableAdapter.MyViewHolder> {
    private List<CollectLableBean> listLable;
    private int layoutId;

    public CollectLableAdapter(List<CollectLableBean> listLable, int layoutId) {
        super();
        this.listLable = listLable;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return listLable.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int positon) {
        CollectLableBean bean = listLable.get(positon);
        holder.tv.setText(bean.getLableName());
        // Both branches set size and colour because holders are reused: checked rows get 17 and
        // green_deep, the rest get 14 and text_hei_grayn.
        if (bean.isCheacked()) {
            holder.tv.setTextSize(17);
            holder.tv.setTextColor(holder.tv.getResources().getColor(R.color.green_deep));
        } else {
            holder.tv.setTextColor(holder.tv.getResources().getColor(R.color.text_hei_grayn));
            holder.tv.setTextSize(14);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_* attributes on the item's root element are not
        // applied.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, null));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_lable_name);
        }

    }

}
