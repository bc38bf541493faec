/*
 * Shows each system message as its content and a time formatted by TimeUtil.
 */
package com.garnovo.parent.personal_center.adapter;

import android.content.Context;

import com.garnovo.parent.R;
import com.garnovo.parent.personal_center.bean.SystemMessageBean;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageAdapter extends CommonAdapter<SystemMessageBean> {
    public SystemMessageAdapter(Context context, List<SystemMessageBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SystemMessageBean t) {
        // Both texts are set through the chained ViewHolder calls; the raw MSGTIME is passed to
        // TimeUtil for display.
        holder.setText(R.id.tv_content, t.getMSGCONTENT()).setText(R.id.tv_time, TimeUtil.getSimpleDateFormat(t.getMSGTIME()));
    }
}
