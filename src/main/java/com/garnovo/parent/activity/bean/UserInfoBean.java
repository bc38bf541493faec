/*
 * Wraps a user-info reply: it extends HttpBean and exposes its payload through the public response
 * field.
 */
package com.garnovo.parent.activity.bean;

import com.garnovo.parent.utils.http.HttpBean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean extends HttpBean implements Serializable {
    public UserIfnfoResponse response;
    /**
     * A non-static inner class, so each instance needs an enclosing UserInfoBean.
     */
    public class UserIfnfoResponse {
        //默认选中的学生
        public StudentBean student;
        //所有的学生
        public List<StudentBean> ALLSTUDENT;

        public int PARENTID = -1;
        public String PARENTNAME = "";
        public String class_group_owner;//群主类型
    }
}
