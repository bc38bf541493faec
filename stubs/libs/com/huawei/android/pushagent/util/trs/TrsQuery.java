// Stand-in for Huawei PushAgent's TRS query (com.huawei.android.pushagent.util.trs), which no registry serves: asks the TRS server named by
// the system property "huawei.trs.url" (an HTTP GET with the query's parameters, answered by JSON {"serverIp":..,"serverPort":..});
// without one there is nothing to ask and the answer is null.
package com.huawei.android.pushagent.util.trs;

import android.content.Context;

import com.huawei.android.pushagent.model.QueryResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class TrsQuery {

    public static QueryResult query(Context context, Map<String, String> params) throws Exception {
        String url = System.getProperty("huawei.trs.url");
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return new QueryResult(context, json.optString("serverIp"), json.optInt("serverPort", -1));
        } finally {
            conn.disconnect();
        }
    }
}
