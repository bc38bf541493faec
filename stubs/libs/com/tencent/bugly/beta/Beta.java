// Stand-in for Bugly Beta (hot-patch upgrades through Tinker), which needs Tinker and does not run here.
package com.tencent.bugly.beta;

public class Beta {

    /** No patch service here: nothing to install. */
    public static void installTinker() {
    }
}
