/*
 * Queries for the push server address off the calling thread: start runs a QueryThread named
 * PushTrsQuery and hands it this task. getQueryParams builds the package name and the device's
 * Android ID, and applyQueryResult saves a result before logging it together with those
 * parameters.
 */
package com.huawei.android.pushagent.query;

import android.content.Context;
import android.provider.Settings;

import com.huawei.android.pushagent.model.QueryResult;
import com.huawei.android.pushagent.util.log.PushLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 向TRS查询推送服务器地址，查询在QueryThread中进行，结果有效时保存下来
 */
public class QueryTask {
    final Context context;

    public QueryTask(Context context) {
        // Keeps only the application context, so a task handed to the background thread holds no
        // reference to an Activity or other short-lived context.
        this.context = context.getApplicationContext();
    }

    public void start() {
        new QueryThread(this, "PushTrsQuery").start();
    }

    Map<String, String> getQueryParams() {
        // LinkedHashMap keeps pkgName before deviceId, which fixes their order in toString and so
        // in the logged description.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("pkgName", context.getPackageName());
        params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }

    String getQueryDescription() {
        return getQueryParams().toString();
    }

    static void applyQueryResult(QueryTask task, QueryResult result) {
        result.save();
        PushLog.logMessage("PushLogSC2705", "query trs succeed:" + result + " for " + task.getQueryDescription());
    }
}
