package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnovo.parent.R;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 应用管理：其他应用，编辑时点“+”加入我的应用
 */
public class ManageOtherMainMenuAdapter extends MainMenuAdapter {

    private OnClickAddItemListener addItemListener;
    private boolean isEdit;

    public ManageOtherMainMenuAdapter(Context context, List<MainMenuBean> datas, int layoutId) {
        super(context, datas, layoutId);
        menuType = 1;
    }

    public void setOnClickAdditemListener(OnClickAddItemListener addItemListener) {
        this.addItemListener = addItemListener;
    }

    public void startEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final MainMenuBean t) {
        super.convert(holder, t);
        ImageView add = holder.getView(R.id.iv_edit);
        add.setImageResource(R.drawable.ico_menu_add);
        add.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        final int position = holder.getPosition();
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItemListener.onClickAddItem(position, t);
            }
        });
    }

    public interface OnClickAddItemListener {
        void onClickAddItem(int position, MainMenuBean menu);
    }
}
