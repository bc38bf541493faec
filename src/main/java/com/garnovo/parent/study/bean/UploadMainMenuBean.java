/*
 * Pairs an app code with an order code for submitting a changed home-menu order; the only
 * constructor takes both values, so no instance can be built without them.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;

/**
 * 
 * 
 * Description:提交修改主界面菜单的实体类
 */
public class UploadMainMenuBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int APPCode;
	private int OrderCode;
	
	public UploadMainMenuBean(int aPPCode, int orderCode) {
		super();
		APPCode = aPPCode;
		OrderCode = orderCode;
	}

	public int getAPPCode() {
		return APPCode;
	}

	public void setAPPCode(int aPPCode) {
		APPCode = aPPCode;
	}

	public int getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(int orderCode) {
		OrderCode = orderCode;
	}
	
}
