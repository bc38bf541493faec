/*
 * Holds one SpecialDatecourseBean under course, null until setCourse stores one.
 */
package com.garnovo.parent.coursewarestudy.bean;

public class SpecialDateBean {
    private SpecialDatecourseBean course;

    public SpecialDatecourseBean getCourse() {
        return course;
    }

    public void setCourse(SpecialDatecourseBean course) {
        this.course = course;
    }
}
