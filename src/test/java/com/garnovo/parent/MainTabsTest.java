/*
 * Logs in before each test, then works the five tabs of MainActivity, an ActivityGroup whose
 * current child activity is the open tab's page. tab clicks a radio button and hands off to shown,
 * which idles until AppDriver.screen of the group's current activity contains the expected text,
 * then returns that activity. The expected texts are bracketed items such as "[李小明] [当前学生]", so a
 * test can check neighbours in order. Some tests then step into nested groups (class, education)
 * with shown again, or into the Find tab's WebView through its yjAndroid JavaScript interface.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.utils.PreferencesService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** After login, each of the five tabs shows the stand-in's data for the current child (on a phone-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class MainTabsTest {
    // A fresh MainActivity for each test, since logIn runs before each one.
    private MainActivity main;

    @Before
    public void logIn() {
        main = LoginTest.login();
    }

    /** Taps a tab's radio button and returns that tab's activity once it shows the text. */
    private Activity tab(int radio, String shows) {
        main.findViewById(radio).performClick();
        return shown(main, shows);
    }

    // current is a one-element array so the lambda can record the activity it last looked at; the
    // current child can change while a tab loads, and the one returned is the one whose screen
    // matched.
    private static Activity shown(ActivityGroup group, String text) {
        Activity[] current = new Activity[1];
        assertTrue(text, AppDriver.idleUntil(() -> AppDriver.screen(current[0] = group.getLocalActivityManager().getCurrentActivity()).contains(text), 8000));
        return current[0];
    }

    @Test
    public void homeShowsAdvertModulesAndUnreadMessages() {
        Activity home = tab(R.id.radio_button0, "[家庭作业] [语文：背诵第三课]");
        String screen = AppDriver.screen(home);
        // Home must show counts of 1 for homework and for notices, with the current child 李小明.
        assertTrue(screen, screen.contains("[李小明]") && screen.contains("[家庭作业] [1] [学校通知] [1]")
                && screen.contains("[请假]") && screen.contains("[学校通知] [本周五下午召开家长会]"));
        // The banner area must be visible once the adverts have loaded.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_banner).getVisibility());
    }

    @Test
    public void theHomeTitleSwitchesTheCurrentChild() {
        Activity home = tab(R.id.radio_button0, "[李小明]");
        ((View) home.findViewById(R.id.home_activity_current_user_tv_id).getParent()).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView children = pop.getContentView().findViewById(R.id.lv_students);
        // Waits for both rows and a laid-out list, because performItemClick needs the row view at
        // position 1.
        assertTrue(AppDriver.idleUntil(() -> children.getChildCount() == 2 && children.getHeight() > 0, 3000));
        // Position 1 is the second child, 李小红; the switch must then store 1002 as
        // PARENT_CURRENT_USERID.
        children.performItemClick(children.getChildAt(1), 1, 1);
        assertTrue(AppDriver.idleUntil(() -> "切换成功!".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(AppDriver.screen(home).contains("[李小红]"));
        assertEquals(1002, PreferencesService.getSetting_Int(RuntimeEnvironment.getApplication(), "PARENT_CURRENT_USERID", -1));
    }

    @Test
    public void theHomeLeaveMessageOpensItsLeave() {
        Activity home = tab(R.id.radio_button0, "[语文：背诵第三课]");
        ListView messages = ((PullToRefreshListView) home.findViewById(R.id.lv_new_messages)).getRefreshableView();
        // Selects the last data row, before any footer rows, so the leave message at the end of
        // the list gets a view.
        messages.setSelection(messages.getCount() - messages.getFooterViewsCount() - 1);
        Screens.shows(home, "[9月1日的请假已批准]");
        // Tapping the item's ll_content opens the leave's detail with dates, reason and state.
        Screens.itemOf(home, "9月1日的请假已批准").findViewById(R.id.ll_content).performClick();
        Screens.shows(AppDriver.next(3000), "[2024-09-01] [2024-09-01] [发烧，去医院看病] [已批准]");
    }

    @Test
    public void anEssayPhotoUploadedFromTheFindPageIsGivenToIt() throws Exception {
        // Empty text matches at once, so this only waits for the Find tab's activity.
        Activity find = tab(R.id.radio_button3, "");
        WebView web = find.findViewById(R.id.web_view);
        // Calls the bridge method directly, as the page's script would, to open the bottom dialog
        // with its 相册 choice.
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("yjAndroid"), "getBottomCloseDialog");
        SchoolWorkTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        File photo = File.createTempFile("essay", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Returns the picked file to the request the activity started, as if it had been chosen in
        // the gallery.
        shadowOf(find).receiveResult(shadowOf(find).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String url = AppDriver.server().baseUrl() + "/files/upload-";
        // The upload is done once the WebView is given javascript:addPhoto with a URL under the
        // server's /files/upload- path.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:addPhoto('" + url), 8000));
        // Takes the quoted argument out of the javascript: URL and fetches it, so the server must
        // serve back the uploaded 1, 2, 3.
        String kept = shadowOf(web).getLastLoadedUrl().replaceAll(".*'(.*)'.*", "$1");
        assertArrayEquals(new byte[] {1, 2, 3}, new URL(kept).openStream().readAllBytes());
    }

    @Test
    public void classShowsCircleAndAlbum() {
        // The class tab is an ActivityGroup itself, so its album page is found by calling shown on
        // it.
        ActivityGroup grade = (ActivityGroup) tab(R.id.radio_button1, "今天的秋游活动圆满结束，孩子们玩得很开心！");
        assertTrue(AppDriver.screen(grade).contains("[陈晨 觉得很赞!]"));
        grade.findViewById(R.id.tv_class_photo).performClick();
        assertTrue(AppDriver.screen(shown(grade, "[秋游]")).contains("[2张]"));
    }

    @Test
    public void educationShowsTopicsArticlesAndSchools() {
        ActivityGroup education = (ActivityGroup) tab(R.id.radio_button2, "[上下学路上的交通安全]");
        assertTrue(AppDriver.screen(education).contains("[家庭教育] [安全教育] [如何陪孩子写作业]"));
        // tv_go_school swaps the education group's page to the school list, grouped by district.
        education.findViewById(R.id.tv_go_school).performClick();
        assertTrue(AppDriver.screen(shown(education, "[高新区] [阳光实验小学]")).contains("[明德中学]"));
    }

    /** The discover page loads, and its pages are given the user; a page of another site, that a link opens in it, is not. */
    @Test
    public void findLoadsTheDiscoverPage() {
        Activity find = tab(R.id.radio_button3, "");
        WebView web = find.findViewById(R.id.web_view);
        String url = AppDriver.server().baseUrl() + "/files/discover.html";
        assertTrue(AppDriver.idleUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 8000));
        Object bridge = shadowOf(web).getJavascriptInterface("yjAndroid");
        // onPageStarted is called by hand to tell the client which page is loading, which decides
        // what the bridge hands out.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        // The user comes as a script object literal with single quotes.
        assertTrue(ReflectionHelpers.<String>callInstanceMethod(bridge, "getAndroidUser").contains("'name':'李小明'"));
        // A page from another host must get an empty string instead of the user.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/page.html", null);
        assertEquals("", ReflectionHelpers.callInstanceMethod(bridge, "getAndroidUser"));
    }

    @Test
    public void userCenterShowsTheChildrenAndSwitchesTheCurrentOne() {
        Activity center = tab(R.id.radio_button4, "[李小明] [当前学生] [李小红]");
        ListView children = center.findViewById(R.id.user_center_lv_stu);
        // Clicking the second row's body switches to 李小红.
        children.getChildAt(1).findViewById(R.id.item_user_center_stu_ll_body).performClick();
        assertTrue(AppDriver.idleUntil(() -> "切换成功!".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(AppDriver.screen(center).contains("[李小红] [当前学生]"));
        assertEquals(1002, PreferencesService.getSetting_Int(RuntimeEnvironment.getApplication(), "PARENT_CURRENT_USERID", -1));
        // Back on home, the new child and that child's content must show.
        assertTrue(AppDriver.screen(tab(R.id.radio_button0, "一年级新生入学须知")).contains("[李小红]"));
    }
}
