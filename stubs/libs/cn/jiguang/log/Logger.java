// Stand-in for the JPush SDK's internal cn.jiguang.log (not served by any registry): logging through android.util.Log.
package cn.jiguang.log;

import android.util.Log;

public class Logger {

    private static String tag(String tag) {
        return "JIGUANG-" + tag;
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
