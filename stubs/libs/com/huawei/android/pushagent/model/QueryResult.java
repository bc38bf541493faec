// Stand-in for Huawei PushAgent's model (com.huawei.android.pushagent.model), which no registry serves: the push server address that
// the TRS query answers; a valid one is kept in SharedPreferences.
package com.huawei.android.pushagent.model;

import android.content.Context;
import android.text.TextUtils;

public class QueryResult {

    private final Context context;
    private final String serverIp;
    private final int serverPort;

    /** An empty result. */
    public QueryResult(Context context) {
        this(context, null, -1);
    }

    public QueryResult(Context context, String serverIp, int serverPort) {
        this.context = context;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(serverIp) && serverPort > 0;
    }

    public void save() {
        context.getSharedPreferences("pushConfig", Context.MODE_PRIVATE).edit()
                .putString("serverIp", serverIp).putInt("serverPort", serverPort).apply();
    }

    @Override
    public String toString() {
        return serverIp + ":" + serverPort;
    }
}
