/*
 * Pairs a user profile with the sort letter that PinyinComparator orders by; the letter stays "#"
 * until setSortLetters replaces it.
 */
package com.garnovo.parent.im.bean;

import com.tencent.TIMUserProfile;

/**
 * 按拼音首字母排序的成员
 */
public class SortModel {

    private TIMUserProfile userProfile;
    /** 拼音首字母，昵称为空时为“#” */
    private String sortLetters = "#";

    public TIMUserProfile geTIMUserProfile() {
        return userProfile;
    }

    public void setTIMUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
