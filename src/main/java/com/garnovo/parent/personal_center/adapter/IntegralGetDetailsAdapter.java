/*
 * Lists point records, each row showing rule name, formatted date and the point change. The sign
 * decides both the colour and the prefix of the amount.
 */
package com.garnovo.parent.personal_center.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

public class IntegralGetDetailsAdapter extends CommonAdapter<IntegralsGetDetailsBean> {
    private Context context;

    public IntegralGetDetailsAdapter(Context context, List<IntegralsGetDetailsBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, IntegralsGetDetailsBean t) {
        holder.setText(R.id.tv_name, t.getRULENAME()).setText(R.id.tv_time, TimeUtil.getSimpleDateFormat(t.getREVDATE()));
        TextView tv_integral = holder.getView(R.id.tv_integral);
        // Only values above zero are blue with a "+" prefix. Zero and negative values take the red
        // branch, where "-" is prefixed to whatever NumberUtils returns.
        if (t.getINTEGRAL() > 0) {
            tv_integral.setTextColor(context.getResources().getColor(R.color.text_bule_tv));
            tv_integral.setText("+" + NumberUtils.getFormatNumber1(t.getINTEGRAL()));
        } else {
            tv_integral.setTextColor(context.getResources().getColor(R.color.text_red_tv));
            tv_integral.setText("-" + NumberUtils.getFormatNumber1(t.getINTEGRAL()));
        }

    }
}
