/*
 * Click callbacks for a student list item: one for its head icon, one for its body, each with the
 * view, bean and position.
 */
package com.garnovo.parent.personal_center.interfaces;

import android.view.View;

import com.garnovo.parent.activity.bean.StudentBean;

public interface UserCenterStudentItemClick {
    void onClickHeadIconListener(View view, StudentBean bean, int position);
    void onClickBodyListener(View view,StudentBean bean,int position);
}
