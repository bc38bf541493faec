/*
 * Holds an unread count starting at 0 and a ClassDynamicBean list that starts as an empty
 * ArrayList rather than null.
 */
package com.garnovo.parent.personal_center.bean;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleResponse {
	
	public int NOTREADSUM = 0;
	public List<ClassDynamicBean> CLASSDYNAMIC = new ArrayList<>();
}
