/*
 * Shows a list of comments, each row holding the author's avatar, name, a formatted date, the
 * message and a delete icon. getView reuses rows through a ComentHolder kept in the view tag, and
 * setVule refills every field, including the icon's visibility. Taps on the icon go to a
 * ComentDeleleonClick callback given at construction, with the comment stored in the icon's tag.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.bean.CommentListDataLsitBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;
import com.garnovo.parent.view.CircleImageView;

public class VdeoComentAdapter extends SetBaseAdapter<CommentListDataLsitBean> {

    private Context mContext;
    private ComentDeleleonClick comentDeleleonClick;

    public VdeoComentAdapter(Context context, ComentDeleleonClick deleleonClick) {
        this.mContext = context;
        this.comentDeleleonClick = deleleonClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ComentHolder comentHolder;
        // Inflates and builds a holder only for a new row; recycled rows take their holder back
        // from the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = (View) LayoutInflater.from(mContext).inflate(R.layout.adapter_vdeo_coment, null);
            comentHolder = new ComentHolder(convertView);
            convertView.setTag(comentHolder);
        } else {
            comentHolder = (ComentHolder) convertView.getTag();
        }
        CommentListDataLsitBean commentListDataLsitBean = (CommentListDataLsitBean) getItem(position);
        comentHolder.setVule(commentListDataLsitBean);
        return convertView;
    }

    class ComentHolder implements View.OnClickListener {
        private CircleImageView coment_avatar_civ;
        private TextView coment_name_tv;
        private TextView coment_item_tv;
        private ImageView coment_delele_iv;
        private TextView coment_content_tv;

        public ComentHolder(View view) {
            coment_avatar_civ = (CircleImageView) view.findViewById(R.id.coment_avatar_civ);
            coment_name_tv = (TextView) view.findViewById(R.id.coment_name_tv);
            coment_item_tv = (TextView) view.findViewById(R.id.coment_item_tv);
            coment_delele_iv = (ImageView) view.findViewById(R.id.coment_delele_iv);
            coment_content_tv = (TextView) view.findViewById(R.id.coment_content_tv);

            coment_delele_iv.setOnClickListener(this);
        }

        public void setVule(CommentListDataLsitBean commentListDataLsitBean) {
            // Storing the bean on the icon lets the callback recover the clicked comment with
            // view.getTag() without knowing the row position.
            coment_delele_iv.setTag(commentListDataLsitBean);
            coment_name_tv.setText(commentListDataLsitBean.getAuthor());
            coment_content_tv.setText(commentListDataLsitBean.getMessage());
            coment_item_tv.setText(TimeUtil.getTodayOrYesterday(commentListDataLsitBean.getDate()));
            AsyncLoadImage.displayNetImage(coment_avatar_civ, commentListDataLsitBean.getPortrait(), R.drawable.bg_noimg);
            // Both branches set visibility because row views are reused; a value of 0 hides the
            // icon, any other value shows it.
            if (commentListDataLsitBean.getSelf() == 0) {
                coment_delele_iv.setVisibility(View.GONE);
            } else {
                coment_delele_iv.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onClick(View v) {
            // A null callback is allowed; clicks on the icon are then ignored.
            if (comentDeleleonClick != null) {
                comentDeleleonClick.comentDeleleonClick(v);
            }
        }
    }

    /**
     * Receives the delete icon view itself; its tag holds the CommentListDataLsitBean last bound
     * to that row.
     */
    public interface ComentDeleleonClick {
        void comentDeleleonClick(View view);
    }
}
