/*
 * Drives the courseware study screens under Robolectric after a login, starting each test on the
 * resources screen of the current chapter. shows polls a screen's text until it contains a
 * bracketed fragment, and tapItem clicks a list entry and returns the activity it starts. The
 * tests cover channel switching, including a switch back before a slower channel answers, and
 * keyword search. They also cover favoriting into my resources, writing and paging comments,
 * replaying an exercise page's URL fragment against the server, and a cleared session sending the
 * app back to login. One test swaps a server route through reflection and restores it in a finally
 * block.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.coursewarestudy.activity.CommentListActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.parent.coursewarestudy.bean.CommentListDataLsitBean;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The courseware screens: the resources of the chosen chapter, search, favorites in "my resources", comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class CoursewareTest {
    // The resources screen that each test starts from.
    private Activity main;

    @Before
    public void openResources() {
        LoginTest.login();
        main = Robolectric.buildActivity(StudyResourceMainActivity.class).setup().get();
        // Waits for the first resource so every test begins with a filled list.
        shows(main, "[大青树下的小学朗读微课]");
    }

    static void shows(Activity activity, String text) {
        // Waits up to 8 seconds, and on failure puts the current screen text in the message.
        assertTrue(text + " not in " + AppDriver.screen(activity), AppDriver.idleUntil(() -> AppDriver.screen(activity).contains(text), 8000));
    }

    /** Taps the resource at the position of a PullToRefresh list and returns the screen that opens. */
    static Activity tapItem(Activity activity, int list, int position) {
        ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView().performItemClick(null, position + 1, 0);
        return AppDriver.next(5000);
    }

    @Test
    public void mainListsTheChannelsResourcesOfTheCurrentChapter() {
        String screen = AppDriver.screen(main);
        assertTrue(screen, screen.contains("[语文三年级上册] [第一单元--大青树下的小学]") && screen.contains("[上传人:王丽]"));
        // An entry that search and my resources show is absent from this chapter's list.
        assertFalse(screen, screen.contains("我家孩子的朗读"));
        ListView channels = main.findViewById(R.id.lv_channel);
        channels.performItemClick(null, 2, 0);
        channels.performItemClick(null, 0, 0); // back before the pictures come: they stay out of the first channel
        // Waits long enough for the late channel response to arrive, to check that it does not
        // land in the first channel.
        AppDriver.idle(1500);
        assertFalse(AppDriver.screen(main).contains("大青树图片"));
        channels.performItemClick(null, 2, 0);
        shows(main, "[大青树图片]");
        // Channel 1 has no resources, so the empty view appears.
        channels.performItemClick(null, 1, 0);
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.rl_default_no_data).getVisibility() == View.VISIBLE, 8000));
    }

    @Test
    public void searchFindsTheKeywordInEveryChapter() {
        main.findViewById(R.id.but_search).performClick();
        Activity search = AppDriver.next(5000);
        ((EditText) search.findViewById(R.id.et_search)).setText("朗读");
        search.findViewById(R.id.tv_confirm).performClick();
        shows(search, "[我家孩子的朗读]");
        assertTrue(AppDriver.screen(search).contains("[大青树下的小学朗读微课]"));
        // A resource without the keyword stays out of the results.
        assertFalse(AppDriver.screen(search).contains("秒的认识"));
        ((EditText) search.findViewById(R.id.et_search)).setText("大青树");
        search.findViewById(R.id.tv_confirm).performClick();
        shows(search, "[大青树下的小学朗读微课]");
        // The search screen has its own channel list, which behaves the same way on a quick switch
        // back.
        ListView channels = search.findViewById(R.id.lv_channel);
        channels.performItemClick(null, 2, 0);
        channels.performItemClick(null, 0, 0); // back before the pictures come: they stay out of the first channel
        AppDriver.idle(1500);
        assertFalse(AppDriver.screen(search).contains("大青树图片"));
    }

    @Test
    public void aFavoriteIsInMyResources() {
        ((ListView) main.findViewById(R.id.lv_channel)).performItemClick(null, 2, 0);
        shows(main, "[大青树图片]");
        Activity image = tapItem(main, R.id.lv_content, 0);
        shows(image, "[大青树图片]");
        shows(image, "[大青树下的小学]"); // its knowledge tag
        // Favoriting is confirmed by a toast before my resources is opened.
        image.findViewById(R.id.collect_iv).performClick();
        assertTrue(AppDriver.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        main.findViewById(R.id.but_my_resource).performClick();
        Activity mine = AppDriver.next(5000);
        shows(mine, "[我家孩子的朗读]");
        mine.findViewById(R.id.tv_my_collect).performClick();
        // The favorites tab is the second fragment of my resources, and its channel list is found
        // inside that fragment's view.
        ListView channels = ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_channel);
        channels.performItemClick(null, 2, 0);
        shows(mine, "[大青树图片]");
        // Channel 3 holds a second favorited resource.
        channels.performItemClick(null, 3, 0);
        shows(mine, "[第一单元生字表]");
    }

    @Test
    public void aCommentShowsUnderTheResourceAndInTheList() {
        Activity video = tapItem(main, R.id.lv_content, 0);
        shows(video, "[老师读得真好，孩子跟着读了三遍。]");
        shows(video, "[大青树下的小学]"); // its knowledge tag
        video.findViewById(R.id.my_comment_tv).performClick();
        // The comment box opens as a popup window, taken as the application's latest one.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.commentText)).setText("孩子很喜欢这节微课");
        input.getContentView().findViewById(R.id.sendComment).performClick();
        // The new comment appears under the resource, led by the commenter's name.
        shows(video, "[李建国] ");
        assertTrue(AppDriver.screen(video).contains("[孩子很喜欢这节微课]"));
        // The load-more text opens the full comment list.
        video.findViewById(R.id.loader_tv).performClick();
        Activity all = AppDriver.next(5000);
        shows(all, "[孩子很喜欢这节微课]");
        assertTrue(AppDriver.screen(all).contains("[老师读得真好，孩子跟着读了三遍。]"));
    }

    @Test
    public void pullingUpTheCommentsLoadsTheNextOnes() {
        // Exercise 702 has more comments than the first page holds.
        Intent of702 = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("exerciseID", "702");
        Activity all = Robolectric.buildActivity(CommentListActivity.class, of702).setup().get();
        shows(all, "[跟读打卡第11天]");
        PullToRefreshListView pull = all.findViewById(R.id.comment_PRLV);
        ListView list = pull.getRefreshableView();
        // The list view counts 12 rows before the next page loads and 13 after it.
        assertEquals(12, list.getCount());
        for (int drag = 0; drag < 2; drag++) { // a finger scrolls to the last comment, then pulls up
            long now = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
            // Moves up 20 px at a time, from y 480 down to 20, with rising timestamps, so the list
            // scrolls and then registers a pull-up.
            for (int y = 480; y > 0; y -= 20) pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 500 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 0, 0));
            AppDriver.idle(1000);
        }
        assertTrue(AppDriver.idleUntil(() -> list.getCount() == 13, 8000));
        // The loaded page adds the oldest check-in comment at position 11.
        assertEquals("跟读打卡第1天", ((CommentListDataLsitBean) list.getItemAtPosition(11)).getMessage());
        // a pull that the server fails ends all the same
        Map<String, Function<Map<String, String>, JsonObject>> routes = ReflectionHelpers.getField(AppDriver.server(), "wm");
        // put returns the former handler, so the finally block can put it back.
        Function<Map<String, String>, JsonObject> comments = routes.put("dsapi/comment/list", p -> {
            throw new IllegalStateException("the server fails");
        });
        try {
            // Starts a refresh in code; the check is that refreshing ends even though the handler
            // throws.
            pull.setRefreshing();
            assertTrue(AppDriver.idleUntil(() -> !pull.isRefreshing(), 8000));
        } finally {
            routes.put("dsapi/comment/list", comments);
        }
    }

    @Test
    public void anExerciseOpensAndItsPageFindsIt() throws Exception {
        ((ListView) main.findViewById(R.id.lv_channel)).performItemClick(null, 4, 0);
        shows(main, "[字词练习：大青树下的小学]");
        Activity exercise = tapItem(main, R.id.lv_content, 0);
        String url = shadowOf((WebView) exercise.findViewById(R.id.exercise_dateils_wv)).getLastLoadedUrl();
        Map<String, String> page = new HashMap<>();
        // The page receives host, exerciseId and ssk as key=value pairs joined by & after the #;
        // for example, #host=h&exerciseId=5 maps host to h and exerciseId to 5.
        for (String kv : url.substring(url.indexOf('#') + 1).split("&")) page.put(kv.split("=")[0], kv.split("=")[1]);
        // Rebuilds the detail request from those values, and the answer must carry status 0 and
        // the exercise's text.
        URL detail = new URL(page.get("host") + "/index.php?r=dsapi/sjob/getExerciseDetail&exerciseId=" + page.get("exerciseId") + "&ssk=" + page.get("ssk"));
        String answer = new String(detail.openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"status\":0") && answer.contains("坪坝"));
    }

    @Test
    public void anExpiredSessionSendsBackToLogin() {
        // Clearing every session on the server makes the screen's next request fail its session
        // check.
        AppDriver.server().data().getAsJsonObject("sessions").entrySet().clear();
        Robolectric.buildActivity(StudyResourceMainActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> "登陆失效，请重新登陆！".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // After the toast, the app starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
