/*
 * Extends Bean with a response list of PhotoBean albums that starts empty; setResponse replaces
 * the reference directly.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class RegisterResponse extends Bean {
	private List<PhotoBean> response = new ArrayList<PhotoBean>();

	public List<PhotoBean> getResponse() {
		return response;
	}

	public void setResponse(List<PhotoBean> response) {
		this.response = response;
	}

}
