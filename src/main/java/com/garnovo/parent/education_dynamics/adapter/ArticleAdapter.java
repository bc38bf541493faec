/*
 * Binds each article of a list to one row view: the inherited CommonAdapter passes convert a view
 * holder and one article, convert sets the title, creation time and organisation texts, then
 * either shows the image view and starts loading the article photo or hides it when there is no
 * photo URL.
 */
package com.garnovo.parent.education_dynamics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.parent.R;
import com.garnovo.parent.education_dynamics.bean.TopicArticleListBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 文章列表适配器
 */
public class ArticleAdapter extends CommonAdapter<TopicArticleListBean.Article> {

    /**
     * Kept only so convert can turn the 120 by 85 dp image size into pixels for the current
     * screen.
     */
    private Context context;

    public ArticleAdapter(Context context, List<TopicArticleListBean.Article> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, TopicArticleListBean.Article article) {
        holder.setText(R.id.tv_content, article.getTITLE())
                .setText(R.id.tv_date, article.getCREATETIME())
                .setText(R.id.tv_org, article.getORGNAME());

        ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
        // Both branches set visibility because row views are reused, so a row that had a photo
        // must be hidden again when it is rebound to an article without one.
        if (!TextUtils.isEmpty(article.getPHOTOURL())) {
            iv_image.setVisibility(View.VISIBLE);
            // Null and empty URLs both take the else branch.
            AsyncLoadImage.loadNetImage(iv_image, article.getPHOTOURL(), ScreanUtils.dip2px(context, 120), ScreanUtils.dip2px(context, 85), R.drawable.bg_noimg);
        } else {
            iv_image.setVisibility(View.GONE);
        }
    }
}
