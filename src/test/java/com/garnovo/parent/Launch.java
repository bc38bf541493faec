package com.garnovo.parent;

import android.app.Activity;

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
        while (screen != null) {
            AppDriver.idle(1500);
            System.out.println("SCREEN " + AppDriver.screen(screen));
            screen = AppDriver.next(5000);
        }
    }
}
