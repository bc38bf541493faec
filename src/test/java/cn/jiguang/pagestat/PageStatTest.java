package cn.jiguang.pagestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.garnovo.parent.AppDriver;
import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.personal_center.activity.ModifyPhoneSucceedActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The page statistics: an activity's onResume/onPause go through JPushInterface to the first commit's SessionTracker. */
@RunWith(RobolectricTestRunner.class)
public class PageStatTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionTracker tracker = SessionTracker.getInstance();

    @BeforeClass
    public static void localBackend() {
        AppDriver.server(); // the app's start-up requests go to the backend stand-in
    }

    @Test
    public void visitOfTwoPagesSavesTheirStaysInTheSession() throws Exception {
        tracker.firstRun = true; // each test's application is a new start of the app, with empty preferences
        ActivityController<ModifyPhoneSucceedActivity> first = Robolectric.buildActivity(ModifyPhoneSucceedActivity.class).setup();
        Thread.sleep(1100);
        first.pause();
        Robolectric.buildActivity(LoginActivity.class).setup().pause();
        // the pause tasks save the session in the statistics cache on the tracker's own thread
        SharedPreferences report = app.getSharedPreferences("cn.jiguang.report", 0);
        assertTrue(AppDriver.idleUntil(() -> report.getString("cache_page_session", "").contains(LoginActivity.class.getName()), 5000));
        JSONObject session = new JSONObject(report.getString("cache_page_session", null));
        JSONArray pages = session.getJSONArray("pages");
        assertEquals(2, pages.length());
        assertTrue(pages.getJSONObject(0).getLong(ModifyPhoneSucceedActivity.class.getName()) >= 1);
        assertTrue(pages.getJSONObject(1).getLong(LoginActivity.class.getName()) >= 0);
        assertEquals(tracker.sessionHash, session.getString("session_id"));
        assertEquals(Build.MODEL, session.getString("model"));
        assertEquals(Build.VERSION.RELEASE, session.getString("os_version"));
    }

    /** A pause of another page than the one resumed, or of the application, is no stay. */
    @Test
    public void pauseOfAnotherPageOrOfTheAppRecordsNothing() {
        ActivityController<ModifyPhoneSucceedActivity> shown = Robolectric.buildActivity(ModifyPhoneSucceedActivity.class).setup();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        int stays = tracker.pageStays.size();
        tracker.onPause(other);
        tracker.onResume(app);
        tracker.onPause(app);
        assertEquals(stays, tracker.pageStays.size());
        shown.pause();
        assertEquals(ModifyPhoneSucceedActivity.class.getName(), last(tracker.pageStays).name);
    }

    private static PageStay last(List<PageStay> stays) {
        return stays.get(stays.size() - 1);
    }
}
