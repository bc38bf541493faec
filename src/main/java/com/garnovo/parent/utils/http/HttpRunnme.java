/*
 * Posts request parameters as JSON, or uploads raw files, to HTTP endpoints on background threads
 * and reports each outcome to the registered listener through the hander Handler. The map overload
 * adds a timestamp and an MD5 token to the map, serializes it with Gson, sends it through doPost
 * and classifies the reply with isEmpty. Every worker thread posts a Message whose what picks the
 * callback (0 success, 1 server-reported failure, 2 connection or local failure) and whose arg1
 * carries the caller's request code. The list overload starts one upload thread per file path. The
 * listener, time and simpleResponse fields are shared by all calls on one instance.
 */
package com.garnovo.parent.utils.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.utils.MD5Utils;
import com.garnovo.parent.utils.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class HttpRunnme extends HttpEventManager {
    // Set only through setOnEventListener; while it is null, the Handler delivers nothing.
    private OnEventListener listener;
    // Created lazily and reused, so each getSimpleTipResponse call overwrites its message before
    // serializing.
    private SimpleResponse simpleResponse;
    private Gson gson = new Gson();
    private HttpBean error = new HttpBean();

    // A null argument keeps the previous listener, so this setter cannot clear it.
    public void setOnEventListener(OnEventListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    // Appended to the timestamp before hashing, so the token changes every second.
    private String key = "YOUR_AUTH_KEY";
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void pushEvent(final int code, final String URL, Map<String, String> event) {
        // The map passed in is modified in place, gaining Time and AuthToken entries, so the
        // caller's map is not left as it was.
        time = form.format(new Date());
        event.put("Time", String.valueOf(time));
        event.put("AuthToken", MD5Utils.getMD5(time + key).toUpperCase());
        // This JSON string of the whole map, including the two added keys, is the entire POST
        // body.
        final String md5 = resolveJosn(event);
        Log.i("Tag", "参数................" + md5);

        new Thread() {
            public void run() {
                // Network availability is checked on the worker thread; when it is unavailable, a
                // tip JSON goes out as what 2 without any request.
                if (ParentApplication.isNetworkAvailable()) {
                    String dateVule = doPost(URL, md5);
                    Log.i("Tag", "返回的参数................" + dateVule);
                    // doPost returns an empty string on any exception or on a status other than
                    // 200 or 201, so all of those end up here as a connection failure.
                    if (!TextUtils.isEmpty(dateVule)) {
                        // A body such as {"code":200} goes to what 0; {"code":500}, or a body that
                        // is not JSON, goes to what 1.
                        if (isEmpty(dateVule)) {
                            hander.sendMessage(hander.obtainMessage(0, code, 0, dateVule));
                        } else {
                            hander.sendMessage(hander.obtainMessage(1, code, 0, dateVule));
                        }
                    } else {
                        hander.sendMessage(hander.obtainMessage(2, code, 0, getSimpleTipResponse("与服务器连接失败！")));
                    }
                } else {
                    hander.sendMessage(hander.obtainMessage(2, code, 0, getSimpleTipResponse("当前网络不可用！请检查后重试！")));
                }
            }
        }.start();
    }

    // Wraps a local error text in SimpleResponse JSON, so failure callbacks receive a JSON string
    // just as they do for server replies.
    private String getSimpleTipResponse(String msg) {
        if (simpleResponse == null) {
            simpleResponse = new SimpleResponse();
        }
        simpleResponse.setMsg(msg);
        return gson.toJson(simpleResponse);
    }


    // True only when the body parses as a JSON object with an integer "code" of 200 or 201. A
    // non-numeric "code" makes getInt throw, which yields false, as does a missing key.
    protected boolean isEmpty(String dateVule) {
        boolean b;
        try {
            JSONObject jo = new JSONObject(dateVule);
            int code;
            if (jo.has("code")) {
                code = jo.getInt("code");
                if (code == 200 || code == 201) {
                    b = true;
                } else {
                    b = false;
                }
            } else {
                b = false;
            }
        } catch (JSONException e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }

    private String time = "";

    private String resolveJosn(Map<String, String> params) {
        return gson.toJson(params);
    }

    // Built without an explicit Looper, so it binds to the thread that constructs this object, and
    // the listener callbacks run there.
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        try {
                            JSONObject jo = new JSONObject((String) msg.obj);
                            // A JSON reply without a "msg" key produces no callback at all. Only
                            // non-JSON text falls to the catch branch and its tip message.
                            if (jo.has("msg")) {
                                // The value read here is discarded; only the key's presence
                                // decides whether the callback fires.
                                jo.getString("msg");
                                listener.onExceptionEolor(msg.arg1, (String) msg.obj);
                            }
                        } catch (JSONException e) {
                            listener.onExceptionEolor(msg.arg1, getSimpleTipResponse("解析服务器数据失败！"));
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onExceptionEolor(msg.arg1, (String) msg.obj);
                    }
                    break;
                case 0:
                    if (listener != null) {
                        listener.onEventRunEnd(msg.arg1, (String) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    public void pushEvent(final int code, final String URL, List<String> event) {
        // All threads start at once and each reports separately under the same code, so results
        // can arrive in any order.
        for (String s : event) {
            final File file = new File(s);
            new Thread() {
                @Override
                public void run() {
                    String date = upload(URL, file);
                    if (!TextUtils.isEmpty(date)) {
                        // A success message is posted only when a listener is set. Failure
                        // messages are posted regardless, and the Handler then checks for a
                        // listener itself.
                        if (null != listener) {
                            hander.sendMessage(hander
                                    .obtainMessage(0, code, 0, date));
                        }
                    } else {
                        hander.sendMessage(hander
                                .obtainMessage(2, code, 0, getSimpleTipResponse("与服务器连接失败！")));
                    }
                }

            }.start();

        }
    }


    // Returns the response text for status 200 or 201. Otherwise, or on a bad URL or I/O error, it
    // returns "", which is logged but not thrown.
    private String doPost(String url, String postData) {
        String data = "";
        try {
            URL dataUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) dataUrl.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Proxy-Connection", "Keep-Alive");
            con.setRequestProperty("text", "UTF-8");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.connect();

            OutputStream os = con.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            // getBytes() and bos.toString() further down both use the platform default charset.
            dos.write(postData.getBytes());
            dos.flush();
            dos.close();
            os.flush();
            os.close();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The status is read only after the whole body has been written and the stream closed,
            // because getResponseCode waits for the server's reply.
            if (getResponseCode(con.getResponseCode())) {
                InputStream is = con.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                data = bos.toString();
            }
            bos.flush();
            bos.close();
            con.disconnect();

        } catch (MalformedURLException e) {
            Log.e("path", "路径错误................" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("path", "读写文件出错................" + e);
            e.printStackTrace();
        }
        return data;
    }

    // Returns the response body on 200 or 201. Any failure, including a missing file whose
    // FileInputStream throws, gives "".
    private String upload(String URL1, File file) {

        String sTotalString = "";
        try {

            URL url = new URL(URL1);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con
                    .setRequestProperty(
                            "Accept",
                            "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,application/x-shockwave-flash,application/x-quickviewplus,*/*");
            con.setRequestProperty("Accept-Language", "zh-cn");
            con
                    .setRequestProperty("Content-type",
                            "multipart/form-data;   boundary=---------------------------7d318fd100112");
            con.setRequestProperty("Accept-Encoding", "gzip,   deflate");
            con
                    .setRequestProperty("User-Agent",
                            "Mozilla/4.0   (compatible;   MSIE   6.0;   Windows   NT   5.1)");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("text", "UTF-8");
            // 100000000 ms is about 27.8 hours, so in practice a stalled upload waits almost
            // indefinitely.
            con.setReadTimeout(100000000);
            con.setConnectTimeout(100000000);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.connect();
            OutputStream out = con.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            // file name is written raw, directly before the file content
            out.write(file.getName().trim().getBytes());
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[1024];
            int len = 0;

            // The file is copied in chunks of up to 1024 bytes, so the whole file is never held in
            // memory.
            while ((len = fis.read(data)) != -1) {

                dos.write(data, 0, len);
            }
            dos.flush();
            dos.close();
            fis.close();

            int code = con.getResponseCode();
            if (getResponseCode(code)) {
                InputStream is = con.getInputStream();
                DataInputStream dis = new DataInputStream(is);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] d = new byte[1024];
                int count;
                while ((count = dis.read(d)) != -1) {
                    bos.write(d, 0, count);
                }
                sTotalString = bos.toString();
            }
            con.disconnect();
        } catch (MalformedURLException e) {
            Log.e("path", "路径错误................" + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("path", "读写文件出错................" + e);
            e.printStackTrace();
        }
        return sTotalString;
    }

    // Only 200 and 201 count as success; for example 204 or 302 returns false, and the caller then
    // returns "".
    private boolean getResponseCode(int responseCode) {
        return responseCode == 200 || responseCode == 201;
    }

}
