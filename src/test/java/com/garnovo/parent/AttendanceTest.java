package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garnovo.parent.attendance.activity.AttendanceActivity;
import com.garnovo.parent.attendance.activity.AttendanceHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 考勤: the last day's card swipes, the month's history by kind, one day's swipes, and the attendance card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class AttendanceTest {

    @Before
    public void logIn() {
        // Every test starts signed in.
        LoginTest.login();
    }

    @Test
    public void todayHistoryAndOneDay() {
        Activity today = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        Screens.shows(today, "[2024-09-06] [进校时间] [07:40] [离校时间] [16:30]");
        today.findViewById(R.id.ll_current_attendnce).performClick();
        Activity history = AppDriver.next(3000);
        Screens.shows(history, "[5] [全部] [1] [迟到] [1] [早退] [1] [缺勤] [1] [异常] [2024-09-06] [正常] [2024-09-05] [缺勤]");
        history.findViewById(R.id.ll_delay).performClick();
        // The filter reloads the list. Waiting until the 2024-09-06 row is gone makes the next
        // check read the filtered list, not the previous one.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(history).contains("[2024-09-06]"), 3000));
        assertTrue(AppDriver.screen(history).contains("[1] [迟到] [1] [早退] [1] [缺勤] [1] [异常] [2024-09-03] [迟到]"));
        Screens.tapItem(history, "2024-09-03");
        Activity day = AppDriver.next(3000);
        Screens.shows(day, "[2024-09-03] [迟到] [进校:] [08:12] [离校:] [16:31]");
        // A day with swipes hides the no-data view. The absent day below shows it.
        assertEquals(View.GONE, day.findViewById(R.id.rl_no_list_data).getVisibility());

        // The counts in the header stay the same. The 异常 filter lists only the absent day.
        history.findViewById(R.id.ll_absenteeism).performClick();
        Screens.shows(history, "[异常] [2024-09-05] [缺勤]");
        Screens.tapItem(history, "2024-09-05");
        Activity absent = AppDriver.next(3000);
        Screens.shows(absent, "[2024-09-05] [缺勤]");
        assertEquals(View.VISIBLE, absent.findViewById(R.id.rl_no_list_data).getVisibility());
    }

    @Test
    public void theCardIsBoundAndReadBack() {
        Activity today = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        Screens.shows(today, "[07:40]");
        today.findViewById(R.id.btn_function).performClick();
        Activity manage = AppDriver.next(3000);
        Screens.shows(manage, "[0012345678]");
        manage.findViewById(R.id.tv_rebind).performClick();
        Activity modify = AppDriver.next(3000);
        // Sending without an edit is refused, because the number equals the bound card.
        modify.findViewById(R.id.btn_function).performClick();
        assertEquals("新卡号不能和老卡号相同", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.et_attendance_card)).setText("0087654321");
        modify.findViewById(R.id.btn_function).performClick();
        // The modify screen finishing is the sign the bind went through. Eight seconds leaves time
        // for the request.
        assertTrue(AppDriver.idleUntil(modify::isFinishing, 8000));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The manage screen, still open underneath, shows the new number without being rebuilt.
        Screens.shows(manage, "[0087654321]");

        // A fresh screen reads the card from the server, so the new number is stored, not only
        // drawn.
        Activity again = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        Screens.shows(again, "[07:40]");
        again.findViewById(R.id.btn_function).performClick();
        Screens.shows(AppDriver.next(3000), "[0087654321]");

        // The number is now the first child's, so binding it to the second child is refused and
        // the screen stays open.
        Screens.asSecondChild();
        Activity other = Robolectric.buildActivity(com.garnovo.parent.attendance.activity.ModifyStudentAttendanceCardActivty.class).setup().get();
        ((EditText) other.findViewById(R.id.et_attendance_card)).setText("0087654321");
        other.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(() -> "该考勤卡已被其他学生绑定".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(other.isFinishing());
    }

    @Test
    public void aChildWithoutRecordsSeesTheTipAndNoCard() {
        // The second child has neither attendance records nor a card.
        Screens.asSecondChild();
        Activity today = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        Screens.shows(today, "[李小红]");
        Screens.shows(today, "[暂时还没有考勤信息哦！]");
        assertEquals(View.GONE, today.findViewById(R.id.lv_attendance).getVisibility());
        today.findViewById(R.id.btn_function).performClick();
        Activity manage = AppDriver.next(3000);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_not_bind).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.rl_binded).getVisibility());
        Activity history = Robolectric.buildActivity(AttendanceHistoryActivity.class).setup().get();
        Screens.shows(history, "[0] [全部] [0] [迟到]");
        Screens.shows(history, "[暂时还没有考勤信息哦！]");
    }
}
