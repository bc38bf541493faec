/*
 * Pairs an int code and a String msg with a single DrumStatisticsBean in response.
 */
package com.garnovo.parent.activity.bean;

public class DrumStatistics
{
	public int code;
	public String msg;
	public DrumStatisticsBean response;
}
