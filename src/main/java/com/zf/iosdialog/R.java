package com.zf.iosdialog;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772081;
        public static final int reverseLayout = 2130772083;
        public static final int sb_handlerColor = 2130772088;
        public static final int sb_indicatorColor = 2130772089;
        public static final int sb_indicatorTextColor = 2130772090;
        public static final int spanCount = 2130772082;
        public static final int stackFromEnd = 2130772084;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230803;
    }


    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131623952;
    }
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = { android.R.attr.orientation, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd };
        public static final int ScrollBar_sb_handlerColor = 0;
        public static final int ScrollBar_sb_indicatorColor = 1;
        public static final int ScrollBar_sb_indicatorTextColor = 2;
        public static final int[] ScrollBar = { R.attr.sb_handlerColor, R.attr.sb_indicatorColor, R.attr.sb_indicatorTextColor };
    }
}
