/*
 * Holds a list of PhotoBean albums and an int TOMESUM that defaults to 0; unlike the other
 * response holders, it does not extend Bean.
 */
package com.garnovo.parent.contacts.bean;

import java.util.ArrayList;
import java.util.List;

public class PhotoResponse  {


	// CLASSALBUM:相册
	private List<PhotoBean> CLASSALBUM = new ArrayList<PhotoBean>();
	private int TOMESUM;

	public int getTOMESUM() {
		return TOMESUM;
	}

	public void setTOMESUM(int TOMESUM) {
		this.TOMESUM = TOMESUM;
	}

	public List<PhotoBean> getCLASSALBUM() {
		return CLASSALBUM;
	}

	public void setCLASSALBUM(List<PhotoBean> CLASSALBUM) {
		this.CLASSALBUM = CLASSALBUM;
	}
	/**
	 * getCLASSALBU and setCLASSALBU read and write the same CLASSALBUM field as the pair above.
	 */
	public List<PhotoBean> getCLASSALBU() {
		return CLASSALBUM;
	}

	public void setCLASSALBU(List<PhotoBean> cLASSALBU) {
		CLASSALBUM = cLASSALBU;
	}

	
}
