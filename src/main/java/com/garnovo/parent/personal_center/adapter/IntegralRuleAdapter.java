/*
 * Shows each point rule as its name beside its score.
 */
package com.garnovo.parent.personal_center.adapter;

import android.content.Context;

import com.garnovo.parent.R;
import com.garnovo.parent.personal_center.bean.IntegralsRuleBean;
import com.garnovo.parent.utils.NumberUtils;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 积分规则Adapter
 */
public class IntegralRuleAdapter extends CommonAdapter<IntegralsRuleBean> {

    public IntegralRuleAdapter(Context context, List<IntegralsRuleBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, IntegralsRuleBean t) {
        // Every score gets a "+" prefix, whatever its value, before the number formatted by
        // NumberUtils.
        holder.setText(R.id.tv_name, t.getNAME()).setText(R.id.tv_score, "+" + NumberUtils.getFormatNumber1(t.getSCORE()));
    }
}
