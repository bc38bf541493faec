// Stand-in for Huawei PushAgent's logging (com.huawei.android.pushagent.util.log), which no registry serves: logs through android.util.Log.
package com.huawei.android.pushagent.util.log;

import android.util.Log;

public class PushLog {

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
