/*
 * List of textbooks offered for adding; only the nested Book type is Serializable, not the outer
 * holder.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可添加的教材
 */
public class BookDataForAddBean {
    private List<Book> textbook;

    public List<Book> getTextbook() {
        return textbook;
    }

    public static class Book implements Serializable {
        private int id;
        private String title;
        private String version;
        private String cover;
        /**
         * The selection flag defaults to false and is the only writable field, so a list can mark
         * the books chosen for adding.
         */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public String getCover() {
            return cover;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
