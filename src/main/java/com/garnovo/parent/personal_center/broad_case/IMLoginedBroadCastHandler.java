/*
 * Broadcasts the outcome of an IM login as a boolean extra on an app-defined action. Received
 * broadcasts turn back into a success or failure callback. sendBroadCastOnIMLogined packs the
 * flag, and registerBroadCastReceiver stores the listener and registers an inner receiver through
 * SysUtil. That receiver reads the flag and picks one of the two listener methods.
 * unRegisterReceiver must be called on the same instance that registered.
 */
package com.garnovo.parent.personal_center.broad_case;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnovo.parent.utils.SysUtil;

public class IMLoginedBroadCastHandler {
    private Context context;
    private MyBroadCastReceiver receiver;
    private OnIMLoginedListener listener;

    /**
     * Extra key written by the sender and read by the receiver, so both sides must use it.
     */
    private final String isSucceedKey = "com.garnovo.parent.isSucceed";

    public static final String IM_LOGINED_BROAD_CASE_ACTION = "com.garnovo.parent.action_im_login_status";

    public IMLoginedBroadCastHandler(Context context) {
        this.context = context;
    }

    public void sendBroadCastOnIMLogined(boolean isSucceed){
        Intent intent = new Intent();
        intent.setAction(IM_LOGINED_BROAD_CASE_ACTION);
        intent.putExtra(isSucceedKey,isSucceed);
        context.sendBroadcast(intent);
    }

    public void registerBroadCastReceiver(OnIMLoginedListener listener){
        this.listener = listener;
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IM_LOGINED_BROAD_CASE_ACTION);
        SysUtil.registerReceiver(context, receiver, filter);
    }

    public void unRegisterReceiver(){
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }
    }

    public interface OnIMLoginedListener{
        void onReceiveIMLoginSucceed(Context context, Intent intent);
        void onReceiveIMLoginFail(Context context, Intent intent);
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra defaults to false, so it is reported as a login
            // failure.
            boolean boo = intent.getBooleanExtra(isSucceedKey,false);
            // With no listener set, the broadcast is dropped.
            if(listener != null){
                if(boo){
                    listener.onReceiveIMLoginSucceed(context, intent);
                }else{
                    listener.onReceiveIMLoginFail(context, intent);
                }
            }
        }
    }
}
