/*
 * Loads each homework media item's small image into iv_image through
 * ParentApplication.setBitmapUseAnimation, asking for 85dp by 100dp converted to pixels for the
 * context's density, with bg_noimg as the fallback drawable.
 */
package com.garnovo.parent.study.adapter;

import android.content.Context;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.HomeWorkDetailInfoBean;
import com.garnovo.parent.utils.ScreanUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 最新作业详情图片列表适配器
 */

public class HomeWorkDetailsImagesAdapter extends CommonAdapter<HomeWorkDetailInfoBean.Media> {

    private Context context;

    public HomeWorkDetailsImagesAdapter(Context context, List<HomeWorkDetailInfoBean.Media> datas, int layoutId) {
        super(context, datas,layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, HomeWorkDetailInfoBean.Media t) {
        //设置图片的宽高
        ParentApplication.setBitmapUseAnimation(holder.getView(R.id.iv_image),t.getSMALLMEDIAURL(),
                        ScreanUtils.dip2px(context,85),ScreanUtils.dip2px(context,100),R.drawable.bg_noimg);
    }
}
