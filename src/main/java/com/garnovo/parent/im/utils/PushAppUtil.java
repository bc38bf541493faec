/*
 * Listens to MessageEvent for incoming TIM messages, records group mute times in a local database,
 * and shows a system notification for messages that arrive while the app is in the background. The
 * singleton registers itself as an observer when the class is first loaded, so update hands each
 * non-null message to PushNotify. Every notification uses the same id, so a new one replaces the
 * previous one and reset removes it.
 */
package com.garnovo.parent.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.garnovo.db.BannedManagementDb;
import com.garnovo.db.bean.BannedBean;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.application.ParentApplication;
import com.garnovo.parent.im.bean.ForegroundApp;
import com.garnovo.parent.im.modle.CustomMessage;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.im.modle.MessageFactory;

import java.util.Observable;
import java.util.Observer;

public class PushAppUtil implements Observer {
	private static int pushNum = 0;
	private static PushAppUtil instance = new PushAppUtil();
	public static boolean refreshMessag = true;
	private final int pushId = 1;
	private BannedManagementDb db;

	
	private PushAppUtil() {
		db = new BannedManagementDb(ParentApplication.getContext());
		MessageEvent.getInstance().addObserver(this);
	}

	public static PushAppUtil getInstance() {
		return instance;
	}


	public void PushNotify(TIMMessage msg) {
		if (msg != null && msg.getElementCount() > 0){

			TIMElem timElem = msg.getElement(0);
			if (timElem.getType() == TIMElemType.GroupTips) {
				TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) timElem;
				
				// Only a member-info change tip is handled, and only its first member; the
				// identifier must parse as an int or parseInt throws.
				if(tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo){
					if(tipsElem.getMemberInfoList().size() > 0){
						String id  = tipsElem.getMemberInfoList().get(0).getIdentifier();
						long itme = tipsElem.getMemberInfoList().get(0).getShutupTime();
						
						// Updates the mute end time if a row exists for this member id, otherwise
						// inserts one, storing the group peer alongside it.
						BannedBean bean = db.query(Integer.parseInt(id));
						if(bean != null){
							db.update(Integer.parseInt(id), msg.getConversation().getPeer(), itme);
						}else{
							db.nsert(Integer.parseInt(id), msg.getConversation().getPeer(), itme);
						}
						
					}
				}
			}
		}
		// The mute bookkeeping above runs even when no notification follows; this filter skips
		// foreground state, chats that are neither group nor C2C, own messages, and groups set to
		// receive without notifying.
		if (msg == null || ForegroundApp.get().isForeground() ||
                (msg.getConversation().getType() != TIMConversationType.Group && msg.getConversation().getType() != TIMConversationType.C2C)
				|| msg.isSelf() ||
                msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            return;
        }
		// Custom messages never notify; getMessage is called again below, which builds a second
		// wrapper for the same TIMMessage.
		if(MessageFactory.getMessage(msg) instanceof CustomMessage){
			return;
		}
		Message message = MessageFactory.getMessage(msg);
		if (message == null) {
			return;
		}
		String senderStr;
		// Prefers the sender's nickname and falls back to the sender id when no profile is
		// attached.
		TIMUserProfile usetProdle = message.getMessage().getSenderProfile();
		if (usetProdle!=null){

			senderStr = usetProdle.getNickName();
		}else {
			senderStr = message.getSender();
		}
		String contentStr = message.getSummary();
		NotificationManager mNotificationManager = (NotificationManager) ParentApplication
				.getContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ParentApplication.getContext());

		Intent notificationIntent = new Intent(ParentApplication.getContext(),
				MainActivity.class);// 点击该通知后要跳转的Activity

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With request code 0 and no flags, a matching existing PendingIntent is reused; the
		// clear-top and single-top flags bring an existing MainActivity forward rather than
		// stacking a new one.
		PendingIntent contentItent = PendingIntent.getActivity(
				ParentApplication.getContext(), 0, notificationIntent, 0);

		mBuilder.setContentTitle(senderStr)// 设置通知栏标题
				.setContentText(contentStr).setContentIntent(contentItent)
				.setTicker(senderStr + ":" + contentStr)// 通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setSmallIcon(R.drawable.slogo);

		Notification notify = mBuilder.build();

		// Auto-cancel removes the notification once it is tapped.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(pushId, notify);
		
	}

	public static void resetPushNum(){
		pushNum = 0;
	}

	/**
	 * 清除推送通知
	 */
	public void reset() {
		NotificationManager mNotificationManager = (NotificationManager) ParentApplication
				.getContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(pushId);
	}
	
	@Override
	public void update(Observable observable, Object

	data) {
		// Other observables are ignored; data is cast to TIMMessage, so any other payload type
		// throws ClassCastException.
		if(observable instanceof MessageEvent){
			TIMMessage msg = (TIMMessage) data;
			if (msg!=null){
                PushNotify(msg);
            }
		}
	}
}
