/*
 * Holds the results of one quiz: the total score with its grade and class rankings, and a list of
 * per-subject Question entries carrying score, both rankings, the setting teacher and a subject
 * image URL. Every value, scores and rankings included, is a string with no parsing, and every
 * field starts null, so callers must check for null before use.
 */
package com.garnovo.parent.study.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 * Description:测验详情类
 */
public class TestDetailsBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
//	SUMSCORE 总分
//	SUMSCOREGRADER总分（年级排名）
//	SUMSCORECLASS总分（班级排名）
//	QUESTION=[{SUBJECTID 科目代码
//	SUBJECTNAME 科目名称
//	SCORE 分数
//	GRADERANKING 年级排名
//	CLSRANKING 班级排名
//	FK_USERID 出卷老师编号
//	FK_USERNAME 出卷老师姓名
//	SUBJECTPHOTOURL 科目头像url地址}]
	
	private String SUMSCORE;
	private String SUMSCOREGRADER;
	private String SUMSCORECLASS;
	private List<Question> QUESTION;
	
	public String getSUMSCORE() {
		return SUMSCORE;
	}
	public void setSUMSCORE(String sUMSCORE) {
		SUMSCORE = sUMSCORE;
	}
	public String getSUMSCOREGRADER() {
		return SUMSCOREGRADER;
	}
	public void setSUMSCOREGRADER(String sUMSCOREGRADER) {
		SUMSCOREGRADER = sUMSCOREGRADER;
	}
	public String getSUMSCORECLASS() {
		return SUMSCORECLASS;
	}
	public void setSUMSCORECLASS(String sUMSCORECLASS) {
		SUMSCORECLASS = sUMSCORECLASS;
	}
	public List<Question> getQUESTION() {
		return QUESTION;
	}
	public void setQUESTION(List<Question> qUESTION) {
		QUESTION = qUESTION;
	}
	
	/**
	 * Question is an inner, non-static class, so instances must be made through an existing
	 * TestDetailsBean, as outer.new Question().
	 */
	public class Question implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String SUBJECTID;
		private String SUBJECTNAME;
		private String SCORE;
		private String GRADERANKING;
		private String CLSRANKING;
		private String FK_USERID;
		private String FK_USERNAME;
		private String SUBJECTPHOTOURL;
		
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
		/**
		 * Scores and rankings are stored as text, so callers must parse them before comparing: as
		 * strings "100" sorts before "95", the reverse of their numeric order.
		 */
		public String getSCORE() {
			return SCORE;
		}
		public void setSCORE(String sCORE) {
			SCORE = sCORE;
		}
		public String getGRADERANKING() {
			return GRADERANKING;
		}
		public void setGRADERANKING(String gRADERANKING) {
			GRADERANKING = gRADERANKING;
		}
		public String getCLSRANKING() {
			return CLSRANKING;
		}
		public void setCLSRANKING(String cLSRANKING) {
			CLSRANKING = cLSRANKING;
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
		public String getSUBJECTPHOTOURL() {
			return SUBJECTPHOTOURL;
		}
		public void setSUBJECTPHOTOURL(String sUBJECTPHOTOURL) {
			SUBJECTPHOTOURL = sUBJECTPHOTOURL;
		}
		
	}
	
}
