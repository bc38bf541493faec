/*
 * Routes broadcasts for the action "action.globle.receiver_s" to a single owning activity. Each
 * constructor stores the activity and hands itself and the filter to SysUtil.registerReceiver.
 * onReceive forwards only intents aimed at that activity's class, and the owner calls
 * unregisterReceiver to detach.
 */
package com.garnovo.parent.jgpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnovo.parent.activity.BaseActivity;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.utils.SysUtil;

/**
 * 广播接收器
 * 
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    private Activity activity;
    /**
     * Records which constructor ran, so onReceive knows which of the two activity types to cast
     * to.
     */
    private boolean isBaseActivity = false;

    public PushBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
        isBaseActivity = true;
        IntentFilter filter = new IntentFilter("action.globle.receiver_s");
        SysUtil.registerReceiver(activity, this, filter);
    }

    public PushBroadcastReceiver(BaseFranmetActivity activity) {
        this.activity = activity;
        isBaseActivity = false;
        IntentFilter filter = new IntentFilter("action.globle.receiver_s");
        SysUtil.registerReceiver(activity, this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String targetName = intent.getStringExtra("target");
        // The "target" extra must equal the fully qualified class name, so a plain class name or a
        // subclass name will not match.
        if (null != activity && activity.getClass().getName().equals(targetName)) {
            if (isBaseActivity)
                ((BaseActivity) activity).onReceive(context, intent);
            else
                ((BaseFranmetActivity) activity).onReceive(context, intent);

        }
    }

    /**
     * Unregisters through the stored activity, so it must be the same context that was passed to
     * SysUtil.registerReceiver.
     */
    public void unregisterReceiver() {
        if (null != this.activity)
            activity.unregisterReceiver(this);
    }

}
