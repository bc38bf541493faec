/*
 * Holds one student leave request: the class and student it belongs to, the requested dates and
 * reason, the approval status, the approving user's reply, a read flag and a list of attached
 * media. Each field starts with a placeholder, -1 for numbers and an empty string for text, so a
 * getter never returns null unless a setter was handed null. There is no behaviour beyond paired
 * getters and setters, and calls can come in any order.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 
 * Description:学生请假实体类
 */
public class LeaveBean implements Serializable{

//	FK_LEAVEID 请假编号
//	FK_CLASSID 班级编号
//	CLASSNAME 班级名称
//	FK_STUDENTUSERID 学生用户编号
//	STUDENTUSERNAME 学生姓名
//	STUDENTUSERPHOTOURL = 学生头像URL
//	LEAVEAPPLYTIME 请假申清时间
//	STARTDATE 开始时间
//	ENDDATE 结束时间
//	REASON 请假原因
//	LEAVESTATUS 请假状态 (0未批准，1批准)
//	FK_REPLYUSERID 审批用户编号
//	REPLYUSERNAME 审批老师姓名
//	REPLYUSERPHOTOURL 审批老师头像URL
//	REPLYCONTENT 回复内容
//	REPLYTIME 回复时间
//	MEDIA = JSONArray 媒体集合
	
	//请假编号 
	private int FK_LEAVEID = -1;
	//班级编号
	private int FK_CLASSID = -1;
	//班级名称
	private String CLASSNAME = "";
	//学生用户编号
	private int FK_STUDENTUSERID = -1;
	//学生姓名 
	private String STUDENTUSERNAME = "";
	//学生头像URL
	private String STUDENTUSERPHOTOURL = "";
	//请假申清时间
	private String LEAVEAPPLYTIME = "";
	//开始时间
	private String STARTDATE = "";
	//结束时间
	private String ENDDATE = "";
	//请假原因
	private String REASON = "";
	//请假状态 (0未批准，1批准)
	private int LEAVESTATUS = -1;
	//审批用户编号
	private int FK_REPLYUSERID = -1;
	//审批老师姓名 
	private String REPLYUSERNAME = "";
	//审批老师头像URL 
	private String REPLYUSERPHOTOURL = "";
	//回复内容 
	private String REPLYCONTENT = "";
	//回复时间
	private String REPLYTIME = "";
	/**
	 * Starts as an empty LinkedList rather than null, so callers can iterate or add without a null
	 * check; getMEDIA returns this same list object, so changes made through it show in the bean,
	 * while setMEDIA replaces it outright.
	 */
	private List<LeaveMedia> MEDIA = new LinkedList<>();
	// 是否查看过审批状态，已查看为1,未查看为0
	private int SREAD = -1;
	
	public int getFK_LEAVEID() {
		return FK_LEAVEID;
	}
	public void setFK_LEAVEID(int fK_LEAVEID) {
		FK_LEAVEID = fK_LEAVEID;
	}
	public int getFK_CLASSID() {
		return FK_CLASSID;
	}
	public void setFK_CLASSID(int fK_CLASSID) {
		FK_CLASSID = fK_CLASSID;
	}
	public String getCLASSNAME() {
		return CLASSNAME;
	}
	public void setCLASSNAME(String cLASSNAME) {
		CLASSNAME = cLASSNAME;
	}
	public int getFK_STUDENTUSERID() {
		return FK_STUDENTUSERID;
	}
	public void setFK_STUDENTUSERID(int fK_STUDENTUSERID) {
		FK_STUDENTUSERID = fK_STUDENTUSERID;
	}
	public String getSTUDENTUSERNAME() {
		return STUDENTUSERNAME;
	}
	public void setSTUDENTUSERNAME(String sTUDENTUSERNAME) {
		STUDENTUSERNAME = sTUDENTUSERNAME;
	}
	public String getSTUDENTUSERPHOTOURL() {
		return STUDENTUSERPHOTOURL;
	}
	public void setSTUDENTUSERPHOTOURL(String sTUDENTUSERPHOTOURL) {
		STUDENTUSERPHOTOURL = sTUDENTUSERPHOTOURL;
	}
	/**
	 * Start and end dates, like every time field here, are plain strings with no parsing or format
	 * check, so the getter returns exactly the text the setter received.
	 */
	public String getSTARTDATE() {
		return STARTDATE;
	}
	public void setSTARTDATE(String sTARTDATE) {
		STARTDATE = sTARTDATE;
	}
	public String getENDDATE() {
		return ENDDATE;
	}
	public void setENDDATE(String eNDDATE) {
		ENDDATE = eNDDATE;
	}
	public String getREASON() {
		return REASON;
	}
	public void setREASON(String rEASON) {
		REASON = rEASON;
	}
	/**
	 * Returns -1 until set, a value outside the 0 (not approved) and 1 (approved) listed in the
	 * field comment, so an unset status can be told apart from an unapproved one.
	 */
	public int getLEAVESTATUS() {
		return LEAVESTATUS;
	}
	public void setLEAVESTATUS(int lEAVESTATUS) {
		LEAVESTATUS = lEAVESTATUS;
	}
	public int getFK_REPLYUSERID() {
		return FK_REPLYUSERID;
	}
	public void setFK_REPLYUSERID(int fK_REPLYUSERID) {
		FK_REPLYUSERID = fK_REPLYUSERID;
	}
	public String getREPLYUSERNAME() {
		return REPLYUSERNAME;
	}
	public void setREPLYUSERNAME(String rEPLYUSERNAME) {
		REPLYUSERNAME = rEPLYUSERNAME;
	}
	public String getREPLYUSERPHOTOURL() {
		return REPLYUSERPHOTOURL;
	}
	public void setREPLYUSERPHOTOURL(String rEPLYUSERPHOTOURL) {
		REPLYUSERPHOTOURL = rEPLYUSERPHOTOURL;
	}
	public String getREPLYCONTENT() {
		return REPLYCONTENT;
	}
	public void setREPLYCONTENT(String rEPLYCONTENT) {
		REPLYCONTENT = rEPLYCONTENT;
	}
	public String getREPLYTIME() {
		return REPLYTIME;
	}
	public void setREPLYTIME(String rEPLYTIME) {
		REPLYTIME = rEPLYTIME;
	}
	public List<LeaveMedia> getMEDIA() {
		return MEDIA;
	}
	public void setMEDIA(List<LeaveMedia> mEDIA) {
		MEDIA = mEDIA;
	}
	public String getLEAVEAPPLYTIME() {
		return LEAVEAPPLYTIME;
	}
	public void setLEAVEAPPLYTIME(String lEAVEAPPLYTIME) {
		LEAVEAPPLYTIME = lEAVEAPPLYTIME;
	}
	/**
	 * SREAD also returns -1 until set, distinct from the 0 (not viewed) and 1 (viewed) values its
	 * field comment gives.
	 */
	public int getSREAD() {
		return SREAD;
	}
	public void setSREAD(int sREAD) {
		SREAD = sREAD;
	}
	
}
