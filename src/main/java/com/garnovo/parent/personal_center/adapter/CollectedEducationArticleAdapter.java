/*
 * Renders each collected article row with title, time, an optional thumbnail and a delete icon.
 * The icon is visible only when the bean's removing flag is set. A tap on it is passed, with the
 * bean and its row position, to the OnItemClickDeleteListener, which owns the actual removal.
 * datas is the list given at construction, so lookups see the caller's later changes.
 */
package com.garnovo.parent.personal_center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.personal_center.bean.CollecedtBean;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 我收藏的教育文章Adapter
 */
public class CollectedEducationArticleAdapter extends CommonAdapter<CollecedtBean> {
    private Context context;
    private List<CollecedtBean> datas;
    private OnItemClickDeleteListener listener;

    public CollectedEducationArticleAdapter(Context context, List<CollecedtBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final CollecedtBean t) {
        ImageView imageView = holder.getView(R.id.iv_image);
        TextView tvTime = holder.getView(R.id.tv_time);
        // No photo URL hides the image and left-aligns the time. Otherwise the time moves right
        // and a 90×70 dp thumbnail is loaded, with bg_noimg as its placeholder.
        if (TextUtils.isEmpty(t.getPHOTOURL())) {
            imageView.setVisibility(View.GONE);
            tvTime.setGravity(Gravity.LEFT);
        } else {
            tvTime.setGravity(Gravity.RIGHT);
            imageView.setVisibility(View.VISIBLE);
            ParentApplication.setBitmapUseAnimation(imageView, t.getPHOTOURL(), ScreanUtils.dip2px(context, 90), ScreanUtils.dip2px(context, 70), R.drawable.bg_noimg);
        }
        holder.setText(R.id.tv_content, t.getTITLE());
        tvTime.setText(t.getTIME());
        ImageView iv = holder.getView(R.id.iv_delete);
        // A new listener is attached on every bind, carrying the position this row has at bind
        // time.
        iv.setOnClickListener(new MyOnClickListener(holder.getPosition()));
        // The removing flag is set by the fragment, so delete mode is switched through the data
        // and notifyDataSetChanged.
        if (t.isRemoving()) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    private class MyOnClickListener implements OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Without a registered listener the tap does nothing; otherwise the bean at the
                // stored position is fetched from datas and passed along with that position.
                listener.onClickDelete(datas.get(position), position);
            }
        }
    }

    public interface OnItemClickDeleteListener {
        void onClickDelete(CollecedtBean bean, int position);

    }
}
