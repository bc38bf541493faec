/*
 * Single-method callback that receives the position of the clicked list item.
 */
package com.garnovo.parent.contacts.bean;

// 列表Item点击事件的监听接口
public interface RecycleItemsClickListener {
    public void onItemClick(int position);
}
