package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 首页应用菜单：图标、名称、未读数，“全部功能”项显示其他应用是否有未读
 */
public class MainMenuAdapter extends CommonAdapter<MainMenuBean> {

    /** 点击回调的第二个参数：0 我的应用，1 其他应用 */
    protected int menuType = 0;
    private MainMenuOnItemClickListener listener;
    private boolean otherHaveMoreMessage;

    public MainMenuAdapter(Context context, List<MainMenuBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setMainMenuOnItemClickListener(MainMenuOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOtherHaveMoreMessage(boolean otherHaveMoreMessage) {
        this.otherHaveMoreMessage = otherHaveMoreMessage;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MainMenuBean t) {
        holder.setText(R.id.tv_name, t.getAPPNAME());
        ImageView icon = holder.getView(R.id.iv_icon);
        TextView count = holder.getView(R.id.tv_count);
        if (t.isShowMore()) {
            icon.setImageResource(R.drawable.ico_all_menu);
            count.setText("");
            count.setVisibility(otherHaveMoreMessage ? View.VISIBLE : View.GONE);
        } else {
            ParentApplication.setBitmapEx(icon, t.getICON(), R.drawable.bg_noimg);
            count.setText(t.getNOTREADCOUNT() > 99 ? "99+" : String.valueOf(t.getNOTREADCOUNT()));
            count.setVisibility(t.getNOTREADCOUNT() > 0 ? View.VISIBLE : View.GONE);
        }
        final int position = holder.getPosition();
        holder.getView(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMainMenuItemClick(position, menuType);
                }
            }
        });
    }
}
