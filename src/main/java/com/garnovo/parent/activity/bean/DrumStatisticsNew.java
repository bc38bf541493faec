/*
 * Same code and msg envelope as DrumStatistics, but response holds a list of DrumStatisticsBean.
 */
package com.garnovo.parent.activity.bean;

import java.util.List;

public class DrumStatisticsNew
{
	public int code;
	public String msg;
	public List<DrumStatisticsBean> response;
}
