/*
 * Read-only tag holding only a title, which VdeoKnowledgeAdapter displays.
 */
package com.garnovo.parent.coursewarestudy.bean;

/**
 * 资源的知识点标签
 */
public class DetaiTag {
    private String title;

    public String getTitle() {
        return title;
    }
}
