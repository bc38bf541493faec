package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.NewMessageBean;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.view.SwipeMenuLayout;

import java.util.List;

/**
 * 首页最新消息，左滑删除
 */
public class NewMessageAdapter extends CommonAdapter<NewMessageBean> {

    private OnItemClickOrDeleteListener listener;

    public NewMessageAdapter(Context context, List<NewMessageBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setOnItemClickOrDeleteListener(OnItemClickOrDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, NewMessageBean t) {
        holder.setText(R.id.tv_title, t.getTITLE()).setText(R.id.tv_small_title, t.getSMALLTITLE());
        holder.setText(R.id.tv_time, TimeUtil.getSimpleDateFormat(t.getCURRENTTIME()));
        ParentApplication.setBitmapEx(holder.getView(R.id.iv_icon), t.getICON(), R.drawable.bg_noimg);
        holder.getView(R.id.tv_new).setVisibility(t.getISREAD() == 0 ? View.VISIBLE : View.GONE);
        final int position = holder.getPosition();
        final SwipeMenuLayout delete_view = holder.getView(R.id.delete_view);
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete_view.quickClose();
                listener.onItemClickDelete(position);
            }
        });
    }

    public interface OnItemClickOrDeleteListener {
        void onItemClick(int position);

        void onItemClickDelete(int position);
    }
}
