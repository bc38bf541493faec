package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The courseware screens: the resources of the chosen chapter, search, favorites in "my resources", comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class CoursewareTest {
    private Activity main;

    @Before
    public void openResources() {
        LoginTest.login();
        main = Robolectric.buildActivity(StudyResourceMainActivity.class).setup().get();
        shows(main, "[大青树下的小学朗读微课]");
    }

    static void shows(Activity activity, String text) {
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
        assertFalse(screen, screen.contains("我家孩子的朗读"));
        ListView channels = main.findViewById(R.id.lv_channel);
        channels.performItemClick(null, 2, 0);
        shows(main, "[大青树图片]");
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
        assertFalse(AppDriver.screen(search).contains("秒的认识"));
    }

    @Test
    public void aFavoriteIsInMyResources() {
        ((ListView) main.findViewById(R.id.lv_channel)).performItemClick(null, 2, 0);
        shows(main, "[大青树图片]");
        Activity image = tapItem(main, R.id.lv_content, 0);
        shows(image, "[大青树图片]");
        image.findViewById(R.id.collect_iv).performClick();
        assertTrue(AppDriver.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        main.findViewById(R.id.but_my_resource).performClick();
        Activity mine = AppDriver.next(5000);
        shows(mine, "[我家孩子的朗读]");
        mine.findViewById(R.id.tv_my_collect).performClick();
        ListView channels = ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_channel);
        channels.performItemClick(null, 2, 0);
        shows(mine, "[大青树图片]");
        channels.performItemClick(null, 3, 0);
        shows(mine, "[第一单元生字表]");
    }

    @Test
    public void aCommentShowsUnderTheResourceAndInTheList() {
        Activity video = tapItem(main, R.id.lv_content, 0);
        shows(video, "[老师读得真好，孩子跟着读了三遍。]");
        video.findViewById(R.id.my_comment_tv).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.commentText)).setText("孩子很喜欢这节微课");
        input.getContentView().findViewById(R.id.sendComment).performClick();
        shows(video, "[李建国] ");
        assertTrue(AppDriver.screen(video).contains("[孩子很喜欢这节微课]"));
        video.findViewById(R.id.loader_tv).performClick();
        Activity all = AppDriver.next(5000);
        shows(all, "[孩子很喜欢这节微课]");
        assertTrue(AppDriver.screen(all).contains("[老师读得真好，孩子跟着读了三遍。]"));
    }

    @Test
    public void anExpiredSessionSendsBackToLogin() {
        AppDriver.server().data().getAsJsonObject("sessions").entrySet().clear();
        Robolectric.buildActivity(StudyResourceMainActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> "登陆失效，请重新登陆！".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
