/*
 * Builds emoticon pages for a pager; each page shows columns*rows-1 emoticons plus a final delete
 * cell. A tap on an emoticon inserts its text at the cursor of the given EditText. The delete cell
 * removes one bracketed emoticon or one character before the cursor.
 */
package com.garnovo.parent.im.utils;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：每页 columns*rows 格，最后一格为删除
 */
public class ExpressionUtil {

    private static final String DELETE = "删除";

    public static List<String> initStaticFaces(Context context) {
        // The context is not used; the result is a fixed-size list view over
        // EmoticonUtil.emoticonData.
        return Arrays.asList(EmoticonUtil.emoticonData);
    }

    public static int getPagerCount(int count, int columns, int rows) {
        int pageSize = columns * rows - 1;
        // Ceiling division: with 7 columns and 3 rows each page holds 20, so 45 faces give
        // (45+19)/20 = 3 pages.
        return (count + pageSize - 1) / pageSize;
    }

    /**
     * 第 position 页表情，点击插入输入框，删除键删掉光标前的一个表情或字符
     */
    public static View viewPagerItem(Context context, int position, List<String> faces, int columns, int rows, final EditText editText) {
        int pageSize = columns * rows - 1;
        // Copied so that adding the delete cell leaves faces untouched; with 20 per page and 45
        // faces, page 2 takes indexes 40 to 44.
        final List<String> page = new ArrayList<String>(faces.subList(position * pageSize, Math.min((position + 1) * pageSize, faces.size())));
        page.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, page));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Editable text = editText.getText();
                int end = editText.getSelectionStart();
                // Every index except the last is an emoticon; the last is the delete cell.
                if (i < page.size() - 1) {
                    text.insert(end, page.get(i));
                } else if (end > 0) {
                    String before = text.subSequence(0, end).toString();
                    // If the text before the cursor ends with "]" and contains a "[", everything
                    // from the last "[" onward is removed, so "hi[微笑]" becomes "hi". Otherwise one
                    // character is removed, and nothing happens when the cursor is at 0.
                    int start = before.endsWith("]") && before.lastIndexOf('[') >= 0 ? before.lastIndexOf('[') : end - 1;
                    text.delete(start, end);
                }
            }
        });
        return grid;
    }
}
