/*
 * Holds a chapter with its id, name, list of sub-chapters and a selection flag; each nested
 * LitterChapter carries its own id, name, parent chapter id and flag. Both types implement
 * Serializable, which serializing a chapter together with its sub-chapters needs.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterBean implements Serializable {
    private int chapterId;
    private String chapterName;
    /**
     * Null until setListLitterChapter is called; the int and boolean fields likewise start at 0
     * and false.
     */
    private List<LitterChapter> listLitterChapter;
    private boolean isSelect;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<LitterChapter> getListLitterChapter() {
        return listLitterChapter;
    }

    public void setListLitterChapter(List<LitterChapter> listLitterChapter) {
        this.listLitterChapter = listLitterChapter;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    /**
     * Static nested class, so instances exist without an enclosing ChapterBean and hold no
     * reference to one.
     */
    public static class LitterChapter implements Serializable {
        private int litterChapterId;
        private String litterChapterName;
        /**
         * Set independently; nothing here ties it to the outer chapter's chapterId.
         */
        private int parentChapterId;
        private boolean isSelect;

        public int getLitterChapterId() {
            return litterChapterId;
        }

        public void setLitterChapterId(int litterChapterId) {
            this.litterChapterId = litterChapterId;
        }

        public String getLitterChapterName() {
            return litterChapterName;
        }

        public void setLitterChapterName(String litterChapterName) {
            this.litterChapterName = litterChapterName;
        }

        public int getParentChapterId() {
            return parentChapterId;
        }

        public void setParentChapterId(int parentChapterId) {
            this.parentChapterId = parentChapterId;
        }


        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
