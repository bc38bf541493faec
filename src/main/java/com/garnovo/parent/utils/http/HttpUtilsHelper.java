/*
 * Sends HTTP requests through two xUtils clients and one blocking reader, so callers can upload
 * files, send GET and POST requests, download files and fetch small text files. Most methods first
 * call init() so the shared static HttpUtils and Gson exist. They then copy the caller's maps into
 * RequestParams and hand the response to the caller's callback without blocking. UpLoadForm uses
 * the separate org.xutils client through x.http() and needs no init. downTxtFile runs on the
 * calling thread and reports its outcome in a map under the keys "encode", "result" and
 * "errorMessage".
 */
package com.garnovo.parent.utils.http;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.ValidateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

public class HttpUtilsHelper {

    /**
     * Created once by init() and reused by every method except UpLoadForm and downTxtFile, so any
     * settings applied to it stay with the one instance.
     */
    private static HttpUtils httpUtils;
    /**
     * Only UpLoadFile uses this, to serialize the FileOrd field.
     */
    private static Gson gson;

    /**
     * 上传文件
     *
     * @param url      地址
     * @param sMap     请求参数
     * @param fMap     请求文件
     * @param callBack 回掉
     */
    public static void UpLoadFile(String url, Map<String, String> sMap, Map<Integer, File> fMap, RequestCallBack<String> callBack) {
        // Without this call httpUtils and gson may still be null on first use.
        init();
        RequestParams params = new RequestParams();
        // Text parameters go into the request body alongside the files, not the query string.
        if (!ValidateUtil.isEmpty(sMap)) {
            Set<String> keys = sMap.keySet();
            for (String string : keys) {
                params.addBodyParameter(string, sMap.get(string));
            }
        }
        if (!ValidateUtil.isEmpty(fMap)) {
            Set<Integer> keys = fMap.keySet();
            // Maps each file name to its order number so the server can recover the order.
            Map<String, Integer> orderMap = new HashMap<>();
            for (Integer order : keys) {
                // Each file's field name is its order number, so for {1: a.jpg, 2: b.jpg} the
                // fields are "1" and "2" and FileOrd becomes {"a.jpg":1,"b.jpg":2}. If two files
                // share a name, only the later one keeps an entry in orderMap.
                params.addBodyParameter(order + "", fMap.get(order));
                orderMap.put(fMap.get(order).getName(), order);
            }
            //按文件名记录文件顺序
            params.addBodyParameter("FileOrd", gson.toJson(orderMap));
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 基于xutils的简单的单文件上传方法
     */
    public static void UpLoadForm(String url, String path, String keyValue, Callback.ProgressCallback<String> callBack) {
        // Uses org.xutils RequestParams, which takes the URL itself. The file at path is sent as
        // multipart field "uploadedfile" and keyValue as field "from".
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.setMultipart(true);
        params.addBodyParameter("from", keyValue);
        params.addBodyParameter("uploadedfile", new File(path));
        x.http().post(params,callBack);
    }

    /**
     * GET请求
     *
     * @param url      地址
     * @param sMap     分割的请求参数
     * @param fMap     请求参数
     * @param callBack 回掉
     */
    public static void UpLoadGet(String url, Map<String, String> sMap, Map<String, String> fMap, RequestCallBack<String> callBack) {
        init();
        RequestParams params = new RequestParams();
        // sMap entries are added to the URL query string, while fMap entries are added as body
        // parameters even though the method is GET.
        if (sMap != null && !ValidateUtil.isEmpty(sMap)) {
            Set<String> keys = sMap.keySet();
            for (String string : keys) {
                params.addQueryStringParameter(string, sMap.get(string));
            }
        }
        if (fMap != null && !ValidateUtil.isEmpty(fMap)) {
            Set<String> keys = fMap.keySet();
            for (String string : keys) {
                params.addBodyParameter(string, fMap.get(string));
            }
        }
        httpUtils.configCurrentHttpCacheExpiry(0);//让缓时间失效
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * POST请求
     *
     * @param url      地址
     * @param sMap     分割的请求参数
     * @param fMap     请求参数
     * @param callBack 回掉
     */
    public static void UpLoadPOST(String url, Map<String, String> sMap, Map<String, String> fMap, RequestCallBack<String> callBack) {
        // Builds parameters the same way as UpLoadGet, but this method does not change the cache
        // expiry before sending.
        init();
        RequestParams params = new RequestParams();
        if (sMap != null && !ValidateUtil.isEmpty(sMap)) {
            Set<String> keys = sMap.keySet();
            for (String string : keys) {
                params.addQueryStringParameter(string, sMap.get(string));
            }
        }
        if (fMap != null && !ValidateUtil.isEmpty(fMap)) {
            Set<String> keys = fMap.keySet();
            for (String string : keys) {
                params.addBodyParameter(string, fMap.get(string));
            }
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 下载文件
     *
     * @param serverUrl 地址
     * @param localUrl  保存地址
     * @param callback xUtils回掉
     */
    public static HttpHandler<?> DownLoadFile(String serverUrl, String localUrl, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        init();
        // Returns the handler so the caller can follow or stop the download. autoResume and
        // autoRename are passed to xUtils unchanged.
        return httpUtils.download(serverUrl, localUrl, autoResume, autoRename, callback);
    }

    /**
     * Creates each shared object only when it is still null, so later calls reuse the first
     * instances.
     */
    private static void init() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 读取网络文本文件内容，超过2M时不读取
     */
    public static Map<String, String> downTxtFile(String urlstr) {
        Map<String, String> map = new HashMap<>();
        URL url = null;
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        BufferedReader reader = null;
        // Reads the response in 1024-byte chunks.
        byte data[] = new byte[1024];
        StringBuffer sb = new StringBuffer();
        String errorMessage = "读取失败";
        String encode = "";
        try {
            url = new URL(urlstr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.connect();
            inputStream = urlConn.getInputStream();
            arrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(data)) != -1) {
                // The encoding is guessed from the first chunk read. Once encode is non-empty,
                // later chunks reuse it and the "encode" entry is written only once.
                if (ValidateUtil.isEmpty(encode)) {
                    encode = SysUtil.guessEncoding(data);
                    map.put("encode", encode);
                }
                arrayOutputStream.write(data, 0, len);
                // Whole mebibytes are counted by integer division, so the read stops only once
                // part reaches 3. For example, 2.9 MiB gives part 2 and reading continues, while 3
                // MiB (3,145,728 bytes) stops it.
                int part = arrayOutputStream.size() / 1024 / 1024;
                if (part > 2) {
                    errorMessage = "文件过大，请下载阅读";
                    inputStream.close();
                    map.put("errorMessage", errorMessage);
                    // This early return leaves "encode" and "errorMessage" in the map but no
                    // "result".
                    return map;
                }
            }
            inputStream.close();
            arrayOutputStream.flush();
            arrayOutputStream.close();
            // If the body is empty, the loop never sets encode. Decoding with an empty charset
            // name then throws an IOException, and the map ends up with the default failure
            // message and no result.
            String s = new String(arrayOutputStream.toByteArray(), encode);
            sb.append(s);
            // An empty decoded text changes only the message; "result" is still stored as an empty
            // string.
            if (sb.length() <= 0) {
                errorMessage = "文件内容为空";
            }
            map.put("result", sb.toString());
            urlConn.disconnect();
        } catch (MalformedURLException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // On a successful non-empty read, errorMessage still holds its initial failure text.
        // Callers therefore need to check for "result" to tell success from failure.
        map.put("errorMessage", errorMessage);
        return map;
    }



    /**
     * GET请求
     *
     * @param url      地址
     * @param sMap     分割的请求参数
     * @param fMap     请求参数
     * @param callBack 回掉
     */
    public static void UpLoadGetForm(String url, Map<String, String> sMap, Map<String, String> fMap, RequestCallBack<String> callBack) {
        init();
        RequestParams params = new RequestParams();
        // Sends form-urlencoded data instead of the default request encoding. Parameters are split
        // between query string and body as in UpLoadGet.
        params.setContentType("application/x-www-form-urlencoded");
        if (sMap != null && !ValidateUtil.isEmpty(sMap)) {
            Set<String> keys = sMap.keySet();
            for (String string : keys) {
                params.addQueryStringParameter(string, sMap.get(string));
            }
        }
        if (fMap != null && !ValidateUtil.isEmpty(fMap)) {
            Set<String> keys1 = fMap.keySet();
            for (String string : keys1) {
                params.addBodyParameter(string, fMap.get(string));
            }
        }
        httpUtils.configCurrentHttpCacheExpiry(0);//让缓时间失效
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * POST请求
     *
     * @param url      地址
     * @param sMap     分割的请求参数
     * @param fMap     请求参数
     * @param callBack 回掉
     */
    public static void UpLoadPostForm(String url, Map<String, String> sMap, Map<String, String> fMap, RequestCallBack<String> callBack) {
        init();
        RequestParams params = new RequestParams();
        params.setContentType("application/x-www-form-urlencoded");
        if (sMap != null && !ValidateUtil.isEmpty(sMap)) {
            Set<String> keys = sMap.keySet();
            for (String string : keys) {
                params.addQueryStringParameter(string, sMap.get(string));
            }
        }
        // fMap is checked only through ValidateUtil.isEmpty, not with a separate null test as in
        // the other methods.
        if (!ValidateUtil.isEmpty(fMap)) {
            Set<String> keys1 = fMap.keySet();
            for (String string : keys1) {
                params.addBodyParameter(string, fMap.get(string));
            }
        }
        httpUtils.configCurrentHttpCacheExpiry(0);//让缓时间失效
        // Sends the request as POST, after the same cache-expiry setting used by the GET methods.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

}
