package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovo.parent.activity.LookBigPictureActivity;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.contacts.activity.CircleRegisterActvitiy;
import com.garnovo.parent.contacts.activity.ClassCircleCreateActivity;
import com.garnovo.parent.contacts.activity.MyDynamicConditionActivity;
import com.garnovo.parent.personal_center.activity.ClassCircleAboutUsDetailsActivity;
import com.garnovo.parent.view.PullToZoomListViewEx;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.poupwindows.InputPopView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 班级圈: publishing a post, praising and commenting in the class tab, and what concerns the poster. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class ClassCircleTest {
    private MainActivity main;

    @Before
    public void logIn() {
        main = LoginTest.login();
    }

    /** Opens the class tab; returns the class circle once it shows the text. */
    private Activity circle(String shows) {
        main.findViewById(R.id.radio_button1).performClick();
        Screens.shows(main, shows);
        // main's current activity is the tab's group, and that group's current activity is the
        // circle.
        return ((ActivityGroup) main.getLocalActivityManager().getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
    }

    // Finds a post in the server's data by its exact content. Returns null once the post is gone.
    private static JsonObject dynamic(String content) {
        for (JsonElement d : AppDriver.server().data().getAsJsonArray("dynamics")) {
            if (d.getAsJsonObject().get("CONTENT").getAsString().equals(content)) return d.getAsJsonObject();
        }
        return null;
    }

    private static String tip() {
        // A successful action raises the integral tip dialog. Its content line is what these tests
        // compare.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GetIntegralTipDialog, 8000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content)).getText().toString();
    }

    @Test
    public void aPublishedPostShowsInTheCircleAndIsDeleted() {
        circle("[今天的秋游活动圆满结束，孩子们玩得很开心！]");
        // The publish button belongs to the tab's group, not to the circle list.
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_publish).performClick();
        Activity create = AppDriver.next(3000);
        assertTrue(create instanceof ClassCircleCreateActivity);
        create.findViewById(R.id.btn_function).performClick();
        // Empty content is refused with a toast, and the create screen stays open.
        assertEquals(create.getString(R.string.please_fill_content_classCircleCreate), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.class_circle_create_et_content)).setText("周末带孩子去了科技馆");
        create.findViewById(R.id.btn_function).performClick();
        assertEquals("发表成功", tip());
        assertTrue(AppDriver.idleUntil(create::isFinishing, 5000));
        // The new post is listed under the child's name, 李小明.
        circle("[李小明] [周末带孩子去了科技馆]");

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ClassCircleAboutUsDetailsActivity.class)
                .putExtra("dynamicId", dynamic("周末带孩子去了科技馆").get("FK_CLASSDYNAMICID").getAsInt());
        Activity details = Robolectric.buildActivity(ClassCircleAboutUsDetailsActivity.class, detail).setup().get();
        Screens.shows(details, "[周末带孩子去了科技馆]");
        details.findViewById(R.id.delete_button).performClick();
        // Confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(AppDriver.idleUntil(() -> details.findViewById(R.id.rl_default_no_data).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, details.findViewById(R.id.class_ll).getVisibility());
        // The post is gone from the server's data too, not only from the screen.
        assertEquals(null, dynamic("周末带孩子去了科技馆"));
    }

    @Test
    public void aPostIsPraisedAndCommentedInTheClassTab() {
        Activity circle = circle("[今天的秋游活动圆满结束，孩子们玩得很开心！]");
        ((PullToZoomListViewEx) circle.findViewById(R.id.class_circle_ListView)).getPullRootView().setSelection(2);
        Screens.shows(circle, "[提醒：明天数学单元测验，请带好文具。]");
        Screens.itemOf(circle, "提醒：明天数学单元测验，请带好文具。").findViewById(R.id.zahnButton).performClick();
        Screens.shows(main, "[李小明 觉得很赞!]");
        Screens.itemOf(circle, "提醒：明天数学单元测验，请带好文具。").findViewById(R.id.commentButton).performClick();
        // The comment popup is only reachable through the screen's private field.
        InputPopView input = ReflectionHelpers.getField(circle, "inputPopView");
        input.getCommentText().setText("收到，谢谢老师");
        input.getSendBtn().performClick();
        assertEquals("评论成功", tip());
        Screens.shows(main, "[收到，谢谢老师]");
        JsonObject post = dynamic("提醒：明天数学单元测验，请带好文具。");
        // The praise is stored under the parent's user id, 1001.
        assertTrue(post.get("PRAISE").toString().contains("\"FK_USERID\":1001"));
        assertTrue(post.get("COMMENT").toString().contains("收到，谢谢老师"));
    }

    @Test
    public void aCommentThatTheServerRefusesDoesNotHoldBackTheNextOne() {
        JsonObject saved = SchoolWorkTest.snapshot();
        Activity circle = circle("[今天的秋游活动圆满结束，孩子们玩得很开心！]");
        // The post is removed on the server while it still shows, so the comment on it is refused.
        AppDriver.server().data().getAsJsonArray("dynamics").remove(dynamic("今天的秋游活动圆满结束，孩子们玩得很开心！"));
        Screens.itemOf(circle, "今天的秋游活动圆满结束，孩子们玩得很开心！").findViewById(R.id.commentButton).performClick();
        InputPopView input = ReflectionHelpers.getField(circle, "inputPopView");
        input.getCommentText().setText("老师辛苦了");
        input.getSendBtn().performClick();
        assertTrue(AppDriver.idleUntil(() -> "该动态已被删除".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The removed post is put back for the tests that follow.
        SchoolWorkTest.restore(saved);
        // The popup is closed, so the next tap has to open it again.
        input.dismiss();
        ((PullToZoomListViewEx) circle.findViewById(R.id.class_circle_ListView)).getPullRootView().setSelection(2);
        Screens.shows(circle, "[提醒：明天数学单元测验，请带好文具。]");
        Screens.itemOf(circle, "提醒：明天数学单元测验，请带好文具。").findViewById(R.id.commentButton).performClick();
        // After a refused send, the popup must still open. On failure the message shows the latest
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), input.isShowing());
        input.getCommentText().setText("好的，文具已备好");
        input.getSendBtn().performClick();
        assertEquals("评论成功", tip());
        assertTrue(dynamic("提醒：明天数学单元测验，请带好文具。").get("COMMENT").toString().contains("好的，文具已备好"));
    }

    @Test
    public void aPostsPhotoShowsAndOpensBig() {
        Activity circle = circle("[今天的秋游活动圆满结束，孩子们玩得很开心！]");
        Screens.itemOf(circle, "今天的秋游活动圆满结束，孩子们玩得很开心！").findViewById(R.id.item_class_circle_iv).performClick();
        Activity big = AppDriver.next(3000);
        assertTrue(big instanceof LookBigPictureActivity);
        // The big-picture screen gets the post's photo as its server URL.
        assertEquals("[" + AppDriver.server().baseUrl() + "/files/d1.png]", big.getIntent().getSerializableExtra("photoListKey").toString());
    }

    @Test
    public void aPhotoThatCannotBeFetchedShowsTheNoPicturePlaceholderBig() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookBigPictureActivity.class)
                .putExtra("photoListKey", new ArrayList<>(List.of(AppDriver.server().baseUrl() + "/files/gone.jpg")));
        Activity big = Robolectric.buildActivity(LookBigPictureActivity.class, intent).setup().get();
        AppDriver.idle(1000);
        ImageView photo = (ImageView) ((ViewGroup) big.findViewById(R.id.view_pager)).getChildAt(0);
        // Even when the load fails, a bitmap is set: the no-picture placeholder.
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void theBadgeCountsWhatOthersDidSinceThePosterLastLooked() {
        JsonObject saved = SchoolWorkTest.snapshot();
        // Opening the related list records the poster's last look. The praise added next is timed
        // a minute later, so it counts as new.
        Screens.shows(Robolectric.buildActivity(CircleRegisterActvitiy.class).setup().get(), "[王丽] [真棒，继续保持！]");
        String later = LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        dynamic("暑假读完了三本书，开学啦！").getAsJsonArray("PRAISE").add(JsonParser.parseString("{\"FK_USERID\": 1003, \"USERNAME\": \"陈晨\", \"_time\": \"" + later + "\"}"));
        Activity circle = circle("[今天的秋游活动圆满结束，孩子们玩得很开心！]");
        // The one praise from 陈晨 after the last look makes the badge 1.
        assertEquals("1", ((TextView) circle.findViewById(R.id.promotbg_tv)).getText().toString());
        SchoolWorkTest.restore(saved);
    }

    @Test
    public void thePosterSeesHisPostsAndWhatOthersDidWithThem() {
        Activity mine = Robolectric.buildActivity(MyDynamicConditionActivity.class).setup().get();
        // The parent's own posts leave out the teacher's reminder.
        assertFalse(Screens.shows(mine, "[暑假读完了三本书，开学啦！]").contains("提醒：明天数学单元测验"));
        Activity related = Robolectric.buildActivity(CircleRegisterActvitiy.class).setup().get();
        Screens.shows(related, "[张强]");
        Screens.shows(related, "[王丽] [真棒，继续保持！]");
        Screens.tapItem(related, "真棒，继续保持！");
        Activity details = AppDriver.next(3000);
        Screens.shows(details, "[暑假读完了三本书，开学啦！]");
        details.findViewById(R.id.commentButton).performClick();
        InputPopView input = ReflectionHelpers.getField(details, "inputPopView");
        input.getCommentText().setText("谢谢王老师");
        input.getSendBtn().performClick();
        Screens.shows(details, "[谢谢王老师]");
    }

    @Test
    public void aChildWithoutPostsSeesTheNoDataView() {
        Screens.asSecondChild();
        Activity mine = Robolectric.buildActivity(MyDynamicConditionActivity.class).setup().get();
        // With no posts, the no-data view shows and the same toast is raised.
        assertTrue(AppDriver.idleUntil(() -> mine.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE, 8000));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        Activity related = Robolectric.buildActivity(CircleRegisterActvitiy.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> related.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE, 8000));
    }
}
