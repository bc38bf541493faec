/*
 * Fills each channel row from a ChannelBean.Channel: the title text, and the selected state of
 * both the name view and the view_line view, taken from isSelect() on every bind so a recycled row
 * never keeps an old selection.
 */
package com.garnovo.parent.coursewarestudy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.coursewarestudy.bean.ChannelBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

public class ResourceChannelAdapter extends CommonAdapter<ChannelBean.Channel> {


	public ResourceChannelAdapter(Context context, List<ChannelBean.Channel> datas,
								  int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, ChannelBean.Channel t) {
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(t.getTitle());
		tv_name.setSelected(t.isSelect());
		View view_line = holder.getView(R.id.view_line);
		view_line.setSelected(t.isSelect());
	}
	
	
}
