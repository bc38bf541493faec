/*
 * Orders SortModel entries by sort letter and puts "#" after every other letter; all other pairs
 * use plain String order, so "A" comes before "C" and "C" before "#".
 */
package com.garnovo.parent.im.utils;

import com.garnovo.parent.im.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，“#”排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
