/*
 * Per-row holder. The constructor inflates the layout and tags the root with the holder, so get
 * can recover it from a recycled convertView. getView caches findViewById results by id, and a
 * small listener array lets a row reuse listener objects across rebinds.
 */
package com.garnovo.parent.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的通用 ViewHolder，缓存 item 里找过的控件
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;
	private Object[] mListeners;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent only supplies layout params, and the list adds the
		// view itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
		// Position is refreshed on every bind because the same holder moves between rows.
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not found stores null, so it is looked up again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the actual view, or a
		// ClassCastException is thrown at the call site.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * 取出复用的监听器，没有设置过时为 null
	 */
	public Object getListener(int index) {
		// index must be below the count passed in the first setListener call.
		return mListeners == null ? null : mListeners[index];
	}

	/**
	 * 保存监听器以便复用
	 * 
	 * @param count 这个 item 一共要保存几个监听器
	 * @param index 保存的位置
	 */
	public void setListener(int count, int index, Object listener) {
		// The array size is fixed by the first call's count and later counts are ignored, so an
		// index at or past that size throws.
		if (mListeners == null) {
			mListeners = new Object[count];
		}
		mListeners[index] = listener;
	}
}
