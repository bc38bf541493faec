package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnovo.parent.utils.http.HttpRunnme;
import com.garnovo.parent.utils.http.HttpURL;
import com.garnovo.parent.utils.http.OnEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** HttpRunnme hands an answer to onEventRunEnd only with code 200/201, everything else to onExceptionEolor. */
@RunWith(RobolectricTestRunner.class)
public class HttpRunnmeTest {
    private final String[] got = new String[2];

    /** Before HttpURL is first read: it takes the stand-in's address once. */
    @Before
    public void server() {
        AppDriver.server();
    }

    private void post(String url, String... keyValues) {
        HttpRunnme runnme = new HttpRunnme();
        runnme.setOnEventListener(new OnEventListener() {
            @Override
            public void onEventRunEnd(int code, String result) {
                got[0] = "end " + code;
                got[1] = result;
            }

            @Override
            public void onExceptionEolor(int code, String result) {
                got[0] = "error " + code;
                got[1] = result;
            }
        });
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        runnme.pushEvent(7, url, map);
        assertTrue(AppDriver.idleUntil(() -> got[0] != null, 8000));
    }

    @Test
    public void successGoesToOnEventRunEnd() {
        post(HttpURL.HTTP_GetAdver, "UserType", "0");
        assertEquals("end 7", got[0]);
        assertTrue(got[1].contains("开学季"));
    }

    @Test
    public void errorCodeGoesToOnExceptionEolor() {
        post(HttpURL.HTTP_LOGIN, "UserName", "13800000000", "Password", "X", "UserType", "0");
        assertEquals("error 7", got[0]);
        assertTrue(got[1].contains("\"code\":401") && got[1].contains("账号不存在"));
    }

    @Test
    public void noAnswerSaysTheConnectionFailed() {
        post(HttpURL.HTTP_LOGIN.replace("Login", "NoSuchEndpoint"));
        assertEquals("error 7", got[0]);
        assertTrue(got[1].contains("与服务器连接失败！"));
    }
}
