package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.AsyncLoadImage;
import com.garnovo.parent.utils.adapter.SetBaseAdapter;

/**
 * 作业、作答、复批的网络图片查阅适配器
 */
public class HomeworkCheckImageAdapter extends SetBaseAdapter<String> {

    private Context mContext;

    public HomeworkCheckImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_leave_record_image, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        AsyncLoadImage.displayNetImage(image, (String) getItem(position), R.drawable.bg_noimg);
        return convertView;
    }
}
