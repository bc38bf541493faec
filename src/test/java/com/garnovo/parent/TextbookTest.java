/*
 * Works the textbook shelf after login: ManageBookActivity lists the user's textbooks, and its
 * first grid item opens the add screen, where school type, subject and version lists filter the
 * books that can be added. Tests change the backend's wm data in place, either the schoolTypes
 * array or the shelf under 9001, and put it back in finally blocks so later tests see the seed
 * again. pick opens one of the filter lists and clicks a row in the shared lv_parameter list. The
 * add screen reports back through an activity result that the test hands to the manage screen
 * itself.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
        // Built directly, not through the main tabs; the seed shelf already holds 语文三年级上册 of 人教版.
        manage = Robolectric.buildActivity(ManageBookActivity.class).setup().get();
        CoursewareTest.shows(manage, "[语文三年级上册] [人教版]");
    }

    @Test
    public void anAddedTextbookIsListedAndCanBeDeleted() {
        ((GridView) manage.findViewById(R.id.gv_content)).performItemClick(null, 0, 0);
        // Peeked, not taken, so AppDriver.next still finds the intent, and the same intent is used
        // to send the result back.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity add = AppDriver.next(5000);
        // the school type's first subject only has the textbook that is already on the shelf
        CoursewareTest.shows(add, "[小学] [语文] [人教版]");
        // The pause lets the list load, so the zero is the loaded count and not a grid still
        // waiting to be filled.
        AppDriver.idle(1000);
        assertEquals(0, ((GridView) add.findViewById(R.id.gv_content)).getCount());
        // Position 1 in the subject list is 数学.
        pick(add, R.id.ll_subject, 1);
        CoursewareTest.shows(add, "[数学] [人教版]");
        CoursewareTest.shows(add, "[数学三年级上册] [人教版]");
        ((GridView) add.findViewById(R.id.gv_content)).performItemClick(null, 0, 0);
        // With the book picked, btn_function adds it; success finishes the add screen with a
        // toast.
        add.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(add::isFinishing, 8000));
        assertEquals("添加教材成功！", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities by itself, so the OK result is
        // given to the manage screen with the original request.
        shadowOf(manage).receiveResult(request, Activity.RESULT_OK, null);
        CoursewareTest.shows(manage, "[数学三年级上册]");

        // btn_function here turns on the delete icons used next.
        manage.findViewById(R.id.btn_function).performClick();
        GridView books = manage.findViewById(R.id.gv_content);
        // Child 2 is the new book: child 0 is the add item and child 1 is 语文三年级上册.
        books.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        // After btn_neg the new book must go, while 语文三年级上册 stays.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(manage).contains("数学三年级上册"), 8000));
        assertTrue(AppDriver.screen(manage).contains("[语文三年级上册]"));
    }

    /** Going back to a choice shows its books again, less those on the shelf; a subject without versions shows none of the subject before. */
    @Test
    public void eachChoiceShowsOnlyItsBooksThatAreNotOnTheShelf() {
        Activity add = openAdd(manage);
        CoursewareTest.shows(add, "[小学] [语文] [人教版]");
        pick(add, R.id.ll_subject, 1);
        CoursewareTest.shows(add, "[数学三年级上册] [人教版]");
        pick(add, R.id.ll_school_type, 1); // 初中: its 语文 has no textbook, so no version
        // A school type without versions shows the no-data view; the half-second pause then shows
        // that the grid stays empty instead of keeping 数学's books.
        assertTrue(AppDriver.idleUntil(() -> add.findViewById(R.id.rl_default_no_data).getVisibility() == View.VISIBLE, 8000));
        AppDriver.idle(500);
        assertEquals(0, ((GridView) add.findViewById(R.id.gv_content)).getCount());
        pick(add, R.id.ll_school_type, 0); // 小学 语文 again: its only textbook is on the shelf
        assertEquals(0, ((GridView) add.findViewById(R.id.gv_content)).getCount());
        pick(add, R.id.ll_subject, 1);
        CoursewareTest.shows(add, "[数学三年级上册] [人教版]");
    }

    /** The school types as the server gives them: a first one without subjects shows no books, and none at all opens nothing. */
    @Test
    public void addingCopesWithSchoolTypesWithoutSubjectsOrNone() {
        // schoolTypes is changed in place, so a deep copy is kept to restore it in finally.
        JsonArray types = AppDriver.server().data().getAsJsonObject("wm").getAsJsonArray("schoolTypes");
        JsonArray kept = types.deepCopy();
        try {
            // The first type, 小学, loses its subjects.
            types.get(0).getAsJsonObject().add("subject", new JsonArray());
            Activity add = openAdd(Robolectric.buildActivity(ManageBookActivity.class).setup().get());
            CoursewareTest.shows(add, "[小学]");
            assertEquals(View.VISIBLE, add.findViewById(R.id.rl_default_no_data).getVisibility());
            // Removing index 1 before index 0 keeps both indexes valid and leaves the array empty.
            types.remove(1);
            types.remove(0);
            Activity none = openAdd(Robolectric.buildActivity(ManageBookActivity.class).setup().get());
            // With no school types the add screen finishes during setup with an init error toast.
            assertTrue(none.isFinishing());
            assertEquals("初始化错误！", ShadowToast.getTextOfLatestToast());
        } finally {
            while (types.size() > 0) types.remove(0);
            // Clearing and refilling keeps the same JsonArray object that the backend's data
            // holds.
            types.addAll(kept);
        }
    }

    /** Taps 添加教材 once the user's textbooks are shown. */
    private static Activity openAdd(Activity manage) {
        // Waits for the shelf so that grid item 0 exists when it is clicked.
        CoursewareTest.shows(manage, "[语文三年级上册]");
        ((GridView) manage.findViewById(R.id.gv_content)).performItemClick(null, 0, 0);
        return AppDriver.next(5000);
    }

    /** Opens the school type, subject or version list and picks one. */
    private static void pick(Activity add, int tab, int position) {
        // Opening a tab's list first fills lv_parameter with that tab's choices.
        add.findViewById(tab).performClick();
        ((AdapterView<?>) add.findViewById(R.id.lv_parameter)).performItemClick(null, position, 0);
    }

    @Test
    public void withoutTextbooksTheResourcesAskToChooseOne() {
        // The shelf under 9001 is swapped for an empty array, and the old array goes back in
        // finally.
        JsonObject shelves = AppDriver.server().data().getAsJsonObject("wm").getAsJsonObject("shelves");
        JsonArray mine = shelves.get("9001").getAsJsonArray();
        shelves.add("9001", new JsonArray());
        try {
            Activity main = Robolectric.buildActivity(StudyResourceMainActivity.class).setup().get();
            // Without textbooks the resources screen asks through a dialog; btn_pos must open
            // ManageBookActivity and finish this screen.
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("未获取到教材信息，请确认您是否设置过教材", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
            d.findViewById(R.id.btn_pos).performClick();
            assertEquals(ManageBookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        } finally {
            shelves.add("9001", mine);
        }
    }
}
