/*
 * Public fields carry a code, page count, message and LeaveBean list.
 */
package com.garnovo.parent.study.bean;

import java.util.List;

public class Leave {
	public int code;
    public int pageCount;
    public String msg;
    public List<LeaveBean> response;
}
