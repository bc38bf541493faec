/*
 * Binds one day's entry and exit records to rows. TYPE picks the "进校:" or "离校:" prefix, and TIME
 * is shown as hours and minutes, in black for STATE 0 and red otherwise. It keeps no list, so it
 * has no divider handling.
 */
package com.garnovo.parent.attendance.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.attendance.bean.HistoryDetailsOneDayBean;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

public class HistoryAttendanceDetailsAdapter extends CommonAdapter<HistoryDetailsOneDayBean.OneDayAttendance>{

	private Context context;

	public HistoryAttendanceDetailsAdapter(Context context,
			List<HistoryDetailsOneDayBean.OneDayAttendance> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		this.context=context;
	}

	@Override
	public void convert(ViewHolder holder, HistoryDetailsOneDayBean.OneDayAttendance t) {
		// TYPE values other than 1 or 0 leave the prefix text as the recycled row had it.
		if(t.getTYPE()==1){
			//进校
			holder.setText(R.id.tv_in_or_out, "进校:");
		}else if(t.getTYPE()==0){
			//离校
			holder.setText(R.id.tv_in_or_out, "离校:");
		}
		TextView tv_status = (TextView) holder.getView(R.id.tv_status);
		int status = t.getSTATE();
		// Any nonzero STATE, including -1, is shown in red.
		if(status==0){	//正常
			tv_status.setTextColor(context.getResources().getColor(R.color.text_black_tv));
		}else{
			tv_status.setTextColor(context.getResources().getColor(R.color.text_red_tv));
		}
		tv_status.setText(TimeUtils.getHHMM(t.getTIME()));
	}
}
