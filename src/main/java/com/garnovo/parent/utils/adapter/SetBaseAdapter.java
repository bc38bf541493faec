/*
 * List adapter that owns its data list. Every mutator changes the list and then calls
 * notifyDataSetChanged, and subclasses supply only getView.
 */
package com.garnovo.parent.utils.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 自带数据列表的适配器，增删数据后自动刷新，子类只写 getView
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	private final List<T> mList = new ArrayList<T>();

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live list, not a copy. Changes made through it skip the automatic refresh.
	 */
	public List<T> getAllItem() {
		return mList;
	}

	public void addItem(T item) {
		mList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * index must be within 0..size, or add throws IndexOutOfBoundsException.
	 */
	public void addItem(int index, T item) {
		mList.add(index, item);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> items) {
		mList.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * items must not be the list returned by getAllItem: clearing first would leave nothing to
	 * copy back.
	 */
	public void replaceAll(Collection<? extends T> items) {
		mList.clear();
		mList.addAll(items);
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		// Removes only the first equal element. An absent item leaves the list unchanged but still
		// triggers a refresh.
		mList.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}
}
