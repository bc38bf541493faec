package com.garnovo.parent.view;

/**
 * 实现从Adapter检索必要的数据和那些需要知道什么时候再定位操作项目
 * 
 *拖动排序GridView的监听
 */
public interface DynamicGridAdapterInterface {

	/**
	 * @return 显示列数目
	 */
	int getColumnCount();

	/**
	 * 判断是否允许拖拽
	  * @param position  
	 */
	public boolean canReorder(int position);
	
	/**
	 * 判断是否可以关闭
	  * @param position  
	 */
	public boolean closeItemAnimation(int position);

	/**
	 * 重新排序，从originalPosition到newPosition转移
	 */
	void reorderItems(int originalPosition, int newPosition);

}
