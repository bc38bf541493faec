/*
 * Public fields for a status code and a TeacherClassRoleInfo list, which stays null until
 * assigned.
 */
package com.garnovo.parent.personal_center.bean;

import com.garnovo.parent.activity.bean.TeacherClassRoleInfo;

import java.io.Serializable;
import java.util.List;

public class TeacherClassRole implements Serializable {
	public int code;
	public List<TeacherClassRoleInfo>response;
}
