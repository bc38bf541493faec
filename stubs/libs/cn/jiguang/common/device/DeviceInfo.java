// Stand-in for the JPush SDK's internal cn.jiguang.common.device (not served by any registry): the device's model and system version.
package cn.jiguang.common.device;

import android.os.Build;

public class DeviceInfo {

    public static String get() {
        return Build.MODEL + "$" + Build.VERSION.RELEASE;
    }
}
