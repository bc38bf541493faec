package com.garnovo.parent.utils.http;

/** 
 * 处理成功、异常接口，给上层使用 
 */
public interface OnEventListener {

	/** 
	* 成功函数 
	* @param key
	* @param info 返回的内容
	*/
	
	public abstract void onEventRunEnd(int key, String info);

	/** 
	* 异常函数 
	* @param error
	* @param msg
	*/
	
	public abstract void onExceptionEolor(int error, String msg);
}
