/*
 * Exposes the app's custom push-message permission name as a compile-time constant.
 */
package com.garnovo.parent;

public final class Manifest {

    public final static class permission {
        public final static String JPUSH_MESSAGE = "com.garnovo.parent.permission.JPUSH_MESSAGE";
    }
}
