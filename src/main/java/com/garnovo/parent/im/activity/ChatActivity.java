/*
 * Runs the chat screen for one conversation, either one-to-one (C2C) or group, driven by a
 * ChatPresenter that calls back into it through ChatView. The opening intent supplies identify,
 * name and type. inti wires the list, input panel and adapter, then starts the presenter. For
 * groups, it restores the user's mute state from the local db or else from the server's member
 * list. New and sent messages reach showMessage(TIMMessage) and are appended to messageList, while
 * pull-to-refresh asks for older history, which arrives in showMessage(List) and is prepended.
 * Voice notes follow the touch events on the input panel: down starts recording, move toggles the
 * cancel hint, and up sends or deletes the file.
 */
package com.garnovo.parent.im.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemMemberInfo;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.garnovo.db.BannedManagementDb;
import com.garnovo.db.bean.BannedBean;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFranmetActivity;
import com.garnovo.parent.activity.bean.StudentBean;
import com.garnovo.parent.im.adapter.ChatAdapter;
import com.garnovo.parent.im.bean.ImageMessage;
import com.garnovo.parent.im.bean.TextMessage;
import com.garnovo.parent.im.bean.VideoMessage;
import com.garnovo.parent.im.bean.VoiceMessage;
import com.garnovo.parent.im.modle.CustomMessage;
import com.garnovo.parent.im.modle.Message;
import com.garnovo.parent.im.modle.MessageFactory;
import com.garnovo.parent.im.utils.ImageCache;
import com.garnovo.parent.im.utils.MediaUtil;
import com.garnovo.parent.im.utils.PushAppUtil;
import com.garnovo.parent.im.utils.RecorderUtil;
import com.garnovo.parent.view.ChatInput;
import com.garnovo.parent.view.RefreshListView;
import com.garnovo.parent.view.VoiceSendingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseFranmetActivity implements ChatView, View.OnClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener, View.OnTouchListener, RefreshListView.onTouchClick {
    /**
     * Set in onCreate, so it holds the most recently created instance of this screen.
     */
    public static ChatActivity activity;
    private static final String TAG = ChatActivity.class.getSimpleName();
    private RefreshListView lv_msg_items;//头部下拉
    private ChatPresenter presenter;
    private ChatInput input_panel;
    private VoiceSendingView voiceSendingView;
    /**
     * Kept oldest first and shared by reference with the adapter, so every change must be followed
     * by notifyDataSetChanged to show on screen.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private String identify = "";
    private String name = "";
    private TIMConversationType type;
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * True while the finger stays outside the cancel region; the value at ACTION_UP decides
     * between sending and deleting the recording.
     */
    private boolean recording;
    private BannedManagementDb db;
    private BannedBean bannedBean;
    /**
     * Set by onRefresh; each message callback clears it and ends the list's refresh animation
     * exactly once.
     */
    private boolean isPullRefresh;
    private StudentBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ImageCache.getintis().clear();
        activity = this;
        // Must be read before inti, because the adapter and both mute checks use the current
        // user's FK_USERID.
        bean = getUsetIfor();
        inti();
    }

    private void inti() {
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
        // The intent must carry a type, since switching on a null enum below throws
        // NullPointerException.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        presenter = new ChatPresenter(this, identify, type);
        lv_msg_items = (RefreshListView) findViewById(R.id.lv_msg_items);
        lv_msg_items.setonTouchClick(this);
        input_panel = (ChatInput) findViewById(R.id.input_panel);
        input_panel.setChatView(this);
        input_panel.setTouchListene(this);
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        // The adapter gets the same list instance, so what messageList holds is what the list
        // shows.
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, bean);
        lv_msg_items.setAdapter(adapter);
        // Started only after the adapter is attached, so presenter callbacks into showMessage find
        // the list and adapter ready.
        presenter.start();
        lv_msg_items.setOnRefreshListener(this);
        lv_msg_items.setOnLoadListener(this);
        db = new BannedManagementDb(this);
        switch (type) {
            case C2C:
                intiTilet(name, "",R.drawable.icon_person, this);
                break;
            case Group:
                // The progress shown here is closed in both branches: directly after a local hit,
                // or in either callback of getGroupMembers.
                showProgress();
                intiTilet(name, "",R.drawable.icon_class_teacher, this);
                // If the local table answers for this user and group, the stored mute record is
                // applied; otherwise the mute state is fetched from the group member list.
                if (db.setBanned(bean.getFK_USERID(), identify)) {
                    bannedBean = db.query(bean.getFK_USERID());
                    if (bannedBean != null) {
                        input_panel.postpone(bannedBean.getBenedDateItem(), bannedBean.getBenedItem());
                    }
                    closeProgress();
                } else {
                    getGroupMembers(identify, String.valueOf(bean.getFK_USERID()));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                ChatActivity.this.finish();
                // Stops any voice clip still playing, so audio does not continue after leaving the
                // chat.
                MediaUtil.getInstance().stop();
                break;
            case R.id.btn_roomuser:
                switch (type) {
                    case C2C:
                        ChatUserInforActivity.launch(this, identify,name);
                        break;
                    case Group:
                        GroupInforActivity.launch(this, identify,name);
                        break;
                }
                break;

        }
    }

    /**
     * msg 初始化显示
     *
     * @param message
     */
    @Override
    public void showMessage(TIMMessage message) {
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
        // A null message only redraws the list and adds nothing.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages are not added to the list here; only ordinary messages are
                // appended.
                if (mMessage instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                } else {
                    // setHasTime compares against the previous message to decide whether a time
                    // header shows; the first message has nothing to compare with, so it gets
                    // null.
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last row so the newest message stays in view.
                    lv_msg_items.setSelection(adapter.getCount() - 1);
                }
            }
            // The first element is checked for group events whether or not a Message was built, so
            // tips and system notices still take effect.
            if (message.getElementCount() > 0) {
                TIMElem timElem = message.getElement(0);
                if (timElem.getType() == TIMElemType.GroupTips) {
                    TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) timElem;
                    // Only a member-info change about the current user is handled, and only when a
                    // local mute record exists. A shutup time of 600 is above 300 and reapplies
                    // the mute; a shutup time of 0 hides the mute bar.
                    if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo) {
                        String id = ((TIMGroupTipsElemMemberInfo) tipsElem.getMemberInfoList().get(0)).getIdentifier();
                        if (id.equals(String.valueOf(bean.getFK_USERID()))) {
                            long itme = ((TIMGroupTipsElemMemberInfo) tipsElem.getMemberInfoList().get(0)).getShutupTime();
                            BannedBean bean = db.query(Integer.parseInt(id));
                            if (bean != null) {
                                if (itme > 300) {
                                    input_panel.postpone(bean.getBenedDateItem(), itme);
                                } else {
                                    input_panel.setVisibilityBeann();
                                }
                            }
                        }
                    }
                } else if (timElem.getType() == TIMElemType.GroupSystem) {
                    TIMGroupSystemElem tipsElem = (TIMGroupSystemElem) timElem;
                    // A kick-out notice shows a dialog whose confirm button closes the chat.
                    if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                        new AlertDialog.Builder(this).setTitle("通知！")//提示框标题
                                .setMessage("您已经被移除群？")//提示内容
                                .setPositiveButton(" 确定 ", new DialogInterface.OnClickListener() {//确定按钮的响应事件
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();//在按键响应事件中显示此对话框
                    }
                }
            }
        }
    }

    @Override
    public void getMessageFail() {
        // A failed history fetch only ends the refresh animation and leaves the list untouched.
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        if (isPullRefresh) {
            lv_msg_items.onRefreshComplete();
            isPullRefresh = false;
        }
        // Counts only the messages actually inserted. If 3 of 5 are kept, setSelection(3) lands on
        // the row that was on top before the insert, so the view does not jump.
        int newMsgNum = 0;
        // Inserting each kept entry at index 0 reverses the batch: for a batch [m0, m1, m2], the
        // list begins m2, m1, m0.
        for (int i = 0; i < messages.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Skips entries the factory cannot convert and messages marked deleted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) continue;
            // Typing indicators and invalid custom messages are never shown.
            if (mMessage instanceof CustomMessage && (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                    || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)) {
                continue;
            }
            newMsgNum++;
            if (i != messages.size() - 1) {
                // Entry i+1 is the one that ends up directly above this row, so it is the time
                // reference.
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                // The last entry of the batch ends up on top and gets no setHasTime call.
                messageList.add(0, mMessage);
            }
        }
        adapter.notifyDataSetChanged();
        lv_msg_items.setSelection(newMsgNum);
    }

    @Override
    public void groupSystemInfor(TIMGroupSystemElem tipsElem) {
        // Same kick-out handling as in showMessage, but reached through the presenter's
        // system-message path; confirming also sets PushAppUtil.refreshMessag to false before
        // closing.
        if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
            new AlertDialog.Builder(this).setTitle("通知！")//提示框标题
                    .setMessage("您已经被移除群？")//提示内容
                    .setPositiveButton(" 确定 ", new DialogInterface.OnClickListener() {//确定按钮的响应事件
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PushAppUtil.refreshMessag = false;
                            finish();
                        }
                    }).show();//在按键响应事件中显示此对话框
        }
    }

    @Override
    public void clearAllMessage() {
        // Only empties the list; the adapter is not told here.
        messageList.clear();
    }

    /**
     * 发送消息成功,应及时showMessage()
     *
     * @param message
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    /**
     * 发送消息失败,按具体状态处理
     *
     * @param code
     * @param desc
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Every list entry with the failed message's unique id is marked. Only code 80001 sets a
        // sensitive-word note; any other code leaves the entry unchanged.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 80001:
                        msg.setDesc("内容包含敏感词");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void sendImage(int source) {
        // Source 1 opens the album and 3 opens the camera; any other value does nothing. Either
        // way, the chosen file comes back through onPicturePath.
        switch (source) {
            case 1:
                openPohot(false);
                break;
            case 3:
                initCamera(true);
                break;
        }
    }

    @Override
    protected void onPicturePath(String filePath) {
        super.onPicturePath(filePath);
        File file = new File(filePath);
        // The file must exist and be non-empty. Anything over 10 * 1024 * 1024 = 10,485,760 bytes
        // is refused with a toast instead of being sent.
        if (file.exists() && file.length() > 0) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                Message message = new ImageMessage(filePath, true);
                presenter.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void sendText() {
        // The typed text is handed to the presenter before the field is cleared. It appears in the
        // list through onSendMessageSuccess, which calls showMessage.
        Message message = new TextMessage(input_panel.getText());
        presenter.sendMessage(message.getMessage());
        input_panel.setText("");
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setText("手指向上滑动,取消发送");
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
        Log.i(TAG, "startSendVoice 11111111111111111111111111111111111111111111111");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so this listener sees the whole down-move-up
        // sequence.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                startSendVoice();
                break;
            case MotionEvent.ACTION_UP:
                endSendVoice(recording);
                break;
            case MotionEvent.ACTION_MOVE:
                // The cancel region is more than 100 px left of the panel's left edge, at or above
                // y = -150, or right of its right edge. For example, a move to y = -200 sets
                // recording to false and shows the release-to-cancel hint.
                if (event.getX() < input_panel.getLeft() - 100 || event.getY() <= -150 || event.getX() > input_panel.getRight()) {
                    recording = false;
                } else {
                    recording = true;
                }
                canceltSendVoice(recording);
                Log.i("TAG", "//////////" + event.getX() + "/////////////////");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sending() {
    }

    @Override
    public void endSendVoice(boolean type) {
        // The recording is stopped before its length is read, so getTimeInterval covers the whole
        // clip.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (type) {
            Log.i(TAG, "endSendVoice 22222222222222222222222222222222");
            // Clips shorter than 1 unit of the recorder's interval are refused with a toast and
            // not sent.
            if (recorder.getTimeInterval() < 1) {
                Toast.makeText(this, "语音过短，请重试...", Toast.LENGTH_SHORT).show();
            } else {
                Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                presenter.sendMessage(message.getMessage());
            }
        } else {
            Log.i(TAG, "endSendVoice 33333333333333333333333333333333333333333333333");
            // On cancel, the recorded file is deleted rather than kept.
            recorder.delete(recorder.getFilePath());
        }
    }

    @Override
    public void canceltSendVoice(boolean type) {
        // True restores the slide-up-to-cancel hint, and false shows release-to-cancel; it runs on
        // every move event.
        if (type) {
            Log.i(TAG, "canceltSendVoice 44444444444444444444444444444444444");
            voiceSendingView.setText("手指向上滑动,取消发送");
        } else {
            Log.i(TAG, "canceltSendVoice 555555555555555555555555555555555555555555555555555");
            voiceSendingView.setText("松开手指，取消发送");
        }
    }

    @Override
    public void sendVideo(String path) {
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void sendPhoto() {
    }

    /**
     * The arguments come as name, then identify, and each is stored under its own key; the enum
     * type travels as a Serializable extra.
     */
    public static void launch(Context context, String name, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Load-more finishes at once; nothing is fetched at the bottom of the list.
        lv_msg_items.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        isPullRefresh = true;
        // Asks for history older than the first, oldest row, or with null when the list is empty;
        // the result arrives in showMessage(List) or getMessageFail.
        presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter so it no longer calls back into this screen, and resets the panel's
        // mute bar.
        presenter.stop();
        input_panel.setVisibilityBeann();
    }

    @Override
    public void setTouchClick() {
        // Runs when the message list is touched and hands this activity to the input panel's
        // input-method handling.
        input_panel.setInputMethodManager(this);
    }

    /**
     * 获取禁言
     */
    private void getGroupMembers(String res, final String userID) {
        // Fetches every member of the group and looks only at the entry whose user matches userID;
        // the loop stops after that entry.
        TIMGroupManager.getInstance().getGroupMembers(res, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                closeProgress();
                for (TIMGroupMemberInfo infor : infos) {
                    if (!infor.getUser().equals(userID)) continue;
                    long time = input_panel.getThisSimpleDateFormat();
                    long silenceSeconds = infor.getSilenceSeconds();
                    // While the panel's current time is below the member's silence seconds, the
                    // mute is applied; otherwise the mute bar is hidden.
                    if (time < silenceSeconds) {
                        input_panel.postpone(infor.getSilenceSeconds());
                    } else {
                        input_panel.setVisibilityBeann();
                    }
                    break;
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On error, the user is treated as not muted: the progress closes and the mute bar
                // is hidden.
                closeProgress();
                input_panel.setVisibilityBeann();
            }
        });
    }
}
