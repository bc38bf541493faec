package com.garnovo.parent;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnovo.parent.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: under Robolectric, with the backend stand-in, it opens the launcher activity with the real
 * ParentApplication, lets the app run, and prints each screen that the user reaches.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        AppDriver.server();
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppDriver.idle(1500);
        ViewPager guide = screen.findViewById(R.id.strat_vp);
        if (guide.getVisibility() == View.VISIBLE) {
            System.out.println("SCREEN " + AppDriver.screen(screen) + " (guide pages)");
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            AppDriver.idle(500);
            guide.getChildAt(guide.getChildCount() - 1).performClick();
            screen = AppDriver.next(5000);
        }
        while (screen != null) {
            AppDriver.idle(1500);
            System.out.println("SCREEN " + AppDriver.screen(screen));
            screen = AppDriver.next(3000);
        }
    }
}
