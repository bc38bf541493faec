/*
 * Holds one quiz record: id, name, the creating user's id and name, publish time, read flag and a
 * list of subjects, each a Subject with an id and a name. The ids are strings, the two name fields
 * and the time start empty, and QUESTIONID, FK_USERID and SUBJECT start null.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * Description:测验类
 */
public class TestBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
//	QUESTIONID测验编号
//	QUESTIONNAME 测验名称
//	FK_USERID 创立信息用户编号
//	FK_USERNAME 创立信息用户名称
//	PUBLISHTIME 创立信息发布时间
//	ISREAD 是否读取过，0未读，1已读
//	SUBJECT = JSONArray 科目集合
//			SUBJECTID 科目代码
//			SUBJECTNAME 科目名称
	
	private String QUESTIONID;
	private String QUESTIONNAME = "";
	private String FK_USERID;
	private String FK_USERNAME = "";
	private String PUBLISHTIME = "";
	private List<Subject> SUBJECT;
	private int ISREAD;
	
	public String getQUESTIONID() {
		return QUESTIONID;
	}
	public void setQUESTIONID(String qUESTIONID) {
		QUESTIONID = qUESTIONID;
	}
	public String getQUESTIONNAME() {
		return QUESTIONNAME;
	}
	public void setQUESTIONNAME(String qUESTIONNAME) {
		QUESTIONNAME = qUESTIONNAME;
	}
	public String getFK_USERID() {
		return FK_USERID;
	}
	public void setFK_USERID(String fK_USERID) {
		FK_USERID = fK_USERID;
	}
	public String getFK_USERNAME() {
		return FK_USERNAME;
	}
	public void setFK_USERNAME(String fK_USERNAME) {
		FK_USERNAME = fK_USERNAME;
	}
	public String getPUBLISHTIME() {
		return PUBLISHTIME;
	}
	public void setPUBLISHTIME(String pUBLISHTIME) {
		PUBLISHTIME = pUBLISHTIME;
	}
	public List<Subject> getSUBJECT() {
		return SUBJECT;
	}
	public void setSUBJECT(List<Subject> sUBJECT) {
		SUBJECT = sUBJECT;
	}
	/**
	 * ISREAD defaults to 0, which the header comment gives as unread.
	 */
	public int getISREAD() {
		return ISREAD;
	}
	public void setISREAD(int iSREAD) {
		ISREAD = iSREAD;
	}
	/**
	 * Subject is an inner, non-static class, so new instances must be created through an existing
	 * TestBean, as outer.new Subject(); both of its fields start null.
	 */
	public class Subject implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String SUBJECTID;
		private String SUBJECTNAME;
		
		public String getSUBJECTID() {
			return SUBJECTID;
		}
		public void setSUBJECTID(String sUBJECTID) {
			SUBJECTID = sUBJECTID;
		}
		public String getSUBJECTNAME() {
			return SUBJECTNAME;
		}
		public void setSUBJECTNAME(String sUBJECTNAME) {
			SUBJECTNAME = sUBJECTNAME;
		}
		
	}
	
}
