// Stand-in for Tencent Bugly's crash-report service: the served aar needs Tinker and native libraries that do not run here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;

    /** Keeps the app id; there is no crash-report server to register with. */
    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }
}
