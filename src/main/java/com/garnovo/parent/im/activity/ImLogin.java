/*
 * Callback for an IM login's outcome: success, or an error message.
 */
package com.garnovo.parent.im.activity;

public interface ImLogin {
    void onSuccess();

    void onError(String error);
}
