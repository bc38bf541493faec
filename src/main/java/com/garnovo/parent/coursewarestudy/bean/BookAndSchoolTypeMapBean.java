/*
 * Nested data for the user's chosen textbooks, plus a map from school stage to subjects and their
 * textbook versions. Fields from the reply have getters only. The isSelect flags on stages and
 * subjects, and a subject's versions list, also have setters, so they can be changed after
 * construction to mark the current selection or attach versions.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已选教材，以及学段-科目对应表
 */
public class BookAndSchoolTypeMapBean implements Serializable {
    private Textbook textbook;
    private List<SubjSchoolTypeMap> subjSchooltypeMap;

    public Textbook getTextbook() {
        return textbook;
    }

    public List<SubjSchoolTypeMap> getSubjSchooltypeMap() {
        return subjSchooltypeMap;
    }

    /**
     * Wraps the chosen book list one level deep, so callers go through getTextbook().getList().
     */
    public static class Textbook implements Serializable {
        private List<Book> list;

        public List<Book> getList() {
            return list;
        }
    }

    /**
     * Uses the names textbookId and textbookIcon, unlike the id, icon or cover fields of the books
     * in the other textbook beans.
     */
    public static class Book implements Serializable {
        private int textbookId;
        private String title;
        private String version;
        private String textbookIcon;

        public int getTextbookId() {
            return textbookId;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public String getTextbookIcon() {
            return textbookIcon;
        }
    }

    public static class SubjSchoolTypeMap implements Serializable {
        private int schoolTypeId;
        private String schoolType;
        private List<Subject> subject;
        /**
         * Defaults to false until setSelect is called.
         */
        private boolean isSelect;

        public int getSchoolTypeId() {
            return schoolTypeId;
        }

        public String getSchoolType() {
            return schoolType;
        }

        public List<Subject> getSubject() {
            return subject;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public static class Subject implements Serializable {
        private int id;
        private String title;
        /**
         * Reuses BookVersionBean.Version, so each subject's versions carry their own selection
         * flag and book cache.
         */
        private List<BookVersionBean.Version> versions;
        /**
         * Starts false; only setSelect changes it.
         */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<BookVersionBean.Version> getVersions() {
            return versions;
        }

        public void setVersions(List<BookVersionBean.Version> versions) {
            this.versions = versions;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
