/*
 * Wraps a user profile in the public field response; the inner UserInforBean exposes public fields
 * that default to 0, 0.0 or empty strings, and being non-static it needs an outer instance to be
 * created.
 */
package com.garnovo.parent.study.bean;

public class UserInforBeanResponse {
	public UserInforBean response;

	public class UserInforBean {
		public int FK_USERID = 0;
		public int USERTYPE = 0;
		public String ACCOUNTNAME = "";
		public String PHOTOURL = "";
		public double INTEGRATION = 0.0;
		public String NAME = "";
		public String CODE = "";
		public String PHONE = "";
		public int GENDER = 0;
		public String BIRTHDAY = "";
		public String ADDRESS = "";
		public String GRADUATIONSCHOOL = "";
		public String RECORDSCHOOLING = "";
		public String THETITLE = "";
		public String OFSCHOOLAGE = "";
		public String FK_CLASSID = "";
		public String CLASSNAME = "";
		public String ENROLLTIME = "";
	}
}
