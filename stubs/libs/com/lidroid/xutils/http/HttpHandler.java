// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one running request; does the HTTP work on a pool thread and hands each step to the callback on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15000;
    /**
     * Progress reports are spaced at least this many milliseconds apart; xUtils 2 uses the same
     * default but lets a callback set its own rate, which this stub does not.
     */
    private static final long RATE = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target, boolean autoResume,
                       RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    /**
     * Only a flag is set here: a connect or read already waiting runs until it returns or times
     * out, and onCancelled is posted later from run; xUtils 2 aborts the underlying request when
     * cancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        main.post(callBack::onStart);
        HttpURLConnection conn = null;
        try {
            boolean get = method == HttpRequest.HttpMethod.GET;
            StringBuilder query = new StringBuilder();
            encode(query, params.queryParams);
            if (get) { // HttpURLConnection sends no body with GET, so its form parameters go into the query
                encode(query, params.bodyParams);
            }
            String u = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            conn = (HttpURLConnection) new URL(u).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            long have = target != null && autoResume && target.exists() ? target.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (!get) {
                upload(conn);
            }
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) { // the file is already complete
                succeed((T) target);
                return;
            }
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            boolean append = code == 206;
            long length = conn.getContentLength();
            long start = append ? have : 0;
            if (target != null) {
                target.getAbsoluteFile().getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target, append)) {
                    copy(conn.getInputStream(), out, start, length < 0 ? -1 : start + length, false);
                }
                succeed((T) target);
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(conn.getInputStream(), out, 0, length, false);
                succeed((T) out.toString("UTF-8"));
            }
        } catch (Exception e) {
            // Any failure goes straight to onFailure, since this stub never retries; xUtils 2
            // retries a failed request a few times by default before reporting it.
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            main.post(() -> {
                if (cancelled) {
                    callBack.onCancelled();
                } else {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void succeed(final T result) {
        main.post(() -> {
            if (cancelled) {
                callBack.onCancelled();
            } else {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private void upload(HttpURLConnection conn) throws IOException {
        byte[] body;
        if (params.fileParams.isEmpty()) {
            StringBuilder form = new StringBuilder();
            encode(form, params.bodyParams);
            body = form.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", params.contentType + "; charset=UTF-8");
        } else {
            String boundary = "----xutils" + System.currentTimeMillis();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (String[] p : params.bodyParams) {
                part(out, boundary, "name=\"" + p[0] + "\"", "text/plain; charset=UTF-8");
                out.write(String.valueOf(p[1]).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> f : params.fileParams.entrySet()) {
                part(out, boundary, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName() + "\"", "application/octet-stream");
                try (InputStream in = new FileInputStream(f.getValue())) {
                    copy(in, out, 0, -1, true);
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            body = out.toByteArray();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            copy(new ByteArrayInputStream(body), out, 0, body.length, true);
        }
    }

    private static void part(OutputStream out, String boundary, String disposition, String type) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\nContent-Type: " + type + "\r\n\r\n")
                .getBytes("UTF-8"));
    }

    private static void encode(StringBuilder sb, List<String[]> pairs) throws IOException {
        for (String[] p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
        }
    }

    // Copies until the end or a cancel, reporting progress at most once a RATE (and at the end) unless total is unknown (< 0).
    private void copy(InputStream in, OutputStream out, long current, final long total, final boolean uploading) throws IOException {
        byte[] buf = new byte[4096];
        long last = -RATE;
        for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            if (total < 0) {
                continue;
            }
            current += n;
            long now = SystemClock.uptimeMillis();
            if (current == total || now - last >= RATE) {
                last = now;
                final long c = current;
                main.post(() -> callBack.onLoading(total, c, uploading));
            }
        }
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }
}
