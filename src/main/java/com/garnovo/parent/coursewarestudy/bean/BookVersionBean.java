/*
 * Textbook versions available for one stage and subject; each Version carries a selection flag and
 * a writable cache of its books.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某学段某科目下的教材版本
 */
public class BookVersionBean {
    private List<Version> version;

    public List<Version> getVersion() {
        return version;
    }

    public static class Version implements Serializable {
        private int id;
        private String title;
        /**
         * Defaults to false; only setSelect changes it.
         */
        private boolean isSelect;
        // 本版本已取到的教材，缓存后不再请求
        private List<BookDataForAddBean.Book> listCacheBooks;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public List<BookDataForAddBean.Book> getListCacheBooks() {
            return listCacheBooks;
        }

        /**
         * Stores the caller's list as is; until this is first called the field stays null.
         */
        public void setListCacheBooks(List<BookDataForAddBean.Book> listCacheBooks) {
            this.listCacheBooks = listCacheBooks;
        }
    }
}
