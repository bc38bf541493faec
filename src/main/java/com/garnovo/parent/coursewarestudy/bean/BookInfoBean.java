/*
 * The user's textbooks, each with a two-level chapter tree in which ParentTag entries hold
 * ChildrenTag children. ParentTag extends ChildrenTag, so a top-level chapter has the same id,
 * title, level and isselect fields, plus an expanded flag and its child list. Selection is kept as
 * an int isselect on both books and chapters and can be written through setters; all other fields
 * are read-only.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的教材及其章节（大章节 ParentTag，小章节 ChildrenTag）
 */
public class BookInfoBean {
    private List<Book> textbook;

    public List<Book> getTextbook() {
        return textbook;
    }

    public static class Book implements Serializable {
        private int id;
        private String title;
        private String version;
        private String icon;
        /**
         * Numeric ids for this book's version, stage and subject, kept alongside the display
         * string in version.
         */
        private int versionID;
        private int schoolTypeID;
        private int subjectID;
        private int isselect;// 1 为当前选中的教材
        private List<ParentTag> tag;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public String getIcon() {
            return icon;
        }

        public int getVersionID() {
            return versionID;
        }

        public int getSchoolTypeID() {
            return schoolTypeID;
        }

        public int getSubjectID() {
            return subjectID;
        }

        public int getIsselect() {
            return isselect;
        }

        public void setIsselect(int isselect) {
            this.isselect = isselect;
        }

        public List<ParentTag> getTag() {
            return tag;
        }
    }

    /**
     * Because it inherits from ChildrenTag, a parent chapter can be passed wherever a ChildrenTag
     * is accepted.
     */
    public static class ParentTag extends ChildrenTag {
        private boolean isChecked;// 列表中正展开的大章节
        private List<ChildrenTag> children;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public List<ChildrenTag> getChildren() {
            return children;
        }
    }

    public static class ChildrenTag implements Serializable {
        private int id;
        private String title;
        private int level;
        /**
         * Selection here is an int rather than a boolean, matching the book-level isselect.
         */
        private int isselect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLevel() {
            return level;
        }

        public int getIsselect() {
            return isselect;
        }

        public void setIsselect(int isselect) {
            this.isselect = isselect;
        }
    }
}
