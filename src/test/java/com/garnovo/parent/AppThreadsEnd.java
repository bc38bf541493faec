package com.garnovo.parent;

import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up a test, waits (up to 10 s) for the threads that the last test's app started, such as
 * requests and picture loads, to end. What such a thread posts to the main looper is then cleared with the looper;
 * posted later, it would run in the next test's set-up, before that test's ActivityThread exists.
 */
public final class AppThreadsEnd implements TestEnvironmentLifecyclePlugin {
    private static final String[] PLATFORM = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.robolectric.",
            "org.junit.", "org.apache.maven.", "android.", "com.android.", "libcore.", "dalvik.", "com.google."};

    @Override
    public void onSetupApplicationState() {
        // After ten seconds set-up goes on even if app threads still run, so one stuck thread
        // delays each test by at most that long.
        long end = System.currentTimeMillis() + 10000;
        while (appThreadRuns() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The flag is set again so the runner still sees the interrupt, and waiting stops
                // at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a thread other than this one is in code that is not the platform's or the test tools'. */
    private static boolean appThreadRuns() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The set-up thread runs test classes outside these prefixes, so counting it would
            // keep the loop waiting the full ten seconds.
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    // One frame outside the prefixes is enough, even if the thread is now parked
                    // in a platform method.
                    if (!platform(frame.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean platform(String className) {
        for (String prefix : PLATFORM) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
