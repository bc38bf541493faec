package cn.jiguang.pagestat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.garnovo.parent.AppDriver;
import com.garnovo.parent.personal_center.activity.ModifyPhoneSucceedActivity;

import java.util.List;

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
    public void resumeThenPauseOfAnActivityRecordsItsStay() throws InterruptedException {
        ActivityController<ModifyPhoneSucceedActivity> screen = Robolectric.buildActivity(ModifyPhoneSucceedActivity.class).setup();
        Thread.sleep(1100);
        screen.pause();
        // the pause task saves the stays in the statistics cache on the tracker's own thread
        assertTrue(AppDriver.idleUntil(() -> app.getSharedPreferences("cn.jiguang.report", 0).contains("cache_"), 5000));
        PageStay stay = last(tracker.pageStays);
        assertEquals(ModifyPhoneSucceedActivity.class.getName(), stay.name);
        assertTrue(stay.seconds >= 1);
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
