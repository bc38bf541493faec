/*
 * Announces that the selected student changed, on one app-defined broadcast action, and lets
 * another component react. A sender calls sendBroadCastOnStudentChange. A listener calls
 * registerBroadCastReceiver, whose inner receiver passes every matching intent to the stored
 * listener. Later that listener calls unRegisterReceiver on the same instance.
 */
package com.garnovo.parent.personal_center.broad_case;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnovo.parent.utils.SysUtil;

public class ChangeStudentBroadCastHandler {
    private Context context;
    private MyBroadCastReceiver receiver;
    private onReceiveStudentChangeListener listener;
    public static final String CHANGE_STUDENT_BROAD_CASE_ACTION = "com.garnovo.parent.action_change_student";

    public interface onReceiveStudentChangeListener{
        void onReceiveStudentChange(Context context, Intent intent);
    }

    public ChangeStudentBroadCastHandler(Context context) {
        this.context = context;
    }

    public void sendBroadCastOnStudentChange(){
        Intent intent = new Intent();
        intent.setAction(CHANGE_STUDENT_BROAD_CASE_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * The listener is stored before registration because the inner receiver reads this field on
     * each broadcast.
     */
    public void registerBroadCastReceiver(onReceiveStudentChangeListener listener){
        this.listener = listener;
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_STUDENT_BROAD_CASE_ACTION);
        SysUtil.registerReceiver(context, receiver, filter);
    }

    public void unRegisterReceiver(){
        // Skips unregistering when registration never happened, since Context.unregisterReceiver
        // throws for an unknown receiver.
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }
    }

    private class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(listener != null){
                listener.onReceiveStudentChange(context,intent);
            }
        }
    }
}
