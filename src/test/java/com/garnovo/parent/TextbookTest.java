/*
 * Tests the textbook shelf after login: a textbook added through the add screen's school type,
 * subject and version lists appears on the shelf and can be deleted again, and the resources
 * screen asks for a textbook when the shelf is empty. openTextbooks logs in, opens
 * ManageBookActivity and waits for the book already on the shelf. No snapshot is taken here: the
 * add test deletes what it adds, and the empty-shelf test puts the old array back in its finally
 * block.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garnovo.parent.coursewarestudy.activity.ManageBookActivity;
import com.garnovo.parent.coursewarestudy.activity.StudyResourceMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's textbooks: adding one from a school type, subject and version lists it; deleting takes it off again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class TextbookTest {
    private Activity manage;

    @Before
    public void openTextbooks() {
        LoginTest.login();
        manage = Robolectric.buildActivity(ManageBookActivity.class).setup().get();
        CoursewareTest.shows(manage, "[语文三年级上册] [人教版]");
    }

    @Test
    public void anAddedTextbookIsListedAndCanBeDeleted() {
        ((GridView) manage.findViewById(R.id.gv_content)).performItemClick(null, 0, 0);
        // Peeked before next() takes it, so the same intent can be handed back at the end of the
        // add.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity add = AppDriver.next(5000);
        // the school type's first subject only has the textbook that is already on the shelf
        CoursewareTest.shows(add, "[小学] [语文] [人教版]");
        AppDriver.idle(1000);
        // After a 1000 ms wait, the first subject's grid is empty.
        assertEquals(0, ((GridView) add.findViewById(R.id.gv_content)).getCount());
        // Opens the subject list and picks its second entry, which lists a math textbook.
        add.findViewById(R.id.ll_subject).performClick();
        ((AdapterView<?>) add.findViewById(R.id.lv_parameter)).performItemClick(null, 1, 0);
        CoursewareTest.shows(add, "[数学] [人教版]");
        CoursewareTest.shows(add, "[数学三年级上册] [人教版]");
        ((GridView) add.findViewById(R.id.gv_content)).performItemClick(null, 0, 0);
        add.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(add::isFinishing, 8000));
        assertEquals("添加教材成功！", ShadowToast.getTextOfLatestToast());
        // Returns RESULT_OK for the original request, after which the shelf lists the new book.
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK, null);
        CoursewareTest.shows(manage, "[数学三年级上册]");

        manage.findViewById(R.id.btn_function).performClick();
        GridView books = manage.findViewById(R.id.gv_content);
        // The new book is grid child 2, after the existing entries, and its delete icon is tapped.
        books.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        // In this dialog btn_neg carries out the delete, as the following wait shows.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(manage).contains("数学三年级上册"), 8000));
        assertTrue(AppDriver.screen(manage).contains("[语文三年级上册]"));
    }

    @Test
    public void withoutTextbooksTheResourcesAskToChooseOne() {
        // Empties the live shelf array of user 9001 inside "wm"; the finally block puts the
        // original array back even when an assertion fails.
        JsonObject shelves = AppDriver.server().data().getAsJsonObject("wm").getAsJsonObject("shelves");
        JsonArray mine = shelves.get("9001").getAsJsonArray();
        shelves.add("9001", new JsonArray());
        try {
            Activity main = Robolectric.buildActivity(StudyResourceMainActivity.class).setup().get();
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("未获取到教材信息，请确认您是否设置过教材", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
            d.findViewById(R.id.btn_pos).performClick();
            // Confirming the dialog starts ManageBookActivity and finishes the resources screen.
            assertEquals(ManageBookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        } finally {
            shelves.add("9001", mine);
        }
    }
}
