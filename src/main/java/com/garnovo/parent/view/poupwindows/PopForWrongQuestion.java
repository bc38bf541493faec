/*
 * Lets the user pick one or more WrongTypeBean reasons from a grid, type an optional note, and
 * hand both to the OnSaveWrongTypeListener given at construction. setListData copies items into
 * listData, which the grid adapter built in initView draws. Tapping a cell flips that bean's
 * select flag and redraws. Save collects the flagged beans in onClickSave and refuses an empty
 * selection with a toast, keeping the popup open. The cancel button and a tap on ll_content only
 * dismiss.
 */
package com.garnovo.parent.view.poupwindows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.garnovo.parent.R;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.adapter.CommonAdapter;
import com.garnovo.parent.utils.adapter.ViewHolder;
import com.garnovo.parent.wrong_question.bean.WrongTypeBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class PopForWrongQuestion extends PopupWindow implements
		OnClickListener {
	private Context context;
	private View mMenuView;
	private MyAdapter mAdapter;
	/**
	 * This list is created once and only cleared and refilled, never reassigned, because this
	 * instance is the one initView hands to the adapter.
	 */
	private List<WrongTypeBean> listData = new ArrayList<>();
	private EditText et_content;
	private OnSaveWrongTypeListener onSaveWrongTypeListener;

	public PopForWrongQuestion(Context context, OnSaveWrongTypeListener onSaveWrongTypeListener) {
		super(context);
		this.onSaveWrongTypeListener=onSaveWrongTypeListener;
		this.context=context;
		init(context);
	}
	private void init(Context context) {
		mMenuView = View.inflate(context, R.layout.pop_for_wrong_question,
				null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		// With SOFT_INPUT_ADJUST_RESIZE, the window is resized when the keyboard opens for
		// et_content.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
	}

	public void setListData(List<WrongTypeBean> listData) {
		// A null or empty argument is ignored, so the previous items stay shown; otherwise the
		// contents are replaced in place.
		if (listData != null && listData.size() > 0) {
			this.listData.clear();
			this.listData.addAll(listData);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initView() {
		mMenuView.findViewById(R.id.but_cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.but_save).setOnClickListener(this);
		mMenuView.findViewById(R.id.ll_content).setOnClickListener(this);
		GridView gv_type = (GridView) mMenuView.findViewById(R.id.gv_type);
		et_content = (EditText) mMenuView.findViewById(R.id.et_content);

		mAdapter = new MyAdapter(context, listData,
				R.layout.item_wrong_check);
		gv_type.setAdapter(mAdapter);
		gv_type.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WrongTypeBean wrongTypeBean = listData.get(position);
				// Selection is stored on the bean itself, so the objects the caller passed to
				// setListData carry the flag.
				wrongTypeBean.setSelect(!wrongTypeBean.isSelect());

				mAdapter.notifyDataSetChanged();
			}
		});

	}

	private class MyAdapter extends CommonAdapter<WrongTypeBean> {

		public MyAdapter(Context context, List<WrongTypeBean> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, WrongTypeBean t) {
			// The selected state of iv_select mirrors the bean's flag on every redraw.
			holder.getView(R.id.iv_select).setSelected(t.isSelect());
			holder.setText(R.id.tv_name, t.getText());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_cancel:
			dismiss();
		case R.id.ll_content:
			dismiss();
			break;
		case R.id.but_save:
			onClickSave();
			break;
		default:
			break;
		}
	}

	private void onClickSave() {
		List<WrongTypeBean> list = new ArrayList<>();
		// Walks listData in display order, so the saved list keeps the grid's order.
		for (WrongTypeBean b : listData) {
			if (b.isSelect()) {
				list.add(b);
			}
		}
		// With nothing selected, a toast is shown and both the popup and the typed text are left
		// as they are.
		if (list.isEmpty()) {
			SysUtil.showShortToast(context, "请至少选择一种错误原因！");
		} else {
			if (onSaveWrongTypeListener!= null) {
				onSaveWrongTypeListener.onSaveWrongClicked(list,
						et_content.getText().toString());
			}
			// The note is cleared only after a save passes the check, and the popup closes even
			// when no listener is set.
			et_content.setText("");
			dismiss();
		}
	}

	public interface OnSaveWrongTypeListener {
		public void onSaveWrongClicked(List<WrongTypeBean> listBeans,
				String content);
	}
}
