/*
 * Robolectric tests drive the parent app's school-work screens against the JSON data held by
 * AppDriver.server(), checking what each screen shows, what it writes back and which toasts and
 * dialogs it raises. Before each test, logIn snapshots that data and then logs in; afterwards
 * restoreTheServer writes the snapshot back, so read marks, answers, deletions and leave from one
 * test do not carry into the next. item reads live entries of the data, dialogText and tapText
 * read and tap dialogs, and Screens waits for texts and taps list items. The RealTabs shadows let
 * tabbed screens start their child activities, and the qualifiers fix a 360x640 dp screen.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.activity.PhototActivity;
import com.garnovo.parent.personal_center.activity.MyCollectActivity;
import com.garnovo.parent.study.activity.EvaluateDetailsActivity;
import com.garnovo.parent.study.activity.HomeWorkDetailInfoActivity;
import com.garnovo.parent.study.activity.HomeWorkFragmentActivity;
import com.garnovo.parent.study.activity.LeaveAcitivty;
import com.garnovo.parent.study.activity.NotificationActivity;
import com.garnovo.parent.study.activity.ParentManagementActivity;
import com.garnovo.parent.study.activity.ScoreCheckActivity;
import com.garnovo.parent.view.GridViewEx;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The child's school work: homework, notices, scores, the teachers' reviews and leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class SchoolWorkTest {
    // Deep copy of the server data taken before login, written back after each test.
    private JsonObject saved;

    @Before
    public void logIn() {
        // Taken before login, so the restore also covers anything the server data gains while
        // logging in.
        saved = snapshot();
        LoginTest.login();
    }

    @After
    public void restoreTheServer() {
        restore(saved);
    }

    /** The stand-in's data as it is now. */
    static JsonObject snapshot() {
        // The deep copy keeps later changes to the live data out of the snapshot.
        return AppDriver.server().data().deepCopy();
    }

    /** Puts the saved data back; the "wm" part key by key, as its routes hold that object. */
    static void restore(JsonObject saved) {
        // Each saved top-level key except "wm" replaces the live value with a fresh deep copy; a
        // key the test added that the snapshot lacks stays as it is. "wm" is refilled inside the
        // same live object instead of being swapped, so holders of that object see the restored
        // children.
        saved.keySet().stream().filter(k -> !k.equals("wm")).forEach(k -> AppDriver.server().data().add(k, saved.get(k).deepCopy()));
        saved.getAsJsonObject("wm").keySet().forEach(k -> AppDriver.server().data().getAsJsonObject("wm").add(k, saved.getAsJsonObject("wm").get(k).deepCopy()));
    }

    // Returns the first object in the array under key whose field, read as a string, equals value;
    // get() throws if none matches. The object is the live one, so later waits on it (as for read
    // marks) see what the app writes.
    static JsonObject item(String key, String field, String value) {
        return AppDriver.server().data().getAsJsonArray(key).asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> o.get(field).getAsString().equals(value)).findFirst().get();
    }

    /** The message of the dialog that shows now. */
    static String dialogText() {
        // Waits up to 5000 ms for the latest dialog to be on screen; the wait's result is not
        // checked here.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // The message sits in the dialog's R.id.txt_msg view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void aRecentHomeworkOpensItsDetailsAndIsReadFromThen() {
        Activity work = Robolectric.buildActivity(HomeWorkFragmentActivity.class).setup().get();
        // The bracketed texts must appear in this order and next to each other in
        // AppDriver.screen's rendering, within 8000 ms.
        String screen = Screens.shows(work, "[语文] [背诵第三课] [2024-09-03 17:30]");
        // The recent list holds both September homeworks but not the June one, which only counts
        // in the month history ("[9月] [2] [6月] [1]").
        assertTrue(screen, screen.contains("[练习册第5页]") && !screen.contains("暑假读书笔记") && screen.contains("[9月] [2] [6月] [1]"));
        // The click goes to the item's subject content view, not through the list's item click.
        Screens.itemOf(work, "背诵第三课").findViewById(R.id.ll_subject_content).performClick();
        Activity details = AppDriver.next(3000);
        Screens.shows(details, "[语文] [要求完成时间：2024-09-04 08:00 完成] [背诵《秋天的雨》并默写第二段。] [王丽 2024-09-03 17:30发布]");
        // Opening the details raises a dialog telling the parent that the teacher is told of the
        // view.
        assertEquals("已将您查看此作业的信息发送给老师", dialogText());

        Activity all = Robolectric.buildActivity(ParentManagementActivity.class).setup().get();
        // The list of all homework now marks the one just opened, and the other September one, as
        // read; the June one is still new.
        Screens.shows(all, "[语文] [2024-09-03 17:30] [背诵第三课] [[已阅读]] [数学] [2024-09-02 16:00] [练习册第5页] [[已阅读]] [语文] [2024-06-28 15:00] [暑假读书笔记] [[新]]");
    }

    @Test
    public void aHomeworkIsAnsweredWithTextAndAPhotoAndThenShowsAsDone() throws Exception {
        ActivityController<ParentManagementActivity> all = Robolectric.buildActivity(ParentManagementActivity.class).setup();
        // The read mark from an earlier test was undone by restore, so this homework starts as
        // new.
        Screens.shows(all.get(), "[背诵第三课] [[新]]");
        Screens.tapItem(all.get(), "背诵第三课");
        Activity answer = AppDriver.next(3000);
        Screens.shows(answer, "[语文] [2024-09-03 17:30发布 2024-09-04 08:00前提交] [背诵《秋天的雨》并默写第二段。] [添加图片或语音]");
        // Submitting with no text is refused with a toast, and nothing reaches the server's
        // answers.
        answer.findViewById(R.id.btn_function).performClick();
        assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server().data().getAsJsonArray("homeworkAnswers").isEmpty());

        answer.findViewById(R.id.add_photo_voide_tv).performClick();
        // The photo/voice button opens a dialog; its "相册" text is tapped to choose from the album.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册"));
        // That choice starts PhototActivity for a result.
        ShadowActivity.IntentForResult choose = shadowOf(answer).getNextStartedActivityForResult();
        assertEquals(PhototActivity.class.getName(), choose.intent.getComponent().getClassName());
        File photo = File.createTempFile("answer", ".png");
        // Writes fixed image bytes, decoded from Base64, into a temporary .png file to serve as
        // the chosen photo.
        Files.write(photo.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        // Hands the answer screen the result the picker would send: the file path in a "list"
        // extra.
        shadowOf(answer).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // With one photo chosen, the image grid's adapter counts two entries.
        assertEquals(2, ((GridViewEx) answer.findViewById(R.id.unfinshed_image_gvex)).getAdapter().getCount());
        ((EditText) answer.findViewById(R.id.content_et)).setText("背完了，第二段默写见照片。");
        answer.findViewById(R.id.btn_function).performClick();
        // A successful submit shows GetIntegralTipDialog, waited for up to 8000 ms.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GetIntegralTipDialog, 8000));
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content)).getText().toString());
        // The answer screen finishes after the submit.
        assertTrue(AppDriver.idleUntil(answer::isFinishing, 5000));
        JsonObject stored = AppDriver.server().data().getAsJsonArray("homeworkAnswers").get(0).getAsJsonObject();
        // Number fields are joined through their JSON text (1, 1001, 0), while the content uses
        // getAsString to drop the quotes; an id stored as a string would print as "1" with quotes
        // and fail.
        assertEquals("1 1001 背完了，第二段默写见照片。 0", stored.get("FK_HOMEWORKID") + " " + stored.get("FK_USERID") + " "
                + stored.get("ANSWERCONTENT").getAsString() + " " + stored.getAsJsonArray("MEDIA").get(0).getAsJsonObject().get("MEDIATYPE"));

        // Pausing and resuming the kept list screen makes it show the homework as awaiting
        // grading.
        all.pause().resume();
        Screens.shows(all.get(), "[背诵第三课] [[待批改]] [数学]");
        Screens.tapItem(all.get(), "背诵第三课");
        Activity done = AppDriver.next(3000);
        // The completion time is cut to its first 16 characters; for a time such as 2024-09-03
        // 18:05:42 that leaves 2024-09-03 18:05.
        Screens.shows(done, "[背诵《秋天的雨》并默写第二段。] [" + stored.get("ANSWERCOMPLETEDTIME").getAsString().substring(0, 16) + "] [背完了，第二段默写见照片。]");
        // The answered homework hides the submit button and the image adding area and shows the
        // one stored image.
        assertEquals(View.GONE, done.findViewById(R.id.btn_function).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.image_ll).getVisibility());
        assertEquals(1, ((GridViewEx) done.findViewById(R.id.answer_homework_image_iv)).getAdapter().getCount());
    }

    /** Taps the view that shows the text, as a finger does. */
    static boolean tapText(View view, String text) {
        // Depth first: a TextView whose whole text equals text is clicked, and performClick's
        // result is returned. Unlike Screens.find, this does not check that the view is shown.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.performClick();
        // The loop runs only for a ViewGroup; for any other view the condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        // No view in this subtree shows the text.
        return false;
    }

    @Test
    public void anotherClassesHomeworkIsNotShown() {
        // Opens the details directly with homework id 4, which this child may not see.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailInfoActivity.class).putExtra("homeWorkId", 4);
        Activity details = Robolectric.buildActivity(HomeWorkDetailInfoActivity.class, other).setup().get();
        // The app answers with a not-found toast, shows the empty-state layout and hides the
        // content.
        assertTrue(AppDriver.idleUntil(() -> "作业不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_default_no_data).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_home_work_content).getVisibility());
    }

    @Test
    public void onlyAReadHomeworkCanBeDeleted() {
        Activity work = Robolectric.buildActivity(HomeWorkFragmentActivity.class).setup().get();
        Screens.shows(work, "[练习册第5页]");
        // An unread homework's delete is refused with a dialog; a read one asks for confirmation.
        Screens.itemOf(work, "背诵第三课").findViewById(R.id.tv_delete).performClick();
        assertEquals("您还未查看此作业，无法删除", dialogText());
        Screens.itemOf(work, "练习册第5页").findViewById(R.id.tv_delete).performClick();
        assertEquals("您确定要删除这个作业吗？", dialogText());
        // btn_pos confirms, and the item leaves the list while the other stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(AppDriver.idleUntil(() -> "删除作业成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(work).contains("练习册第5页"), 5000));
        assertTrue(AppDriver.screen(work).contains("[背诵第三课]"));
    }

    @Test
    public void aMonthOfTheHistoryListsItsHomework() {
        Activity work = Robolectric.buildActivity(HomeWorkFragmentActivity.class).setup().get();
        // The history row for June counts one homework; clicking its content view opens that
        // month.
        Screens.shows(work, "[6月] [1]");
        Screens.itemOf(work, "6月").findViewById(R.id.ll_content).performClick();
        Activity month = AppDriver.next(3000);
        String screen = Screens.shows(month, "[暑假读书笔记]");
        // The month's list holds only that month's homework.
        assertFalse(screen, screen.contains("背诵第三课"));
    }

    @Test
    public void aNoticeIsReadInItsDetailsAndCollectedOnceIntoMyCollection() {
        Activity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Notices are listed newest first, each with sender and time, and the one with an
        // attachment shows "[附件]".
        Screens.shows(notices, "[本周五下午召开家长会] [王丽] [2024-09-02 09:00] [秋季运动会报名] [附件] [张强] [2024-08-30 10:00]");
        Screens.tapItem(notices, "秋季运动会报名");
        Activity details = AppDriver.next(3000);
        Screens.shows(details, "[秋季运动会报名] [张强] [2024-08-30 10:00] [秋季运动会将于10月中旬举行，请有意参加的同学向班主任报名。] [来自：学校办公室] [运动会项目表.pdf] [1KB]");
        JsonObject notice = item("notices", "NOTICEID", "15");
        // Opening notice 15 adds the user's id to its _readBy array, compared here as JSON text
        // "[1001]".
        assertTrue(AppDriver.idleUntil(() -> notice.getAsJsonArray("_readBy").toString().equals("[1001]"), 5000));

        // Collecting twice: the first gives "收藏成功", the second ends with "收藏失败" after an "已经收藏过了"
        // toast, so only one entry is kept.
        details.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        details.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(ShadowToast.showedToast("已经收藏过了"));

        Activity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) collected.findViewById(R.id.vp_collect_concent)).setCurrentItem(1);
        Screens.shows(collected, "[秋季运动会报名]");
    }

    @Test
    public void aNoticesAttachmentOpensAsItsPdf() {
        // External storage is marked as mounted before the screens start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Screens.shows(notices, "[秋季运动会报名]");
        Screens.tapItem(notices, "秋季运动会报名");
        Activity details = AppDriver.next(3000);
        Screens.shows(details, "[运动会项目表.pdf]");
        Screens.tapItem(details, "运动会项目表.pdf");
        Activity file = AppDriver.next(3000);
        // Showing the attachment online renders its one page, "[1/1]", in the PDF layout.
        file.findViewById(R.id.notificationFileShow_tv_online_show).performClick();
        Screens.shows(file, "[1/1]");
        assertEquals(View.VISIBLE, file.findViewById(R.id.notificationFileShow_rl_pdf).getVisibility());
    }

    @Test
    public void scoresShowTheNewestExamOrTheOneAsked() {
        Activity scores = Robolectric.buildActivity(ScoreCheckActivity.class).setup().get();
        // Without an extra, the newest exam is shown with its total, both ranks and each subject.
        Screens.shows(scores, "[九月月考] [2024-09-27 16:00] [王丽] [总分：180] [年级排名：2] [班级排名：2] "
                + "[语文] [92] [年级排名：1] [班级排名：1] [数学] [88] [年级排名：3] [班级排名：3]");
        // The "testId" extra picks exam 2 instead.
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), ScoreCheckActivity.class).putExtra("testId", 2);
        Activity early = Robolectric.buildActivity(ScoreCheckActivity.class, asked).setup().get();
        Screens.shows(early, "[开学摸底考试] [2024-09-05 16:00] [张强] [总分：96] [年级排名：1] [班级排名：1] [数学] [96]");
    }

    @Test
    public void aChildWithoutExamsSeesTheTip() {
        // Must come before buildActivity, so the screen starts with the second child.
        Screens.asSecondChild();
        Activity scores = Robolectric.buildActivity(ScoreCheckActivity.class).setup().get();
        // A child without exams gets a toast and the empty-state layout.
        assertTrue(AppDriver.idleUntil(() -> "暂无考试成绩".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, scores.findViewById(R.id.rl_default_no_data).getVisibility());
    }

    @Test
    public void theTeachersReviewsAreShownAndTheNewOneIsRead() {
        Activity reviews = Robolectric.buildActivity(EvaluateDetailsActivity.class).setup().get();
        Screens.shows(reviews, "[李小明 / 三年级(2)班] [王丽] [未读] [2024-09-06 17:00] [上课积极发言，作业书写认真。] "
                + "[张强] [2024-09-04 17:00] [数学测验进步很大，继续加油！]");
        JsonObject review = item("reviews", "REVIEWSTUDENTID", "1");
        // Showing the reviews marks the unread one (REVIEWSTUDENTID 1) as read on the server.
        assertTrue(AppDriver.idleUntil(() -> review.get("ISREAD").getAsInt() == 1, 5000));
    }

    @Test
    public void aLeaveIsAppliedForAndListedButNotTwice() {
        Activity leave = Robolectric.buildActivity(LeaveAcitivty.class).setup().get();
        Screens.shows(leave, "[发烧，去医院看病]");
        ((EditText) leave.findViewById(R.id.leave_want_et_startDate)).setText("2024-10-08");
        ((EditText) leave.findViewById(R.id.leave_want_et_endDate)).setText("2024-10-09");
        ((EditText) leave.findViewById(R.id.leave_want_et_content)).setText("感冒发烧，在家休息");
        // On success, the new leave is listed first as awaiting approval, and the reason field is
        // emptied.
        leave.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Screens.shows(leave, "[2024-10-08 至 2024-10-09] [待审批] [感冒发烧，在家休息] [2024-09-05 至 2024-09-06]");
        assertEquals("", ((EditText) leave.findViewById(R.id.leave_want_et_content)).getText().toString());

        // leave_btn_want brings the form back with its submit button.
        leave.findViewById(R.id.leave_btn_want).performClick();
        assertEquals(View.VISIBLE, leave.findViewById(R.id.btn_function).getVisibility());
        ((EditText) leave.findViewById(R.id.leave_want_et_startDate)).setText("2024-10-09");
        ((EditText) leave.findViewById(R.id.leave_want_et_endDate)).setText("2024-10-10");
        ((EditText) leave.findViewById(R.id.leave_want_et_content)).setText("复查");
        // 10-09 to 10-10 overlaps the leave from 10-08 to 10-09 on 10-09, so it is refused, and
        // the submit button can be clicked again.
        leave.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "这段时间已经请过假了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(leave.findViewById(R.id.btn_function).isClickable());
    }
}
