/*
 * Binds each of today's attendance records to a list row. TYPE picks an entry or exit label, TIME
 * is shown as hours and minutes, and STATE sets the time's colour. The bottom divider is shown
 * only on the row whose position is the last index of the list given to the constructor.
 */
package com.garnovo.parent.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.attendance.bean.TodayAttendanceBean;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

public class AttendanceHomeAdapter extends CommonAdapter<TodayAttendanceBean.AttendanceToday>{
	
	private Context context;
	private List<TodayAttendanceBean.AttendanceToday> datas;
	
	public AttendanceHomeAdapter(Context context,
			List<TodayAttendanceBean.AttendanceToday> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		this.datas=mDatas;
		this.context=context;
	}
	
	@Override
	public void convert(ViewHolder holder, TodayAttendanceBean.AttendanceToday t) {
		// The divider must be set on every bind, because a recycled row keeps the visibility it
		// had at its previous position.
		setIsShowBottomLine(holder.getPosition(),holder.getView(R.id.line_bottom));
		
		TextView tv_type = (TextView) holder.getView(R.id.tv_type);
		TextView tv_time=(TextView) holder.getView(R.id.tv_time);
		int type = t.getTYPE();
		// TYPE 1 is entry and 0 is exit. Any other value leaves tv_type's text unchanged.
		if(type==1){
			//进校
			tv_type.setText("进校时间");
		}else if(type==0){
			//离校
			tv_type.setText("离校时间");
		}
		tv_time.setText(TimeUtils.getHHMM(t.getTIME()));
		
		int status = t.getSTATE();
		// Only STATE 0 gets the gray colour. Every other value, including -1, gets red.
		if(status==0){	//正常
			tv_time.setTextColor(context.getResources().getColor(R.color.text_hei_grayn));
		}else{
			tv_time.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}
	}

	/**
	 * 是否显示列表底下分割线
	 * @param position
	 * @param lineBottom 底下分割线的view控件
	 */
	private void setIsShowBottomLine(int position, View lineBottom) {
		// With 5 items, only position 4 shows the line. With an empty list, size-1 is -1, which no
		// position matches.
		int size = datas.size();
		if(position==size-1){
			lineBottom.setVisibility(View.VISIBLE);
		}else{
			lineBottom.setVisibility(View.GONE);
		}
	}
}
