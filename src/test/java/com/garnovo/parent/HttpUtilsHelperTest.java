/*
 * Drives HttpUtilsHelper's GET, form POST, multipart upload, file download and text-file read
 * against a LocalHttp server, then checks both what the callback received and what the server
 * recorded. The handler serves bytes that a test put in files, answers /index.php with JSON that
 * echoes the HTTP method, and gives 404 for anything else. Each asynchronous request reports
 * through an Answer, whose await idles the app until onSuccess or onFailure has set a result.
 * Recorded requests are read back by index from server.requests, so 0 and 1 follow the order of
 * the calls in a test.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnovo.parent.utils.http.HttpUtilsHelper;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's xUtils-2 requests (HttpUtilsHelper) against a server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsHelperTest {
    /**
     * TemporaryFolder gives each test a new directory for upload sources and download targets, and
     * deletes it after the test.
     */
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();
    /**
     * Maps a request path to its body; tests fill it before requesting, and a path not found here
     * falls through to the /index.php check or to 404.
     */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final LocalHttp server;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server; the
     * handler reads files at request time, so entries added later in a test are still served.
     */
    public HttpUtilsHelperTest() throws Exception {
        server = new LocalHttp((r, ex) -> {
            byte[] file = files.get(r.uri.getPath());
            if (file != null) {
                LocalHttp.send(ex, 200, file);
            } else if (r.uri.getPath().equals("/index.php")) {
                // Echoing the method lets a test tell GET from POST by the body alone, e.g.
                // {"status":0,"method":"GET"}.
                LocalHttp.send(ex, 200, "{\"status\":0,\"method\":\"" + r.method + "\"}");
            } else {
                // The empty 404 is what drives the failure paths: onFailure for a request, and
                // 读取失败 for downTxtFile.
                LocalHttp.send(ex, 404, "");
            }
        });
    }

    @BeforeClass
    public static void localBackend() {
        AppDriver.server(); // the app's start-up requests go to the backend stand-in
    }

    /**
     * Every instance builds its own server, so every one is closed after its test.
     */
    @After
    public void stop() {
        server.close();
    }

    /** The answer of a request, as its callback gets it on the main thread: the text, or "failure". */
    private static final class Answer<T> extends RequestCallBack<T> {
        /**
         * Null means no answer yet; await waits for it to become non-null.
         */
        volatile Object result;

        @Override
        public void onSuccess(ResponseInfo<T> info) {
            // For a String callback this is the body text, for a File callback the written file.
            result = info.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            result = "failure";
        }

        /**
         * If neither callback has run when idleUntil stops, result is still null and the caller's
         * assertion fails on that.
         */
        Object await() {
            AppDriver.idleUntil(() -> result != null, 10000);
            return result;
        }
    }

    /**
     * Builds an ordered map from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void getSendsAllParametersInTheQuery() {
        Answer<String> answer = new Answer<String>();
        // The URL already carries r=course/list; the expected query shows both maps added after
        // it, and the space, ampersand and Chinese in "张 三&" must come back as one intact value.
        HttpUtilsHelper.UpLoadGet(server.url("/index.php?r=course/list"), map("ssk", "k1", "name", "张 三&"), map("app", "phone.yj_ketang"), answer);
        assertEquals("{\"status\":0,\"method\":\"GET\"}", answer.await());
        assertEquals(map("r", "course/list", "ssk", "k1", "name", "张 三&", "app", "phone.yj_ketang"), server.requests.get(0).query());
        Answer<String> missing = new Answer<String>();
        // A null second map and an unknown path: the 404 must reach onFailure.
        HttpUtilsHelper.UpLoadGet(server.url("/nothing"), map("a", "1"), null, missing);
        assertEquals("failure", missing.await());
    }

    @Test
    public void postFormSendsQueryAndFormBody() {
        Answer<String> answer = new Answer<String>();
        // The first map goes on the URL and the second in the urlencoded body; the + and = in "作业
        // 1+1=2" must survive encoding.
        HttpUtilsHelper.UpLoadPostForm(server.url("/index.php"), map("ssk", "k1"), map("content", "作业 1+1=2"), answer);
        assertEquals("{\"status\":0,\"method\":\"POST\"}", answer.await());
        LocalHttp.Request request = server.requests.get(0);
        assertTrue(request.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals(map("ssk", "k1"), request.query());
        assertEquals(map("content", "作业 1+1=2"), request.form());
        Answer<String> noQuery = new Answer<String>();
        // An empty query map must still give a valid POST, recorded as request 1.
        HttpUtilsHelper.UpLoadPostForm(server.url("/index.php"), map(), map("content", "请假"), noQuery);
        assertEquals("{\"status\":0,\"method\":\"POST\"}", noQuery.await());
        assertEquals(map("content", "请假"), server.requests.get(1).form());
    }

    /** The files go as parts named by their order, with "FileOrd" telling each file name's order. */
    @Test
    public void uploadSendsTextFilesAndTheirOrder() throws Exception {
        File photo = dir.newFile("a.jpg");
        File voice = dir.newFile("b.amr");
        Files.write(photo.toPath(), "photo".getBytes("UTF-8"));
        Files.write(voice.toPath(), "voice".getBytes("UTF-8"));
        // The keys become the part names, so the photo goes as part 1 and the voice as part 0,
        // whatever the insertion order.
        Map<Integer, File> order = new LinkedHashMap<Integer, File>();
        order.put(1, photo);
        order.put(0, voice);
        Answer<String> answer = new Answer<String>();
        HttpUtilsHelper.UpLoadFile(server.url("/index.php"), map("uid", "7", "text", "今天"), order, answer);
        assertEquals("{\"status\":0,\"method\":\"POST\"}", answer.await());
        Map<String, String> parts = server.requests.get(0).parts();
        assertEquals("7", parts.get("uid"));
        assertEquals("今天", parts.get("text"));
        assertEquals("a.jpg:photo", parts.get("1"));
        assertEquals("b.amr:voice", parts.get("0"));
        // Compared as parsed JSON so key order and spacing in FileOrd do not matter.
        assertEquals(JsonParser.parseString("{\"a.jpg\":1,\"b.amr\":0}"), JsonParser.parseString(parts.get("FileOrd")));
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        // 300 × 1024 = 307200 bytes of value 7, compared byte for byte after the download.
        byte[] pdf = new byte[300 * 1024];
        Arrays.fill(pdf, (byte) 7);
        files.put("/files/notice.pdf", pdf);
        File local = new File(dir.getRoot(), "download/notice.pdf");
        Answer<File> answer = new Answer<File>();
        // The download directory under the root is not created by the test, so the write itself
        // has to create it.
        HttpUtilsHelper.DownLoadFile(server.url("/files/notice.pdf"), local.getPath(), true, false, answer);
        assertEquals(local.getPath(), ((File) answer.await()).getPath());
        assertTrue(Arrays.equals(pdf, Files.readAllBytes(local.toPath())));
    }

    /** A text notice file is read in its own encoding; one of 3 MB or more is not read, the user is told to download it. */
    @Test
    public void textFileIsReadInItsEncodingUnlessTooLarge() {
        // GBK bytes, not UTF-8: the text only matches if it is decoded in the file's own encoding.
        files.put("/files/gbk.txt", "通知：明天放假".getBytes(Charset.forName("GBK")));
        assertEquals("通知：明天放假", HttpUtilsHelper.downTxtFile(server.url("/files/gbk.txt")).get("result"));
        // 3 × 1024 × 1024 + 10 = 3145738 bytes, 10 past 3 MB, so the size check refuses it and
        // gives no result.
        files.put("/files/big.txt", new byte[3 * 1024 * 1024 + 10]);
        Map<String, String> big = HttpUtilsHelper.downTxtFile(server.url("/files/big.txt"));
        assertNull(big.get("result"));
        assertEquals("文件过大，请下载阅读", big.get("errorMessage"));
        // A 404 gives the general read failure, not the too-large message.
        Map<String, String> missing = HttpUtilsHelper.downTxtFile(server.url("/files/none.txt"));
        assertNull(missing.get("result"));
        assertEquals("读取失败", missing.get("errorMessage"));
    }
}
