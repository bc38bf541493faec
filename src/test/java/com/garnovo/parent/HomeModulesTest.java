/*
 * Tests the home tab's module grid, the module manager, the search, and three module shortcuts
 * after login. Each test snapshots the server data before it runs and restores it after, so a
 * module choice saved by the manager doesn't carry into other tests. home and tap find the grid's
 * activity and click a view inside the item that shows a name.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.garnovo.parent.operation_module.activity.ScanningPaperActvity;
import com.garnovo.parent.wrong_question.activity.WrongQuestionListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home tab's modules: the parent's choice in 全部应用 on the home grid, the search, and the resource, scan and wrong-question modules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class HomeModulesTest {
    private MainActivity main;
    private JsonObject saved;

    @Before
    public void logIn() {
        saved = SchoolWorkTest.snapshot();
        main = LoginTest.login();
    }

    @After
    public void restoreTheServer() {
        SchoolWorkTest.restore(saved);
    }

    /** Opens the home tab; returns it once it shows the text. */
    private Activity home(String shows) {
        main.findViewById(R.id.radio_button0).performClick();
        Screens.shows(main, shows);
        // The tab's content runs as an activity in the local activity manager; the current one is
        // the home page.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps a view (the module itself, or its add/remove mark) of the grid item that shows the name. */
    private static void tap(Activity activity, String name, int view) {
        Screens.itemOf(activity, name).findViewById(view).performClick();
    }

    @Test
    public void aModuleMovedInTheManagerShowsOnTheHomeGrid() {
        // Before editing, 请假 is on the grid and 老师点评 is not.
        Activity home = home("[请假] [成绩查询] [通讯录] [考勤] [学习资源] [错题本] [全部功能]");
        tap(home, "全部功能", R.id.ll_menu);
        Activity manage = AppDriver.next(5000);
        Screens.shows(manage, "[老师点评]");
        // The first tap on btn_function enters edit mode, and the second saves.
        manage.findViewById(R.id.btn_function).performClick();
        // Tapping the edit marks removes 请假 and adds 老师点评.
        tap(manage, "请假", R.id.iv_edit);
        tap(manage, "老师点评", R.id.iv_edit);
        manage.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // Hands the manager's result to the home page as onActivityResult would; after that the
        // grid has lost 请假 and gained 老师点评 before 全部功能.
        shadowOf(home).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), null);
        Screens.shows(home, "[成绩查询] [通讯录] [考勤] [学习资源] [错题本] [老师点评] [全部功能]");
    }

    @Test
    public void searchFindsModulesAndClassMembersByName() {
        home("[全部功能]").findViewById(R.id.tv_search).performClick();
        Activity search = AppDriver.next(5000);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("成绩");
        // 成绩 matches a module, so the 应用 section lists 成绩查询; the 资源 entry shows for every keyword
        // tried here.
        Screens.shows(search, "[应用] [成绩查询] [资源]");
        keyword.setText("张");
        // 张 matches teacher 张强 under 通讯录 and no module, so no 应用 section shows.
        assertFalse(Screens.shows(search, "[通讯录] [张强] [资源]").contains("[应用]"));
        keyword.setText("火箭");
        // With no module or person matching, only the resources entry remains, with a search
        // prompt for the keyword.
        String miss = Screens.shows(search, "[资源] [搜索与“火箭”有关的资源]");
        assertFalse(miss, miss.contains("[通讯录]"));
    }

    @Test
    public void resourcesScanAndWrongQuestionsOpenFromTheHomeGrid() {
        Activity home = home("[错题本]");
        tap(home, "学习资源", R.id.ll_menu);
        assertTrue(AppDriver.next(5000) instanceof StudyResourceMainActivity);
        tap(home, "扫描", R.id.ll_menu);
        assertTrue(AppDriver.next(5000) instanceof ScanningPaperActvity);
        tap(home, "错题本", R.id.ll_menu);
        assertTrue(AppDriver.next(5000) instanceof WrongQuestionListActivity);
    }
}
