/*
 * Serializable holder for a single string, the discover page address, read and written through a
 * plain getter and setter.
 */
package com.garnovo.parent.find.bean;

import java.io.Serializable;

/**
 * 发现页面
 */
public class FindUrlBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String DISCOVERURL;//发现页面的地址

	public String getDISCOVERURL() {
		return DISCOVERURL;
	}

	public void setDISCOVERURL(String dISCOVERURL) {
		DISCOVERURL = dISCOVERURL;
	}

	
	
	
	
}
