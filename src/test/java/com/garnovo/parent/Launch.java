package com.garnovo.parent;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: under Robolectric, with the backend stand-in, it opens the launcher activity with the real
 * ParentApplication and goes on as a user does: through the guide pages to the main screen, to the login that the home
 * tab asks for, a login with the stand-in's seed account, and each of the five tabs. It prints every screen reached.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class Launch {

    @Test
    public void start() {
        AppDriver.server();
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Gives the start-up requests time to finish before the guide pager is checked.
        AppDriver.idle(1500);
        ViewPager guide = screen.findViewById(R.id.strat_vp);
        // The guide pages are walked only when the pager shows; otherwise the test goes straight
        // on to the tabs.
        if (guide.getVisibility() == View.VISIBLE) {
            System.out.println("SCREEN " + AppDriver.screen(screen) + " (guide pages)");
            // Jumps to the last guide page; its last child view is what gets clicked to leave the
            // guide.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            AppDriver.idle(500);
            guide.getChildAt(guide.getChildCount() - 1).performClick();
            screen = AppDriver.next(5000);
        }
        AppDriver.idle(1500);
        System.out.println("SCREEN " + AppDriver.screen(screen));
        screen.findViewById(R.id.radio_button0).performClick();
        // A dialog here means the home tab asks for a login; if none shows, the login steps are
        // skipped.
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            System.out.println("DIALOG " + ((TextView) ask.findViewById(R.id.txt_title)).getText());
            ask.findViewById(R.id.btn_pos).performClick();
            // Robolectric records the started activity; AppDriver.next waits for it and returns
            // it.
            screen = AppDriver.next(3000);
            System.out.println("SCREEN " + AppDriver.screen(screen));
            ((EditText) screen.findViewById(R.id.et_userName)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_passwd)).setText("123456");
            screen.findViewById(R.id.btn_login).performClick();
            screen = AppDriver.next(8000);
        }
        // All five tabs in order, each given 1.5 s to load before its screen is printed.
        int[] tabs = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4};
        for (int tab : tabs) {
            screen.findViewById(tab).performClick();
            AppDriver.idle(1500);
            System.out.println("SCREEN " + AppDriver.screen(screen));
        }
    }
}
