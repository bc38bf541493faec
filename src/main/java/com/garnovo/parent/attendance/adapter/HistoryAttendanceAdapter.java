/*
 * Binds one month of attendance history to rows. TIME is shown as the date text exactly as
 * received, and STATE maps to a status label and colour. Each row's bottom divider is hidden on
 * the last position and shown on every other one, judged against the list given to the
 * constructor.
 */
package com.garnovo.parent.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.attendance.bean.HistoryAttendancBean;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

public class HistoryAttendanceAdapter extends CommonAdapter<HistoryAttendancBean.HistoryDetails>{

	private Context context;
	private List<HistoryAttendancBean.HistoryDetails> datas;

	
	public HistoryAttendanceAdapter(Context context,
			List<HistoryAttendancBean.HistoryDetails> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		this.context=context;
		this.datas=mDatas;
	}

	@Override
	public void convert(ViewHolder holder, HistoryAttendancBean.HistoryDetails t) {
		holder.setText(R.id.tv_date, t.getTIME());
		TextView tv_status = (TextView) holder.getView(R.id.tv_status);
		int status = t.getSTATE();
		// STATE 0 is normal and shown in black. STATE 1 is late, 2 is early leave, 3 is absence
		// and -1 is abnormal, and all four are shown in red. Any other value leaves the recycled
		// label's text and colour unchanged.
		if(status==0){	//正常
			tv_status.setText("正常");
			tv_status.setTextColor(context.getResources().getColor(R.color.text_black_tv));
		}else if(status==1){	//迟到
			tv_status.setText("迟到");
			tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}else if(status==2){	//早退
			tv_status.setText("早退");
			tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}else if(status==3){	//缺勤
			tv_status.setText("缺勤");
			tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}else if(status==-1){	//异常
			tv_status.setText("异常");
			tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}
		
		// Both branches set the visibility so a recycled row never keeps a stale state. For
		// example, with 3 items, positions 0 and 1 show the line and position 2 hides it.
		if(holder.getPosition()==(datas.size()-1)){
			View line_bottom = holder.getView(R.id.line_bottom);
			line_bottom.setVisibility(View.GONE);
		}else{
			holder.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
		}
		
	}
}
