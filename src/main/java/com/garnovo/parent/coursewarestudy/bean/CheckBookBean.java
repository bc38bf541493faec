/*
 * Holds one book's id, name, poster, version and a selection flag, all with plain getters and
 * setters; it implements Serializable so instances can be written with Java serialization.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.io.Serializable;

public class CheckBookBean implements Serializable {
    private int bookId;
    private String bookName;
    private String bookPoster;
    private String bookVersion;
    /**
     * Starts false and changes only through setSelect; the string fields start as null.
     */
    private boolean isSelect;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookPoster() {
        return bookPoster;
    }

    public void setBookPoster(String bookPoster) {
        this.bookPoster = bookPoster;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }
}
