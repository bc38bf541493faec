/*
 * Binds recent homework rows: subject name, title, publish time, subject avatar, and a new label
 * when unread. Each row has a swipe-out delete button and a content area that share one
 * MyOnClickListener created per bind. The listener holds the row position and swipe layout and
 * dispatches by view id to the delete or item callback registered through the setters. A delete
 * tap closes the swipe menu before reporting.
 */
package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.study.bean.HomeWorkSubjectListBean;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircleImageView;
import com.garnovo.parent.view.SwipeMenuLayout;

import java.util.List;

/**
 * 最新作业适配器
 */

public class HomeWorkNearlyAdapter extends CommonAdapter<HomeWorkSubjectListBean>{

    private Context context;
    /**
     * Callbacks start null, and taps are ignored until a setter supplies them.
     */
    private OnClickDeleteListener listener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public HomeWorkNearlyAdapter(Context context, List<HomeWorkSubjectListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, HomeWorkSubjectListBean t)
    {
        holder.setText(R.id.tv_subject_name,t.getSUBJECTNAME()).setText(R.id.tv_content,t.getTITLE());
        holder.setText(R.id.tv_time,TimeUtil.getSimpleDateFormat(t.getPUBLISHTIME()));

        CircleImageView imageView = (CircleImageView) holder.getView(R.id.iv_subject);

        // The subject id is passed as the avatar id by appending an empty string, with an empty
        // URL.
        MediaUtils.displayImageHeadicon(context, imageView, t.getSUBJECTID()+"", t.getSUBJECTNAME(), "");

        TextView tv_delete = (TextView) holder.getView(R.id.tv_delete);
        SwipeMenuLayout delete_view = (SwipeMenuLayout) holder.getView(R.id.delete_view);

        // The position is captured at bind time; a recycled row is rebound with a new listener, so
        // the position matches the item shown.
        MyOnClickListener myOnClickListener = new MyOnClickListener(holder.getPosition(),delete_view);
        tv_delete.setOnClickListener(myOnClickListener);

        // ISREAD 1 hides the new label; any other value shows it, and both branches reset the
        // state on recycled rows.
        if(t.getISREAD()==1){
            holder.getView(R.id.tv_new).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_new).setVisibility(View.VISIBLE);
        }

        holder.getView(R.id.ll_subject_content).setOnClickListener(myOnClickListener);

    }

    public void setDeleteListener(OnClickDeleteListener listener){
        this.listener=listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener=listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    private class MyOnClickListener implements View.OnClickListener {

        private int position;
        private SwipeMenuLayout delete_view;

        public MyOnClickListener(int position, SwipeMenuLayout delete_view) {
            this.position=position;
            this.delete_view=delete_view;
        }

        @Override
        public void onClick(View v) {
            // Dispatch by view id lets one listener object serve both the delete button and the
            // content area.
            switch (v.getId()){

                case R.id.tv_delete:
                    // Closing first leaves no row open after the delete callback changes the data.
                    delete_view.quickClose();
                    if(listener !=null){
                        listener.onClickDelete(position);
                    }
                    break;
                case R.id.ll_subject_content:
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener{

        private int position;

        public MyOnLongClickListener(int position) {
            this.position=position;
        }

        @Override
        public boolean onLongClick(View v) {
            if(onItemLongClickListener!=null){
                onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public interface  OnClickDeleteListener{
        void onClickDelete(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }
}
