/*
 * Checks that HttpRunnme posts the caller's params together with a Time and an AuthToken, and that
 * each kind of answer reaches the right listener call. The test class is the listener itself: its
 * two callbacks append a line to `calls`. `call` first clears that list and stores a canned answer
 * for a path built from the code. It then fires pushEvent at a LocalHttp server and runs the main
 * looper until the first callback arrives. JUnit makes a new instance for each test, so each test
 * gets its own server, which `stop` closes afterwards.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.OnEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parent API's requests (HttpRunnme): the signed JSON body, and which listener call each kind of answer reaches. */
@RunWith(RobolectricTestRunner.class)
public class HttpRunnmeTest implements OnEventListener {
    /**
     * Holds each callback as "ok key info" or "error code msg". Because `call` clears it first,
     * index 0 is the result of that one request.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Maps a request path to its canned answer. The server lambda reads it, so `call` has to store
     * the path before it sends the request.
     */
    private final Map<String, String> answers = new HashMap<String, String>();
    private final LocalHttp server;

    public HttpRunnmeTest() throws Exception {
        // The answer text "500" becomes status 500 with an empty body. Any other text is sent
        // as-is with status 200.
        server = new LocalHttp((r, ex) -> {
            String answer = answers.get(r.uri.getPath());
            LocalHttp.send(ex, answer.equals("500") ? 500 : 200, answer.equals("500") ? "" : answer);
        });
    }

    @BeforeClass
    public static void localBackend() {
        AppDriver.server(); // the app's start-up requests go to the backend stand-in
    }

    /**
     * Each test instance has its own server, so it is stopped after every test and no port is left
     * bound.
     */
    @After
    public void stop() {
        server.close();
    }

    @Override
    public void onEventRunEnd(int key, String info) {
        calls.add("ok " + key + " " + info);
    }

    @Override
    public void onExceptionEolor(int error, String msg) {
        calls.add("error " + error + " " + msg);
    }

    /**
     * Runs one pushEvent for `code` and returns the first listener line. The path "/api/Call"+code
     * keeps each code's answer apart in the shared map.
     */
    private String call(int code, String answer) {
        calls.clear();
        HttpRunnme runnme = new HttpRunnme();
        runnme.setOnEventListener(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("PHONE", "13800138000");
        answers.put("/api/Call" + code, answer);
        runnme.pushEvent(code, server.url("/api/Call" + code), params);
        // Fails the test if neither callback arrives before the wait runs out.
        assertTrue(AppDriver.idleUntil(() -> !calls.isEmpty(), 10000));
        return calls.get(0);
    }

    /** AuthToken = MD5(Time + key) in upper-case hex, beside the call's own parameters. */
    @Test
    public void requestIsSignedWithTheMd5OfTimeAndKey() throws Exception {
        // The info passed to onEventRunEnd is the raw response text, so code 3 yields "ok 3 "
        // followed by the JSON body.
        assertEquals("ok 3 {\"code\":200,\"msg\":\"ok\"}", call(3, "{\"code\":200,\"msg\":\"ok\"}"));
        // This test's server has received only this one request, so index 0 is its body.
        JsonObject body = JsonParser.parseString(new String(server.requests.get(0).body, "UTF-8")).getAsJsonObject();
        assertEquals("13800138000", body.get("PHONE").getAsString());
        // The expected token is recomputed from the Time the request actually sent, so the clock
        // value does not matter.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((body.get("Time").getAsString() + "YOUR_AUTH_KEY").getBytes("UTF-8"));
        // BigInteger with signum 1 keeps the digest non-negative, and %032X pads to 32 upper-case
        // hex digits, so leading zero bytes are kept.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), body.get("AuthToken").getAsString());
    }

    /** 200 and 201 are successes; an error code with its msg, a page that is no JSON and a failed connection reach onExceptionEolor. */
    @Test
    public void eachKindOfAnswerReachesItsListenerCall() {
        // A code of 201 also counts as success, even though the body has no msg.
        assertEquals("ok 4 {\"code\":201}", call(4, "{\"code\":201}"));
        // For an error code, the whole response body is passed as msg.
        assertEquals("error 5 {\"code\":400,\"msg\":\"密码错误\"}", call(5, "{\"code\":400,\"msg\":\"密码错误\"}"));
        // "<html>" cannot be parsed as JSON, so the parse-failure message is reported with the
        // same code.
        assertTrue(call(6, "<html>").startsWith("error 6 ") && calls.get(0).contains("解析服务器数据失败！"));
        // Status 500 goes down the connection-failure branch, not the parse branch.
        assertTrue(call(7, "500").startsWith("error 7 ") && calls.get(0).contains("与服务器连接失败！"));
    }
}
