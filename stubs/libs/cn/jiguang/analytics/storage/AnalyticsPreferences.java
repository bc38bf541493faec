// Stand-in for the JPush SDK's internal cn.jiguang.analytics.storage (not served by any registry): the page statistics' values kept in
// SharedPreferences, longs and strings under separate keys (so that one name may hold both without a ClassCastException).
package cn.jiguang.analytics.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsPreferences {

    private static final AnalyticsPreferences INSTANCE = new AnalyticsPreferences();

    public static AnalyticsPreferences getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.jiguang.analytics", Context.MODE_PRIVATE);
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong("l_" + key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong("l_" + key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString("s_" + key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString("s_" + key, defValue);
    }
}
