// Stand-in for the JPush SDK's internal cn.jiguang.common.data (not served by any registry): keeps the page statistics' cache and, as JPush's
// statistics server can't be reached, stores what would be sent as a list of reports in SharedPreferences ("reports").
package cn.jiguang.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {

    private static final int MAX_CACHE_BYTES = 50 * 1024;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.jiguang.report", Context.MODE_PRIVATE);
    }

    public static JSONObject loadCache(Context context, String name) {
        String json = prefs(context).getString("cache_" + name, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveCache(Context context, String name, JSONObject cache) {
        prefs(context).edit().putString("cache_" + name, cache == null ? null : cache.toString()).apply();
    }

    public static void checkCacheSize(Context context, int bytes) {
        if (bytes > MAX_CACHE_BYTES) {
            throw new IllegalStateException("page statistics cache too large: " + bytes + " bytes");
        }
    }

    public static synchronized void report(Context context, JSONArray items) {
        if (items.length() == 0) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        JSONArray reports;
        try {
            reports = new JSONArray(prefs.getString("reports", "[]"));
        } catch (JSONException e) {
            reports = new JSONArray();
        }
        for (int i = 0; i < items.length(); i++) {
            reports.put(items.opt(i));
        }
        prefs.edit().putString("reports", reports.toString()).apply();
        Logger.info("ReportManager", "report " + items);
    }
}
