/*
 * Wraps a list of CircleRegisterBan in a response field and extends Bean; the list starts empty
 * and setResponse replaces it directly.
 */
package com.garnovo.parent.contacts.bean;

import com.garnovo.parent.activity.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class CircleRegisterBanResponse extends Bean{
	
    private List<CircleRegisterBan> response = new ArrayList<CircleRegisterBan>();

	public List<CircleRegisterBan> getResponse() {
		return response;
	}

	public void setResponse(List<CircleRegisterBan> response) {
		this.response = response;
	}

}
