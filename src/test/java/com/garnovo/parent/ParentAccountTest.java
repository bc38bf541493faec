/*
 * Robolectric tests of the parent's account pages. Each test builds an activity directly or
 * reaches it by clicks, then checks both what it shows and what the test server's data holds
 * afterwards. The server data is snapshotted before login and restored after each test, so a
 * changed name, password, phone or binding does not carry into other tests. Toasts, popups and
 * dialogs are read through Robolectric's shadows. Activities started for a result are completed by
 * handing a result back through receiveResult, and AppDriver.next supplies the activity a click
 * opened.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.personal_center.activity.AddChildActivity;
import com.garnovo.parent.personal_center.activity.AddStudentSucceedActivity;
import com.garnovo.parent.personal_center.activity.FeedbackActivity;
import com.garnovo.parent.personal_center.activity.ModifyPhoneActivity;
import com.garnovo.parent.personal_center.activity.ModifyPhoneSucceedActivity;
import com.garnovo.parent.personal_center.activity.ModifyUserInfoActivity;
import com.garnovo.parent.personal_center.activity.MyCollectActivity;
import com.garnovo.parent.personal_center.activity.ParentCenterActivity;
import com.garnovo.parent.personal_center.activity.ParentModifyNameOrEmailActivity;
import com.garnovo.parent.personal_center.activity.PasswdSetActivity;
import com.garnovo.parent.personal_center.activity.ShareActivity;
import com.garnovo.parent.personal_center.activity.SystemMessageActivity;
import com.garnovo.parent.personal_center.activity.UserInfoActivity;
import com.garnovo.parent.personal_center.activity.UserCenterActivity;
import com.garnovo.parent.personal_center.adapter.CollectFragmentViewPagerAdapter;
import com.garnovo.parent.personal_center.bean.CollecedtBean;
import com.garnovo.parent.study.activity.OperationHelpActivity;
import com.garnovo.service.FunctionService;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.After;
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

/** The parent's own pages: his information, password, phone, system messages, feedback, the share code and adding a child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class ParentAccountTest {
    // A copy of the server data from before this test's login, written back by restoreTheServer.
    private JsonObject saved;

    @Before
    public void logIn() {
        // The snapshot is taken before logging in, so the restore also undoes anything the login
        // changed.
        saved = SchoolWorkTest.snapshot();
        LoginTest.login();
    }

    @After
    public void restoreTheServer() {
        SchoolWorkTest.restore(saved);
    }

    private static void toast(String text) {
        // Polls because most toasts appear only after a server reply; the failure message pairs
        // the expected text with the latest toast.
        assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(), AppDriver.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    // setText fires the field's text watchers as typing would, which the invite-code checks rely
    // on.
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theParentsInfoShowsAndANewNameIsKept() {
        Activity center = Robolectric.buildActivity(ParentCenterActivity.class).setup().get();
        // The info page shows name, phone, relation and email from the logged-in parent's record.
        Screens.shows(center, "[姓名] [李建国] [手机号] [13800138000] [与学生关系] [爸爸] [邮箱] [lijianguo@example.com]");
        center.findViewById(R.id.ll_email).performClick();
        Activity email = AppDriver.next(3000);
        type(email, R.id.et_content, "lijianguo@");
        email.findViewById(R.id.but_save).performClick();
        // An email with nothing after "@" is refused at once with a toast, so this check needs no
        // waiting.
        assertEquals("邮箱格式错误！", ShadowToast.getTextOfLatestToast());

        center.findViewById(R.id.ll_name).performClick();
        Activity name = AppDriver.next(3000);
        // The same activity class edits both name and email; here it opens prefilled with the
        // current name.
        assertTrue(name instanceof ParentModifyNameOrEmailActivity);
        assertEquals("李建国", ((EditText) name.findViewById(R.id.et_content)).getText().toString());
        type(name, R.id.et_content, "李国强");
        name.findViewById(R.id.but_save).performClick();
        toast("修改成功！");
        // A successful save finishes the edit page.
        assertTrue(name.isFinishing());
        // A freshly built info page shows the new name, so it must have been stored on the server.
        Screens.shows(Robolectric.buildActivity(ParentCenterActivity.class).setup().get(), "[姓名] [李国强]");
    }

    @Test
    public void aChangedPasswordIsNeededAtTheNextLoginAndToldInTheSystemMessages() {
        Activity passwd = Robolectric.buildActivity(PasswdSetActivity.class).setup().get();
        type(passwd, R.id.et_oldpasswd, "111111");
        type(passwd, R.id.et_newpasswd, "654321");
        type(passwd, R.id.et_confirmpasswd, "654321");
        passwd.findViewById(R.id.btn_function).performClick();
        // A wrong old password is refused immediately, before the correct one is typed over it.
        assertEquals("原密码输入错误！", ShadowToast.getTextOfLatestToast());
        type(passwd, R.id.et_oldpasswd, LoginTest.PASSWORD);
        passwd.findViewById(R.id.btn_function).performClick();
        toast("修改成功！");
        // After a successful change, the app sends the user to the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        LoginTest.typeAndLogin(LoginTest.PHONE, LoginTest.PASSWORD);
        // The old password now fails. The error arrives as the title of a dialog, so the wait runs
        // until a dialog with that title view exists.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null, 8000);
        assertEquals("密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        LoginTest.typeAndLogin(LoginTest.PHONE, "654321");
        // The new password logs in and opens the next screen.
        assertNotNull(AppDriver.next(8000));

        Activity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        String screen = Screens.shows(messages, "[您的登录密码已修改，如非本人操作请及时联系客服。]");
        // The password-change notice is added to the system messages, and the list ends with the
        // earlier messages, newest first.
        assertTrue(screen, screen.endsWith("[系统将于9月10日凌晨2点升级维护。] [2024-09-08 20:00] [欢迎使用家长端！] [2024-08-25 10:00]"));
    }

    @Test
    public void aNewPhoneIsBoundWithItsSmsCode() {
        Activity phone = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        Screens.shows(phone, "[当前绑定的手机号：13800138000]");
        type(phone, R.id.et_phone, "13800138001");
        phone.findViewById(R.id.tv_send_message).performClick();
        toast("发送验证码成功！");
        // The server records each code it sends under data.sms, keyed by phone number, so the test
        // can read the code just sent.
        String code = AppDriver.server().data().getAsJsonObject("sms").get("13800138001").getAsString();
        // Makes a wrong code by changing only the first digit: to "1" if it was "0", otherwise to
        // "0". For example, 482913 becomes 082913 and 012345 becomes 112345.
        type(phone, R.id.et_check_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        phone.findViewById(R.id.but_complete).performClick();
        toast("验证码错误");
        type(phone, R.id.et_check_code, code);
        phone.findViewById(R.id.but_complete).performClick();
        toast("修改手机绑定成功！");
        Activity done = AppDriver.next(3000);
        assertTrue(done instanceof ModifyPhoneSucceedActivity);
        // The new number logs in with the unchanged password, so the binding took effect.
        LoginTest.typeAndLogin("13800138001", LoginTest.PASSWORD);
        assertNotNull(AppDriver.next(8000));
    }

    @Test
    public void theChildsProfileIsSavedAndShownAgainFromMyTab() {
        Robolectric.buildService(FunctionService.class).create();
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Activity info = childsProfile(center);
        // Keeps the intent that started the profile for a result; it is needed later to return the
        // profile's result to the My page.
        Intent toInfo = shadowOf(center).getNextStartedActivityForResult().intent;
        info.findViewById(R.id.et_address).performClick();
        Activity address = AppDriver.next(3000);
        assertTrue(address instanceof ModifyUserInfoActivity);
        address.findViewById(R.id.btn_function).performClick();
        type(address, R.id.et_content, "高新区科技路8号");
        address.findViewById(R.id.but_save).performClick();
        toast("修改信息成功！");
        // Hands the address page's result code and intent back to the profile, as the system would
        // on finish, after passing the intent through AppDriver.parceled.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(address).getResultCode(), AppDriver.parceled(shadowOf(address).getResultIntent()));
        // The child's server record. The polling below only works because later reads of this
        // object see the server's later updates.
        JsonObject st = SchoolWorkTest.item("students", "FK_USERID", "1001");
        // Only the address has changed so far, and the other fields keep their seeded values.
        // GENDER is printed without getAsString, so it appears as the bare number 1.
        assertEquals("李小明 1 2016-05-01 高新区科技路8号 2022-09-01", st.get("NAME").getAsString() + " " + st.get("GENDER") + " "
                + st.get("BIRTHDAY").getAsString() + " " + st.get("ADDRESS").getAsString() + " " + st.get("ENROLLTIME").getAsString());
        info.findViewById(R.id.et_gender).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_woman).performClick();
        type(info, R.id.et_graduatedSchool, "阳光幼儿园");
        type(info, R.id.et_teacherName, "李晓明");
        info.findViewById(R.id.btn_function).performClick();
        // get() without getAsString keeps the JSON quotes on strings, so the expected text has
        // quoted name and school and a bare 0 for gender. The value typed into the teacher-name
        // field is expected back as the child's NAME.
        assertTrue(AppDriver.idleUntil(() -> (st.get("NAME") + " " + st.get("GENDER") + " " + st.get("GRADUATEDSCHOOL")).equals("\"李晓明\" 0 \"阳光幼儿园\""), 8000));
        // Saving the whole profile leaves the earlier address in place.
        assertEquals("高新区科技路8号", st.get("ADDRESS").getAsString());

        info.findViewById(R.id.image_head).performClick();
        Activity head = AppDriver.next(3000);
        // Reads the server's private upload map by reflection so the new uploads can be counted.
        Map<String, byte[]> uploads = ReflectionHelpers.getField(AppDriver.server(), "uploads");
        int uploadsBefore = uploads.size();
        head.findViewById(R.id.ll_get_from_carmera).performClick();
        // Answers the camera request with no data, after which the head page starts a second
        // activity for result. That one is answered with a 2x2 bitmap in the "data" extra.
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        toast("修改头像成功！");
        // Idles briefly after the toast so a late extra upload would still be counted; exactly one
        // upload must have happened.
        AppDriver.idle(500);
        assertEquals("the cropped head image's uploads", 1, uploads.size() - uploadsBefore);
        // The child's photo URL must point to an uploaded file on the test server.
        assertTrue(st.get("PHOTOURL").getAsString().startsWith(AppDriver.server().baseUrl() + "/files/upload-"));

        info.findViewById(R.id.back_tv).performClick();
        // Back finishes the profile, and its result reaches the My page through the intent saved
        // earlier, so that page shows the new name.
        shadowOf(center).receiveResult(toInfo, shadowOf(info).getResultCode(), AppDriver.parceled(shadowOf(info).getResultIntent()));
        Screens.shows(center, "[李晓明]");
        // Reopening the profile must show the saved values, with gender displayed as the text of
        // the option chosen earlier.
        Activity again = childsProfile(center);
        assertEquals("李晓明 女 阳光幼儿园 高新区科技路8号", ((TextView) again.findViewById(R.id.et_teacherName)).getText() + " " + ((TextView) again.findViewById(R.id.et_gender)).getText()
                + " " + ((TextView) again.findViewById(R.id.et_graduatedSchool)).getText() + " " + ((TextView) again.findViewById(R.id.et_address)).getText());
    }

    /** 我的 → the current child's head image opens his 个人资料. */
    private static Activity childsProfile(Activity center) {
        // The current child's row is found by its current-student label, and the click target is
        // the head image inside it.
        Screens.itemOf(center, "当前学生").findViewById(R.id.item_user_center_stu_iv_head).performClick();
        Activity info = AppDriver.next(3000);
        assertTrue(info instanceof UserInfoActivity);
        return info;
    }

    @Test
    public void feedbackIsSentAndListedWithTheAnswers() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.feedback_et_content, "   ");
        feedback.findViewById(R.id.btn_function).performClick();
        // Whitespace-only feedback is treated as empty and refused.
        assertEquals("请填写反馈意见后再提交哦！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_et_content, "希望能看到成绩的变化趋势");
        feedback.findViewById(R.id.btn_function).performClick();
        toast("提交成功！");
        // Sending successfully finishes the feedback page.
        assertTrue(feedback.isFinishing());

        Activity help = Robolectric.buildActivity(OperationHelpActivity.class).setup().get();
        // The help page lists the earlier question with its answer, followed by the feedback just
        // sent.
        Screens.shows(help, "[作业提醒能不能早一点推送？] [您好，已改为老师发布后立即推送。] [希望能看到成绩的变化趋势]");
        type(help, R.id.et_content, "谢谢！");
        help.findViewById(R.id.tv_send).performClick();
        // The input box is cleared once the reply has been sent, which marks that the request
        // finished.
        assertTrue(AppDriver.idleUntil(() -> ((EditText) help.findViewById(R.id.et_content)).getText().length() == 0, 5000));
        Screens.shows(help, "[希望能看到成绩的变化趋势] [谢谢！]");
    }

    @Test
    public void eachPageOfTheCollectionsListsItsItems() {
        ViewPager pager = Robolectric.buildActivity(MyCollectActivity.class).setup().get().findViewById(R.id.vp_collect_concent);
        String[] titles = {"上下学路上的交通安全", "本周五下午召开家长会", "秋游"};
        for (int i = 0; i < titles.length; i++) {
            pager.setCurrentItem(i);
            // Selects each page first, then requires its fragment to have a view.
            View page = ((CollectFragmentViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertNotNull(page);
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.plv_education_dynamic)).getRefreshableView();
            String title = titles[i];
            // Each page must list a count of 3, with that page's collected item at position 1; the
            // expected title differs per page.
            assertTrue(title, AppDriver.idleUntil(() -> list.getCount() == 3 && title.equals(((CollecedtBean) list.getItemAtPosition(1)).getTITLE()), 5000));
        }
    }

    @Test
    public void theShareCodeIsShown() {
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The content becomes visible once the share code has loaded, and the no-data placeholder
        // must stay hidden.
        assertTrue(AppDriver.idleUntil(() -> share.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, share.findViewById(R.id.rl_default_no_data).getVisibility());
    }

    @Test
    public void aNewParentRegistersWithTheClassCodeAndLogsInWithTheChildBound() {
        // Goes from the login page to registration, then takes the invite-code path.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_to_register).performClick();
        AppDriver.next(3000).findViewById(R.id.tv_invite_register).performClick();
        Activity confirm = AppDriver.next(3000);
        type(confirm, R.id.et_input_code, "C10101");
        // Typing the class code alone loads the school and class names, with no button press.
        Screens.shows(confirm, "[阳光实验小学] [三年级(2)班]");
        type(confirm, R.id.et_name, "李小红");
        confirm.findViewById(R.id.but_next).performClick();
        // A child name that is not in that class is refused.
        toast("该班级没有此学生");
        type(confirm, R.id.et_name, "陈晨");
        confirm.findViewById(R.id.but_next).performClick();
        Activity password = AppDriver.next(5000);
        type(password, R.id.et_phone, "13700137000");
        password.findViewById(R.id.tv_send_message).performClick();
        toast("验证码已发送");
        // Reads the code the server recorded for this number, as in the phone-binding test.
        type(password, R.id.et_check_code, AppDriver.server().data().getAsJsonObject("sms").get("13700137000").getAsString());
        type(password, R.id.et_password, "654321");
        type(password, R.id.et_repassword, "654321");
        password.findViewById(R.id.but_register).performClick();
        Activity info = AppDriver.next(5000);
        // Opens the relation popup; its list's first entry is then picked by position alone, with
        // no row view passed.
        info.findViewById(R.id.tv_relation).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        info.findViewById(R.id.but_finish).performClick();
        toast("修改成功！");
        LoginTest.typeAndLogin("13700137000", "654321");
        // The new account logs in and sees the bound child's name.
        Screens.shows(AppDriver.next(8000), "[陈晨]");
    }

    @Test
    public void aChildIsAddedByTheClassInviteCodeAndHisName() {
        Activity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        type(add, R.id.et_input_code, "C10199");
        // An unknown invite code is refused, and the name section stays hidden.
        toast("邀请码有误！");
        assertEquals(View.GONE, add.findViewById(R.id.ll_input_content).getVisibility());
        type(add, R.id.et_input_code, "C10101");
        // A valid code reveals the name section once the server answers.
        assertTrue(AppDriver.idleUntil(() -> add.findViewById(R.id.ll_input_content).getVisibility() == View.VISIBLE, 5000));
        Screens.shows(add, "[阳光实验小学] [三年级(2)班]");
        type(add, R.id.et_name, "陈晨");
        add.findViewById(R.id.but_next).performClick();
        // Without a chosen relation, binding is refused at once.
        assertEquals("请选择你与该学生的关系", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_relation).performClick();
        ListView relations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        relations.performItemClick(null, 0, 0);
        assertEquals("妈妈", ((TextView) add.findViewById(R.id.tv_relation)).getText().toString());
        add.findViewById(R.id.but_next).performClick();
        toast("绑定成功");
        assertTrue(AppDriver.next(3000) instanceof AddStudentSucceedActivity);
        // The first parent's children array now holds the new child's id after the two it had
        // before.
        assertEquals("[1001,1002,1003]", AppDriver.server().data().getAsJsonArray("parents").get(0).getAsJsonObject().get("_children").toString());

        add.findViewById(R.id.but_next).performClick();
        // Repeating the same binding is refused because that child is already bound.
        toast("您已经绑定了该学生");
    }
}
