/*
 * Exercises the class and chat screens under Robolectric after a login: filtering the class's
 * students and teachers, a teacher's info card, and the class group chat through the IM SDK.
 * classGroup creates a group as the head teacher and then logs out, so that FunctionService can
 * sign in account 1001. The tests then open screens, send a text or a recorded video, and read the
 * group's stored messages back through messages. teacherSays feeds an incoming one-to-one text
 * through the IM manager's private arrive method; the notification test and the conversation-title
 * test both rely on it. The video and title tests quit the group they created before finishing.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garnovo.parent.im.activity.ChatActivity;
import com.garnovo.parent.im.activity.ChatUserInforActivity;
import com.garnovo.parent.im.activity.ClassGroupActivity;
import com.garnovo.parent.im.activity.GroupMemberActivity;
import com.garnovo.parent.view.dialog.VideoInputDialog;
import com.garnovo.service.FunctionService;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideoElem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The class: its teachers and students to pick from, a teacher's card, and the class group's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class ClassChatTest {
    // A callback that ignores both outcomes, for IM calls whose result the tests do not wait on.
    private static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @Before
    public void logIn() {
        LoginTest.login();
    }

    @Test
    public void theClassesStudentsAndTeachersAreListedAndSearched() {
        // The class id 101 is passed as bean; classGroup later uses the same 101 as the group
        // introduction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class).putExtra("bean", 101).putExtra("groupName", "家长群");
        Activity members = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        // Unfiltered, both sections list their members, and each section has a select-all row.
        Screens.shows(members, "[学生] [老师] [全选] [李小明] [陈晨] [赵可] [全选] [王丽] [张强]");
        ((EditText) members.findViewById(R.id.search_et)).setText("陈");
        // Typing filters the student section by name while the teacher section stays complete.
        String screen = Screens.shows(members, "[全选] [陈晨] [全选] [王丽] [张强]");
        assertFalse(screen, screen.contains("赵可"));
        // After switching to teachers, the same box filters the teacher section, and the student
        // section keeps its earlier filter.
        members.findViewById(R.id.then_teacher_bt).performClick();
        ((EditText) members.findViewById(R.id.search_et)).setText("张");
        screen = Screens.shows(members, "[陈晨] [全选] [张强]");
        assertFalse(screen, screen.contains("王丽"));
    }

    @Test
    public void aTeachersCardShowsHisTitleAndPhone() {
        // ID and userName select the teacher whose card is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatUserInforActivity.class).putExtra("ID", "2002").putExtra("userName", "张强");
        Activity card = Robolectric.buildActivity(ChatUserInforActivity.class, intent).setup().get();
        Screens.shows(card, "[教师信息] [张强] [性别] [男] [手机号] [13900000012] [生日] [地址] [教工号] [T2002] [职称] [一级教师] [从业时间] [14年] [学历] [本科]");
        card.findViewById(R.id.send_massge_bt).performClick();
        // The send-message button opens a chat activity.
        assertTrue(AppDriver.next(3000) instanceof ChatActivity);
    }

    /** The head teacher's class group with the class's students, as the school's IM has it. */
    private static String classGroup() {
        // Logs in as account 2001 so that the group is created under that account.
        TIMUser teacher = new TIMUser();
        teacher.setIdentifier("2001");
        TIMManager.getInstance().login(0, teacher, "sig-2001", NONE);
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupName("三年级(2)班");
        param.setIntroduction("101");
        List<TIMGroupMemberInfo> members = new ArrayList<TIMGroupMemberInfo>();
        // Members are 1001, the account the app later signs in as, two further ids, and teacher
        // 2002.
        for (String id : new String[]{"1001", "1003", "1004", "2002"}) {
            TIMGroupMemberInfo m = new TIMGroupMemberInfo();
            m.setUser(id);
            members.add(m);
        }
        param.setMembers(members);
        // A one-element array lets the callback hand back the new group id.
        String[] group = new String[1];
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String id) {
                group[0] = id;
            }
        });
        // Waits up to 3 seconds for the id, then logs out so the IM is free for FunctionService to
        // sign in 1001.
        AppDriver.idleUntil(() -> group[0] != null, 3000);
        TIMManager.getInstance().logout();
        return group[0];
    }

    @Test
    public void aTextToTheClassGroupIsInItsConversation() {
        String group = classGroup();
        // Creating the service signs the IM in; the test waits until the manager's private self
        // field reads 1001.
        Robolectric.buildService(FunctionService.class).create();
        assertTrue(AppDriver.idleUntil(() -> "1001".equals(ReflectionHelpers.getField(TIMManager.getInstance(), "self")), 5000));

        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        groups.findViewById(R.id.my_group_bt).performClick();
        // One group is counted under the class-group heading.
        Screens.shows(groups, "[班级群] [(1)]");
        ((ExpandableListView) groups.findViewById(R.id.group_list_elv)).expandGroup(0);
        Screens.shows(groups, "[班级群] [(1)] [三年级(2)班]");
        Screens.itemOf(groups, "三年级(2)班").findViewById(R.id.group_name_rl).performClick();
        Activity chat = AppDriver.next(3000);
        Screens.shows(chat, "[三年级(2)班]");
        ((EditText) chat.findViewById(R.id.talk_et_msg)).setText("王老师好，明天的家长会几点开始？");
        chat.findViewById(R.id.talk_btn_send).performClick();
        String screen = Screens.shows(chat, "[王老师好，明天的家长会几点开始？]");
        // The first and last index of the text match, so the sent message is shown only once.
        assertEquals(screen, screen.indexOf("明天的家长会"), screen.lastIndexOf("明天的家长会"));
        assertEquals("", ((EditText) chat.findViewById(R.id.talk_et_msg)).getText().toString());

        // Reads the stored conversation back to check the first message's sender and text.
        List<TIMMessage> found = messages(group);
        assertEquals("1001", found.get(0).getSender());
        assertEquals("王老师好，明天的家长会几点开始？", ((TIMTextElem) found.get(0).getElement(0)).getText());
    }

    /** A short video recorded once the chat has been turned goes to the group, as a video message. */
    @Test
    public void aVideoRecordedAfterTheChatTurnedIsSent() {
        String group = classGroup();
        Robolectric.buildService(FunctionService.class).create();
        assertTrue(AppDriver.idleUntil(() -> "1001".equals(ReflectionHelpers.getField(TIMManager.getInstance(), "self")), 5000));
        // Opens the group chat directly, passing the identify, name and conversation type extras.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("identify", group).putExtra("name", "三年级(2)班").putExtra("type", TIMConversationType.Group)).setup();
        chat.get().findViewById(R.id.voide_photo_iv).performClick();
        AppDriver.idle(300);
        // Recreating the activity rebuilds the dialog from the fragment manager without its
        // chatView, so the video reaches the chat only through the activity fallback in
        // onCreateView.
        chat.recreate();
        VideoInputDialog video = (VideoInputDialog) chat.get().getSupportFragmentManager().findFragmentByTag("VideoInputDialog");
        // Called directly so the camera is open before the button is pressed.
        video.surfaceCreated(null); // the preview's surface is there
        // The record button is the root layout's second child, after the preview.
        View record = ((ViewGroup) video.getView()).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A down followed two seconds later by an up makes a completed hold, so the dialog sends
        // the file.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        List<TIMMessage> found = messages(group);
        assertTrue(found.get(0).getElement(0) instanceof TIMVideoElem);
        // Leaves the group so later tests see the parent's class groups unchanged.
        TIMGroupManager.getInstance().quitGroup(group, NONE);
    }

    /** The group's messages that the IM keeps, once there are some. */
    private static List<TIMMessage> messages(String group) {
        // The callback fills this list, after up to 10 messages are requested from the group
        // conversation.
        List<TIMMessage> found = new ArrayList<TIMMessage>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                found.addAll(messages);
            }
        });
        // Polls until any message has arrived and fails after 3 seconds, so callers can rely on at
        // least one.
        assertTrue(AppDriver.idleUntil(() -> !found.isEmpty(), 3000));
        return found;
    }

    /** The parent signed in to the IM, and a text that teacher 2002 sends him, as the IM service brings it. */
    private static void teacherSays(String text) {
        Robolectric.buildService(FunctionService.class).create();
        assertTrue(AppDriver.idleUntil(() -> "1001".equals(ReflectionHelpers.getField(TIMManager.getInstance(), "self")), 5000));
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // Calls the manager's private arrive method with the message, sender 2002, a one-to-one
        // conversation type, and receiver 1001.
        ReflectionHelpers.callInstanceMethod(TIMManager.getInstance(), "arrive", ClassParameter.from(TIMMessage.class, msg),
                ClassParameter.from(String.class, "2002"), ClassParameter.from(TIMConversationType.class, TIMConversationType.C2C), ClassParameter.from(String.class, "1001"));
    }

    @Test
    public void aTeachersMessageRaisesANotificationThatOpensTheClassGroups() {
        teacherSays("请记得带作业本");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.idleUntil(() -> manager.getActiveNotifications().length > 0, 3000));
        // The notification is posted with the sender id as its tag and 520 as its id.
        Notification notification = shadowOf(manager).getNotification("2002", 520);
        assertEquals("请记得带作业本", shadowOf(notification).getContentText());
        // Its content intent opens the class-group list.
        assertEquals(ClassGroupActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aTeachersConversationAndChatAreTitledWithHisName() {
        String group = classGroup();
        TIMUser teacher = new TIMUser();
        teacher.setIdentifier("2002");
        // Signs in as 2002 only to set the nickname, then logs out, so the conversation is shown
        // under a name.
        TIMManager.getInstance().login(0, teacher, "sig-2002", NONE);
        TIMFriendshipManager.getInstance().setNickName("张强", NONE);
        TIMManager.getInstance().logout();
        teacherSays("下周一交美术作业");

        Activity groups = Robolectric.buildActivity(ClassGroupActivity.class).setup().get();
        // The incoming conversation is listed under the teacher's nickname, with the last text
        // beside it.
        Screens.shows(groups, "[张强] [下周一交美术作业]");
        Screens.itemOf(groups, "张强").findViewById(R.id.ll_contentView).performClick();
        Screens.shows(AppDriver.next(3000), "[张强]");
        TIMGroupManager.getInstance().quitGroup(group, NONE); // the parent's class groups as the other tests find them
    }
}
