/*
 * Lists the strings of R.array.relation_array in a popup and hands list taps straight to the
 * caller's OnItemClickListener. The caller can map the tapped position back to its text with
 * getItem. The static getItemSex turns the same position into "0" or "1". Taps on R.id.view or
 * tv_cancel dismiss through onClick, but list taps do not dismiss the popup from inside this
 * class.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;

import java.util.Arrays;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PopWindowChoiseRelation extends PopupWindow implements
		OnClickListener {
	/**
	 * Installed on the ListView as it is, so it receives the ListView as parent and the raw row
	 * position.
	 */
	private OnItemClickListener listener;
	private View mMenuView;
	private Context context;
	private List<String> list;

	public PopWindowChoiseRelation(Context context, OnItemClickListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		mMenuView = View.inflate(context, R.layout.pop_choise_relation, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = mMenuView.findViewById(R.id.view);
		view.setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		ListView listView = (ListView) mMenuView.findViewById(R.id.list_view);
		String[] array = context.getResources().getStringArray(
				R.array.relation_array);
		// Arrays.asList gives a fixed-size list backed by the array; this class only reads it.
		list = Arrays.asList(array);
		listView.setAdapter(new MyAdapter(context, list,
				R.layout.item_text_view_for_relation));
		listView.setOnItemClickListener(listener);
	}
	
	public String getItem(int positon){
		// An out-of-range position, such as -1, gives null instead of throwing.
		return positon>=0&&positon<list.size()?list.get(positon):null;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	public static String getItemSex(int position) {
		// Positions 0, 2, 3 and 5 give "0". Positions 1, 4 and 6, and any other position including
		// negatives, keep the initial "1". The mapping goes by position alone, so it depends on
		// the order of relation_array.
		String sex="1";
		switch (position) {
		case 0:
			sex="0";
			break;
		case 1:
			sex="1";
			break;
		case 2:
			sex="0";
			break;
		case 3:
			sex="0";
			break;
		case 4:
			sex="1";
			break;
		case 5:
			sex="0";
			break;
		case 6:
			sex="1";
			break;
		default:
		    
			break;
		}
		return sex;
	}

	private class MyAdapter extends CommonAdapter<String> {

		public MyAdapter(Context context, List<String> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, String t) {
			holder.setText(R.id.text_view, t);
		}

	}
}
