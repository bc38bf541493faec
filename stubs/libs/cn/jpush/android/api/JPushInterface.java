// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: no push server is reached; the registration id,
// alias, tags and the stopped state are kept in SharedPreferences, and onResume/onPause/onPageStart/onPageEnd hand on to the page
// statistics (cn.jiguang.pagestat.SessionTracker).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.common.state.SdkState;
import cn.jiguang.pagestat.SessionTracker;
import cn.jiguang.util.DeviceUtils;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    // JPush's rules: letters, digits, _ and @!#$&*+=.| only, at most 40 bytes each
    private static final Pattern VALID = Pattern.compile("[\\p{L}\\d_@!#$&*+=.|]*");
    private static final int MAX_BYTES = 40;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
    }

    /** Gives the app its registration id on first start and tells the app's receiver, as JPush does after registering. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // The id is made locally as the MD5 hex of the Android ID plus a per-install UUID,
            // where JPush gets its registration id from its server. Once stored it is reused, so
            // the registration broadcast goes out only on the first init.
            id = DeviceUtils.hash(DeviceUtils.getDeviceId(context) + DeviceUtils.getInstallId(context));
            prefs.edit().putString("registration_id", id).apply();
            Intent intent = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                    .addCategory(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
        SdkState.setClientId(id);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("push_stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("push_stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("push_stopped", false).apply();
    }

    /** null leaves the alias or the tags as they are; the answer comes on the main looper, 0 on success or JPush's error code. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        int code = 0;
        if (alias != null && !VALID.matcher(alias).matches()) {
            code = 6003;
        } else if (alias != null && bytes(alias) > MAX_BYTES) {
            code = 6004;
        } else if (tags != null) {
            for (String tag : tags) {
                if (tag == null || tag.isEmpty() || !VALID.matcher(tag).matches()) {
                    code = 6005;
                } else if (bytes(tag) > MAX_BYTES) {
                    code = 6006;
                }
            }
        }
        if (code == 0) {
            SharedPreferences.Editor editor = prefs(context).edit();
            if (alias != null) {
                editor.putString("alias", alias);
            }
            if (tags != null) {
                editor.putStringSet("tags", new HashSet<String>(tags));
            }
            editor.apply();
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(result, alias, tags));
    }

    private static int bytes(String s) {
        return s.getBytes(Charset.forName("UTF-8")).length;
    }

    public static void onResume(Context context) {
        SessionTracker.getInstance().onResume(context);
    }

    public static void onPause(Context context) {
        SessionTracker.getInstance().onPause(context);
    }

    public static void onPageStart(Context context, String pageName) {
        SessionTracker.getInstance().onResumeNamed(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        SessionTracker.getInstance().onPauseNamed(context, pageName);
    }
}
