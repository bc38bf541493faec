/*
 * Extends WMbean with one extra int, isRegisted, stored and returned as given and 0 by default.
 */
package com.garnovo.parent.activity.bean;

public class FacilityLoginBean extends WMbean
{
	private int isRegisted;

	public int getIsRegisted()
	{
		return isRegisted;
	}

	public void setIsRegisted(int isRegisted)
	{
		this.isRegisted = isRegisted;
	}
}
