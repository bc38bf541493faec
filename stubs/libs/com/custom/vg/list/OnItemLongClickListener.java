// Stand-in for the CustomListView library (com.custom.vg.list), which no registry serves: a long click on an item (the AdapterView is null).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
