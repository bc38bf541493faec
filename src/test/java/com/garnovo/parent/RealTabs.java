package com.garnovo.parent;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabActivity shadows never start a tab's activity. With these (in @Config(shadows)) the
 * real TabHost runs, and its LocalActivityManager starts each tab's activity as a child of the TabActivity.
 */
public final class RealTabs {
    /**
     * Only holds shadow classes; it is never created.
     */
    private RealTabs() {
    }

    /**
     * Empty on purpose. It takes the place of Robolectric's own shadow, so the real TabActivity
     * code runs.
     */
    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    /**
     * Empty for the same reason, so the real TabHost code runs.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * Empty, so the real TabSpec code runs.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** ActivityThread asks it about every activity that it starts; it needs the system's package manager. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false. No activity counts as a sandbox activity, so the system package
            // manager is never asked.
            return false;
        }
    }
}
