/*
 * Robolectric tests of the points pages after a login: the current total, the rules page, the
 * history list and the daily cap. Expected totals come from the test server's data, read from its
 * first parent record each time they are needed. The cap test lowers the server's integralDayMax
 * to 0 and restores it in a finally block, so the limit comes back even when an assertion fails.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garnovo.parent.personal_center.activity.ClassCircleAboutUsDetailsActivity;
import com.garnovo.parent.personal_center.activity.IntegralMallActivity;
import com.garnovo.parent.personal_center.bean.IntegralsGetDetailsBean;
import com.garnovo.parent.view.dialog.GetIntegralTipDialog;
import com.garnovo.parent.view.poupwindows.InputPopView;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 积分: the parent's points, the rules and the history; no more points once the day's maximum is reached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class PointsTest {

    @Before
    public void logIn() {
        LoginTest.login();
    }

    private static JsonObject parent() {
        // Read afresh on every call, so changes made by the app's requests are visible.
        return AppDriver.server().data().getAsJsonArray("parents").get(0).getAsJsonObject();
    }

    @Test
    public void pointsRulesAndHistory() {
        Activity points = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        String total = parent().get("_integral").getAsString();
        // Compares the server total with the points view's private integralNumber field, both as
        // strings, until they match.
        assertTrue(AppDriver.idleUntil(() -> total.equals(ReflectionHelpers.getField(points.findViewById(R.id.icv_view), "integralNumber")), 8000));
        points.findViewById(R.id.btn_function).performClick();
        // The rules page lists each rule with its points and the daily maximum.
        Screens.shows(AppDriver.next(3000), "[每日签到] [+1] [发表班级动态] [+2] [评论班级动态] [+1] [每天最多可获得积分：10分]");
        points.findViewById(R.id.tv_integral_details).performClick();
        Activity history = AppDriver.next(3000);
        // Takes the history activity's own list by reflection; the polling below expects it to be
        // filled in place as the data arrives.
        List<IntegralsGetDetailsBean> got = ReflectionHelpers.getField(history, "listDetails");
        assertTrue(AppDriver.idleUntil(() -> !got.isEmpty(), 8000));
        String all = got.stream().map(d -> d.getRULENAME() + " " + d.getREVDATE()).collect(Collectors.joining(", "));
        // The history must contain a sign-in dated today and end with the three seeded entries,
        // newest first.
        assertTrue(all, all.contains("每日签到 " + LocalDate.now())
                && all.endsWith("评论班级动态 2024-09-03 18:30:00, 发表班级动态 2024-09-02 20:00:00, 每日签到 2024-09-02 08:00:00"));
        // The first entry's rule name must appear on the page under its title.
        Screens.shows(history, "[积分明细] [" + got.get(0).getRULENAME() + "]");
    }

    @Test
    public void aFullDayGivesNoMorePoints() {
        JsonObject data = AppDriver.server().data();
        // Saves the original limit, to restore later, and the parent's total, to compare after the
        // comment.
        int max = data.get("integralDayMax").getAsInt(), before = parent().get("_integral").getAsInt();
        data.addProperty("integralDayMax", 0);
        try {
            // Opens the details of dynamic 4 so that a comment can be posted on it.
            Intent own = new Intent(RuntimeEnvironment.getApplication(), ClassCircleAboutUsDetailsActivity.class).putExtra("dynamicId", 4);
            Activity details = Robolectric.buildActivity(ClassCircleAboutUsDetailsActivity.class, own).setup().get();
            Screens.shows(details, "[暑假读完了三本书，开学啦！]");
            details.findViewById(R.id.commentButton).performClick();
            // The comment input is a popup held in a private field, reached by reflection.
            InputPopView input = ReflectionHelpers.getField(details, "inputPopView");
            input.getCommentText().setText("又读完一本");
            input.getSendBtn().performClick();
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof GetIntegralTipDialog, 8000));
            Dialog tip = ShadowDialog.getLatestDialog();
            // With the limit at 0, the tip dialog must report that the day's points are full.
            assertEquals("今日可获积分已满", ((TextView) tip.findViewById(R.id.tv_tip_integral)).getText().toString());
            // The parent's total must be unchanged by the comment.
            assertEquals(before, parent().get("_integral").getAsInt());
        } finally {
            // Puts the original limit back, since later tests read the same server data.
            data.addProperty("integralDayMax", max);
        }
    }
}
