/*
 * Declares a callback that reports a boolean state change with its parent view.
 */
package com.garnovo.parent.view.listener;

import android.view.View;

public interface PlayerListener {
    void onStateChangeListener(boolean type, View parent);
}
