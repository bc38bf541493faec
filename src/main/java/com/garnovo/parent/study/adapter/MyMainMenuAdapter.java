package com.garnovo.parent.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.R;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.study.bean.MainMenuBean;
import com.garnovo.parent.study.callBack.MainMenuOnItemClickListener;
import com.garnovo.parent.view.DynamicGridAdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理：我的应用，编辑时可拖动排序、点“-”移出
 */
public class MyMainMenuAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private Context context;
    private int columnCount;
    private List<Object> items = new ArrayList<Object>();
    private boolean isEdit;
    private OnItemClickDeleteListener deleteListener;
    private MainMenuOnItemClickListener listener;

    public MyMainMenuAdapter(Context context, int columnCount, List<MainMenuBean> items) {
        this.context = context;
        this.columnCount = columnCount;
        this.items.addAll(items);
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setMainMenuOnItemClickListener(MainMenuOnItemClickListener listener) {
        this.listener = listener;
    }

    public List<Object> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(List<MainMenuBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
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
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((MainMenuBean) items.get(position)).getAPPCODE();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_manage_other_main_menu, null);
        }
        final MainMenuBean menu = (MainMenuBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(menu.getAPPNAME());
        ParentApplication.setBitmapEx(convertView.findViewById(R.id.iv_icon), menu.getICON(), R.drawable.bg_noimg);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_edit);
        delete.setImageResource(R.drawable.ico_menu_delete);
        delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onClickDelete(position, menu);
            }
        });
        convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMainMenuItemClick(position, 0);
            }
        });
        return convertView;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public boolean canReorder(int position) {
        return isEdit;
    }

    @Override
    public boolean closeItemAnimation(int position) {
        return isEdit;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        items.add(newPosition, items.remove(originalPosition));
        notifyDataSetChanged();
    }

    public interface OnItemClickDeleteListener {
        void onClickDelete(int position, MainMenuBean menu);
    }
}
