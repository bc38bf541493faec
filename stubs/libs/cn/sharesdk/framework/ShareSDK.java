// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: there is no sharing service here, nothing to register.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
