/*
 * Tests the start screen: a first start shows a guide pager whose last page leads to MainActivity,
 * a later start shows a poster and then moves on by itself, and a stored account logs in on its
 * own. start() calls AppDriver.server() before building StartActivity, and notFirstStart sets the
 * "PARENT" preference to false so the app takes the start as a later one.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.StartActivity;
import com.garnovo.parent.utils.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class StartTest {

    private static Activity start() {
        AppDriver.server();
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void notFirstStart() {
        PreferencesService.setSetting_Boo(RuntimeEnvironment.getApplication(), "PARENT", false);
    }

    @Test
    public void firstStartShowsTheGuideThenMain() {
        Activity start = start();
        // Gives the screen 1500 ms before the guide is checked.
        AppDriver.idle(1500);
        ViewPager guide = start.findViewById(R.id.strat_vp);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Moves to the third page, waits 300 ms, then clicks that page's view to leave the guide.
        guide.setCurrentItem(2);
        AppDriver.idle(300);
        guide.getChildAt(2).performClick();
        Activity main = AppDriver.next(3000);
        assertTrue(main instanceof MainActivity);
        // no account yet: the education tab
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screen(main).contains("[如何陪孩子写作业]"), 8000));
    }

    @Test
    public void laterStartShowsThePosterThenMain() {
        notFirstStart();
        Activity start = start();
        assertTrue(AppDriver.idleUntil(() -> start.findViewById(R.id.rl_post).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, start.findViewById(R.id.strat_vp).getVisibility());
        assertTrue(AppDriver.next(8000) instanceof MainActivity);
    }

    @Test
    public void storedAccountLogsInByItself() {
        // Logging in first leaves an account stored; skipping the poster then leads to
        // MainActivity showing the child's name within 10000 ms.
        LoginTest.login();
        notFirstStart();
        start().findViewById(R.id.tv_skip_post).performClick();
        Activity main = AppDriver.next(10000);
        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screen(main).contains("[李小明]"), 8000));
    }
}
