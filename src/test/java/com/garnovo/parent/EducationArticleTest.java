/*
 * Signs in, switches the main screen to the radio_button2 tab and waits for the article list, then
 * opens an article from it. One article's WebView must load article4.html from the test server's
 * files, with the no-data view hidden. The other article gets the 文章不存在 toast and shows the reload
 * view, and nothing is loaded.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.garnovo.parent.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 教育动态: an article of the list opens its page; one without a page shows the reload view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class EducationArticleTest {
    private MainActivity main;

    @Before
    public void logIn() {
        main = LoginTest.login();
        main.findViewById(R.id.radio_button2).performClick();
        Screens.shows(main, "[上下学路上的交通安全]");
    }

    @Test
    public void anArticleShowsItsPage() {
        Screens.tapItem(main, "上下学路上的交通安全");
        Activity article = AppDriver.next(3000);
        String url = AppDriver.server().baseUrl() + "/files/article4.html";
        // Polls, since the URL is loaded only after the article's details come back.
        assertTrue(AppDriver.idleUntil(() -> url.equals(shadowOf((WebView) article.findViewById(R.id.web_view_for_education)).getLastLoadedUrl()), 8000));
        assertEquals(View.GONE, article.findViewById(R.id.rl_default_no_data).getVisibility());
    }

    @Test
    public void anArticleWithoutAPageShowsTheReloadView() {
        Screens.tapItem(main, "孩子沉迷手机怎么办");
        Activity article = AppDriver.next(3000);
        assertTrue(AppDriver.idleUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_default_no_data).getVisibility());
        assertEquals(null, shadowOf((WebView) article.findViewById(R.id.web_view_for_education)).getLastLoadedUrl());
    }
}
