/*
 * Shows at most five recommended items as cover tiles in a RecyclerView, with an adapter-wide type
 * choosing how every tile is drawn. Binding routes each item to VdeoViewHolder.setVule, which
 * stores the item in the cover's tag. Tapping the cover reads that item back, starts
 * VdeoImageActivity in a mode picked from the item's own type, and finishes the hosting Activity.
 * setType should be called before binding, since setVule reads type for each row.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.activity.VdeoImageActivity;
import com.garnovo.parent.coursewarestudy.bean.RecommendLisetBean;
import com.garnovo.parent.utils.AsyncLoadImage;

import java.util.ArrayList;
import java.util.List;

public class VdeoImageBookAdapter extends RecyclerView.Adapter<VdeoImageBookAdapter.VdeoViewHolder> {

    private Activity mContext;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * reads whatever that list holds at bind time.
     */
    private List<RecommendLisetBean> list = new ArrayList<>();
    /**
     * Compared with equals in setVule, so it must not be set to null; the empty default falls to
     * the plain-image branch.
     */
    private String type = "";

    public VdeoImageBookAdapter(Activity context, List<RecommendLisetBean> Lists) {
        this.mContext = context;
        this.list = Lists;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public VdeoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_vdeo_image, null);
        VdeoViewHolder holder = new VdeoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VdeoViewHolder vdeoViewHolder, int i) {
        vdeoViewHolder.setVule(list.get(i));

    }

    @Override
    public int getItemCount() {
        // Caps the count at five: a list of 8 shows 5 items, a list of 3 shows 3.
        return list.size() < 5 ? list.size() : 5;
    }

    class VdeoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView book_cover_iv;
        private TextView book_cotent_tv;
        private TextView up_book_name_tv;
        private ImageView btn_video_stop;
        private View aple_view;

        public VdeoViewHolder(View v) {
            super(v);
            book_cover_iv = (ImageView) v.findViewById(R.id.book_cover_iv);
            book_cotent_tv = (TextView) v.findViewById(R.id.book_cotent_tv);
            up_book_name_tv = (TextView) v.findViewById(R.id.up_book_name_tv);
            btn_video_stop = (ImageView) v.findViewById(R.id.btn_video_stop);
            aple_view = v.findViewById(R.id.aple_view);
            // Drawable alpha runs from 0 to 255, so 80 leaves the overlay's background roughly a
            // third opaque.
            aple_view.getBackground().setAlpha(80);
            book_cover_iv.setOnClickListener(this);
        }

        public void setVule(RecommendLisetBean recommendLisetBean) {
            book_cover_iv.setTag(recommendLisetBean);
            book_cotent_tv.setText(recommendLisetBean.getTitle());
            up_book_name_tv.setText("上传: " + recommendLisetBean.getAuthor());
            // "1" shows the overlay and a video play icon over the loaded cover; "2" clears the
            // cover image, paints a solid background and shows the audio icon without overlay; any
            // other value shows only the loaded cover.
            if (type.equals("1")) {
                btn_video_stop.setVisibility(View.VISIBLE);
                aple_view.setVisibility(View.VISIBLE);
                AsyncLoadImage.displayNetImage(book_cover_iv, recommendLisetBean.getThumb(), R.drawable.bg_noimg);
                btn_video_stop.setImageResource(R.drawable.icon_video_play);
            } else if (type.equals("2")) {
                btn_video_stop.setVisibility(View.VISIBLE);
                book_cover_iv.setImageResource(0);
                book_cover_iv.setBackgroundColor(mContext.getResources().getColor(R.color.pull_refresh_textview));

                btn_video_stop.setImageResource(R.drawable.icon_audio_big);
                aple_view.setVisibility(View.GONE);
            } else {
                AsyncLoadImage.displayNetImage(book_cover_iv, recommendLisetBean.getThumb(), R.drawable.bg_noimg);
                btn_video_stop.setVisibility(View.GONE);
                aple_view.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.book_cover_iv:
                    RecommendLisetBean recommendLisetBean = (RecommendLisetBean) v.getTag();
                    // The item's type, not the adapter type, picks the mode: "25" starts mode "1",
                    // "2" mode "2" and "37" mode "3", each passing the id twice and the raw type.
                    if (recommendLisetBean != null && !TextUtils.isEmpty(recommendLisetBean.getType())) {
                        if (recommendLisetBean.getType().equals("25")) {
                            VdeoImageActivity.launch(mContext, "1", "" + recommendLisetBean.getId(), recommendLisetBean.getType(), "" + recommendLisetBean.getId());
                        } else if (recommendLisetBean.getType().equals("2")) {
                            VdeoImageActivity.launch(mContext, "2", "" + recommendLisetBean.getId(), recommendLisetBean.getType(), "" + recommendLisetBean.getId());
                        } else if (recommendLisetBean.getType().equals("37")) {
                            VdeoImageActivity.launch(mContext, "3", "" + recommendLisetBean.getId(), recommendLisetBean.getType(), "" + recommendLisetBean.getId());
                        }
                        // Runs for any non-empty item type, including one that matches none of the
                        // three cases and so starts nothing.
                        mContext.finish();
                    }
                    break;
            }
        }
    }
}
