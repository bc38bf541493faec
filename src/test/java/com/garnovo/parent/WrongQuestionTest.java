/*
 * Tests the wrong-questions screens under Robolectric by driving views by id and reading what the
 * screen shows. Each test first logs in, builds a fresh WrongQuestionListActivity and waits for
 * its default filter labels. One test opens a question, waits for its answer, tries to save a
 * self-analysis with no cause, then saves one with a cause and a note. It then checks the saved
 * analysis shows and the function button ends up gone. The other test switches the list to
 * reviewed questions and opens the statistics screen from the list's function button.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovo.parent.wrong_question.activity.WrongQuestionListActivity;
import com.garnovo.parent.wrong_question.bean.WrongQuestionListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The child's wrong questions: the list, a question's answer, the self-analysis of its causes and their statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class WrongQuestionTest {
    // The question is matched with contains(), both against the on-screen text and against each
    // row's question text.
    private static final String QUESTION = "“大青树下的小学”在哪里？";
    // Rebuilt before every test, so no test sees another's list activity.
    private Activity list;

    @Before
    public void openWrongQuestions() {
        // The login runs before the list activity is built.
        LoginTest.login();
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        list = Robolectric.buildActivity(WrongQuestionListActivity.class).setup().get();
        // Waits until both default filter labels show before any test touches the list.
        CoursewareTest.shows(list, "[语文] [未复习]");
    }

    /** Taps the listed question with the text. */
    private Activity open(String text) {
        // The ListView inside the pull-to-refresh wrapper is used because its positions are the
        // ones performItemClick expects, header row included.
        ListView l = ((PullToRefreshListView) list.findViewById(R.id.plv_content)).getRefreshableView();
        // The rows may not be on screen yet, so this waits up to 8000 ms for the text and fails
        // the test if it never shows.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screen(list).contains(text), 8000));
        // Every position is scanned, and only Question items are checked, so header and footer
        // rows are skipped. The loop does not stop at a match, so each matching row is clicked.
        for (int i = 0; i < l.getCount(); i++) {
            Object item = l.getItemAtPosition(i);
            if (item instanceof WrongQuestionListBean.Question && ((WrongQuestionListBean.Question) item).getText().contains(text)) {
                // The click passes a null view and id 0; only the position, which counts the
                // header row, reaches the list's item listener.
                l.performItemClick(null, i, 0);
            }
        }
        // Whatever activity AppDriver.next yields within 5000 ms is treated as the question's
        // details screen.
        return AppDriver.next(5000);
    }

    /** The answers' list is laid out again when the question's web page loads; under Robolectric no page loads, so the test asks for it. */
    private static void answerShows(Activity details, String text) {
        // The failure message carries the whole screen text, so a miss shows what was there
        // instead.
        assertTrue(text + " not in " + AppDriver.screen(details), AppDriver.idleUntil(() -> {
            // The layout is requested on every poll rather than once, so each check sees a freshly
            // laid-out answer list.
            details.findViewById(R.id.elv_view).requestLayout();
            return AppDriver.screen(details).contains(text);
        }, 8000));
    }

    @Test
    public void aSelfAnalysisIsKeptAndLeadsToTheNextQuestion() throws java.io.IOException {
        // Opens the question named by QUESTION and waits for the student's chosen option to appear
        // in the answer list.
        Activity details = open(QUESTION);
        answerShows(details, "[问题1] [学生选择选项：C ]");
        // The web view is taken as the first child of fl_web_view.
        HomeworkScoreTest.showsExercisePage(((ViewGroup) details.findViewById(R.id.fl_web_view)).getChildAt(0), "analysis.html", "501");
        details.findViewById(R.id.btn_function).performClick();
        // The causes popup is fetched as the application's latest popup window, so it must be read
        // right after the click that opens it.
        PopupWindow causes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        causes.getContentView().findViewById(R.id.but_save).performClick();
        // A save with no cause chosen must be refused with this toast. The same popup content is
        // then used for the real save, so the popup has stayed open.
        assertEquals("请至少选择一种错误原因！", ShadowToast.getTextOfLatestToast());
        ((AdapterView<?>) causes.getContentView().findViewById(R.id.gv_type)).performItemClick(null, 0, 0);
        ((EditText) causes.getContentView().findViewById(R.id.et_content)).setText("把西南边疆记错了");
        // This second save has the first cause chosen and a note typed into et_content.
        causes.getContentView().findViewById(R.id.but_save).performClick();
        // The chosen cause and the typed note must both show on the details screen after saving.
        CoursewareTest.shows(details, "[概念不清]");
        assertTrue(AppDriver.screen(details).contains("[把西南边疆记错了]"));
        // A second press of the function button must bring up other cause labels.
        details.findViewById(R.id.btn_function).performClick();
        CoursewareTest.shows(details, "[没看清是多选题]");
        assertTrue(AppDriver.screen(details).contains("[审题错误]"));
        // By the end of the test the function button must be gone, not merely invisible.
        assertEquals(View.GONE, details.findViewById(R.id.btn_function).getVisibility());
    }

    @Test
    public void reviewedQuestionsAreListedApartAndCountedByCause() {
        // Opens the review filter. The next line picks its second entry, position 1.
        list.findViewById(R.id.ll_is_review).performClick();
        ((AdapterView<?>) list.findViewById(R.id.lv_check_parameters)).performItemClick(null, 1, 0);
        // The filter label must change to the reviewed one before the list is checked.
        CoursewareTest.shows(list, "[已复习]");
        CoursewareTest.shows(list, "下列词语中，描写秋天的有哪些？");
        // On the list screen the function button opens the statistics activity, which is awaited
        // for up to 5000 ms.
        list.findViewById(R.id.btn_function).performClick();
        Activity statistic = AppDriver.next(5000);
        // The statistics screen must show a cause label among its counts.
        CoursewareTest.shows(statistic, "[审题错误]");
    }
}
