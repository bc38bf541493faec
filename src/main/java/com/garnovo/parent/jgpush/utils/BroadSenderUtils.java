package com.garnovo.parent.jgpush.utils;

import android.content.Context;
import android.content.Intent;

/**
 * PS：发送广播工具类
 */
public class BroadSenderUtils {
    public static final String ACTION_RECEIVER = "action.globle.receiver_s";//action
    public static final String TARGET = "target";//目标参数名
    public static final String DATA = "data";//数据

    /**
     * <b>功能描述</b> ： 发送广播带数据
     *
     * @param context
     * @param target  目标class
     * @param params  参数
     */

    public static void sendBroadcast(Context context, Class<?> target, String params) {

        if (target == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RECEIVER);
        intent.putExtra(TARGET, target.getName());//目标类字符串名
        intent.putExtra(DATA, params);//数据
        context.sendBroadcast(intent);
    }
}
