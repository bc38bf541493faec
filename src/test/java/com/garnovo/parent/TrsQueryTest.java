package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.pushagent.query.QueryTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Huawei push's TRS query: QueryThread asks for the push server's address and keeps it only when the answer is valid. */
@RunWith(RobolectricTestRunner.class)
public class TrsQueryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The query keeps what it accepts in this file.
     */
    private final SharedPreferences config = app.getSharedPreferences("pushConfig", Context.MODE_PRIVATE);

    @After
    public void noTrs() {
        // System properties are JVM-wide, so the URL is cleared after each test.
        System.clearProperty("huawei.trs.url");
    }

    @Test
    public void validAnswerIsKept() throws Exception {
        // Every request gets this one valid answer.
        try (LocalHttp trs = new LocalHttp((r, ex) -> LocalHttp.send(ex, 200, "{\"serverIp\":\"push.example.test\",\"serverPort\":5223}"))) {
            query(trs.url("/trs"));
            assertEquals("push.example.test", config.getString("serverIp", null));
            assertEquals(5223, config.getInt("serverPort", -1));
            // The query sends the app's package name as pkgName.
            assertEquals(app.getPackageName(), trs.requests.get(0).query().get("pkgName"));
        }
    }

    /** No TRS to ask, an answer without an address, a server error or broken JSON: nothing is kept. */
    @Test
    public void noOrBadAnswerKeepsNothing() throws Exception {
        // The property is not set here, so this query has no TRS to ask.
        query(null);
        String[] answers = {"{\"serverIp\":\"\",\"serverPort\":5223}", "{\"serverIp\":\"push.example.test\"}", "500", "{broken"};
        try (LocalHttp trs = new LocalHttp((r, ex) -> {
            // The n parameter picks the answer, so one server serves all four cases in turn.
            String answer = answers[Integer.parseInt(r.query().get("n"))];
            LocalHttp.send(ex, answer.equals("500") ? 500 : 200, answer);
        })) {
            for (int i = 0; i < answers.length; i++) {
                query(trs.url("/trs?n=" + i));
            }
            // Every case reached the server, so nothing being kept is not because no request was
            // made.
            assertEquals(answers.length, trs.requests.size());
        }
        assertFalse(config.contains("serverIp"));
    }

    /** Starts the query and waits for its thread to end. */
    private void query(String url) throws InterruptedException {
        if (url != null) {
            System.setProperty("huawei.trs.url", url);
        }
        new QueryTask(app).start();
        // Only threads alive at this moment are listed. One that has already ended needs no wait.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("PushTrsQuery")) {
                t.join(15000);
            }
        }
    }
}
