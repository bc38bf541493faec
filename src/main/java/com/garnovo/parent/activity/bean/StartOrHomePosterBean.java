/*
 * Pairs two PosterBean entries, HOMEPAGE and STARTPAGE, each carrying the same ID, type, position,
 * name, image URL, HTML5 URL and display-time fields. Both entries are null until set, so callers
 * must check them before reading poster fields.
 */
package com.garnovo.parent.activity.bean;

import java.io.Serializable;

/**
 * Description:开机启动及首页广告
 */
public class StartOrHomePosterBean implements Serializable
{

	private PosterBean HOMEPAGE;
	private PosterBean STARTPAGE;

	public PosterBean getHOMEPAGE() {
		return HOMEPAGE;
	}

	public void setHOMEPAGE(PosterBean hOMEPAGE) {
		HOMEPAGE = hOMEPAGE;
	}

	public PosterBean getSTARTPAGE() {
		return STARTPAGE;
	}

	public void setSTARTPAGE(PosterBean sTARTPAGE) {
		STARTPAGE = sTARTPAGE;
	}

	/**
	 * Static nested, so a PosterBean can be created and serialized without an outer instance.
	 */
	public static class PosterBean implements Serializable {
		private int ADVERID;
		private int ADVERTYPE;
		/**
		 * ADVERPOSITION starts at -1 while the other ints start at 0, so an untouched poster
		 * reports position -1.
		 */
		private int ADVERPOSITION = -1;
		/** 图片网络URL地址 */
		private String ADVERURL;
		/**
		 * 广告名称
		 */
		private String ADVERNAME;
		/**
		 * HTML5展示地址
		 */
		private String ADVERHTMLURL;
		/**
		 * 图片停留时间（秒）
		 */
		private int ADVERTIME;

		public int getADVERID() {
			return ADVERID;
		}

		public void setADVERID(int aDVERID) {
			ADVERID = aDVERID;
		}

		public int getADVERTYPE() {
			return ADVERTYPE;
		}

		public void setADVERTYPE(int aDVERTYPE) {
			ADVERTYPE = aDVERTYPE;
		}

		public int getADVERPOSITION() {
			return ADVERPOSITION;
		}

		public void setADVERPOSITION(int aDVERPOSITION) {
			ADVERPOSITION = aDVERPOSITION;
		}

		public String getADVERNAME() {
			return ADVERNAME;
		}

		public void setADVERNAME(String aDVERNAME) {
			ADVERNAME = aDVERNAME;
		}

		public String getADVERHTMLURL() {
			return ADVERHTMLURL;
		}

		public void setADVERHTMLURL(String aDVERHTMLURL) {
			ADVERHTMLURL = aDVERHTMLURL;
		}

		/**
		 * Returns the stored seconds as is; it is 0 when never set, and no lower bound is
		 * enforced.
		 */
		public int getADVERTIME() {
			return ADVERTIME;
		}

		public void setADVERTIME(int aDVERTIME) {
			ADVERTIME = aDVERTIME;
		}

		public String getADVERURL() {
			return ADVERURL;
		}

		public void setADVERURL(String aDVERURL) {
			ADVERURL = aDVERURL;
		}
	}

}
