/*
 * Binds teacher evaluation entries into list rows: an unread label, the teacher's avatar, name,
 * formatted review time and text, with the delete area always hidden. When an entry has photos, a
 * nested grid shows them through the inner ImageAdapter. A grid that already has an adapter from a
 * recycled row gets its list swapped instead of a new adapter. Each photo cell is sized square
 * from a width computed once in the constructor.
 */
package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.EvaluateDetailsBean;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.utils.media.MediaUtils;
import com.garnovo.parent.view.CircularImage;
import com.garnovo.parent.view.MyGridView;

import java.util.List;

/**
 * 老师评价详情
 */

public class EvaluateDetailsAdapter extends CommonAdapter<EvaluateDetailsBean.Evaluate>{

    private Context context;
    private ColorDrawable colorDrawable;
    /**
     * Side length in pixels for each photo cell; for example a 1080-pixel-wide screen gives 1080/3
     * = 360, times 0.81 is 291.6, cast down to 291. ImageAdapter resizes cells only when this is
     * above zero.
     */
    private int inmgaeWidth=0;

    public EvaluateDetailsAdapter(Context context, List<EvaluateDetailsBean.Evaluate> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context=context;
        //九宫格，每张图片取三分之一屏宽的81%
        this.inmgaeWidth= (int) ((ParentApplication.getScreenWidth()/3)*0.81);
        // One transparent drawable is shared as the selector of every photo grid, so tapping a
        // photo shows no highlight.
        colorDrawable=new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public void convert(ViewHolder holder, EvaluateDetailsBean.Evaluate t) {

        // ISREAD 1 hides the unread label and any other value shows it; both branches set
        // visibility because a recycled row keeps its earlier state.
        if(t.getISREAD()==1){
            holder.getView(R.id.tv_is_read).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_is_read).setVisibility(View.VISIBLE);
        }

        CircularImage imagView = (CircularImage) holder.getView(R.id.civ_class_image);

        MediaUtils.displayImageHeadicon(context, imagView, "1", t.getTEACHERNAME(),"");

        holder.setText(R.id.tv_name,t.getTEACHERNAME())
                .setText(R.id.tv_time, TimeUtil.getSimpleDateFormat(t.getREVIEWTIME()))
                .setText(R.id.tv_content,t.getCONTENT());

        // The delete control in this row layout is never shown in this list.
        holder.getView(R.id.ll_delete).setVisibility(View.GONE);

        MyGridView gv_images = (MyGridView) holder.getView(R.id.gv_images);

        // A null or empty photo list hides the grid rather than leaving photos from a previously
        // bound entry.
        if(t.getPHOTOURL()!=null && t.getPHOTOURL().size()>0){
            gv_images.setVisibility(View.VISIBLE);
            initGridView(gv_images,t.getPHOTOURL());
        }else{
            gv_images.setVisibility(View.GONE);
        }

        gv_images.setSelector(colorDrawable);
    }

    /**
     * Creates the inner adapter on a grid's first use; later binds of the same recycled grid only
     * replace its data.
     */
    private void initGridView(MyGridView gv_images, List<String> photourl) {
        ListAdapter adapter = gv_images.getAdapter();
        if(adapter==null){
            ImageAdapter mAdapter=new ImageAdapter(context,photourl, R.layout.item_evaluate_details_image);
            gv_images.setAdapter(mAdapter);
        }else{
            ((ImageAdapter)adapter).replaceAll(photourl);
        }
    }

    private class ImageAdapter extends CommonAdapter<String >{

        public ImageAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String t) {

            ImageView iv= (ImageView) holder.getView(R.id.iv_image);

            if(inmgaeWidth>0){
                iv.getLayoutParams().height=inmgaeWidth;
                iv.getLayoutParams().width=inmgaeWidth;
            }
            AsyncLoadImage.displayNetImage(iv,t, R.drawable.bg_noimg);
        }

        /**
         * Points the inherited mDatas at the new list and invalidates, so the grid redraws with
         * this entry's photos.
         */
        private void replaceAll(List<String> list){
            this.mDatas=list;
            this.notifyDataSetInvalidated();
        }
    }
}
