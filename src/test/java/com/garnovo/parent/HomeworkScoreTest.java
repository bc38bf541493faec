package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.operation_module.activity.StudentExamScoreInfoActivity;
import com.garnovo.parent.operation_module.activity.TestPaperStructureForAnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The child's homework on the resource platform: the list, an item's details, the test paper's scores and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class HomeworkScoreTest {
    private static Activity list;

    @Before
    public void openHomework() {
        LoginTest.login();
        list = Robolectric.buildActivity(JobListActvity.class).setup().get();
        CoursewareTest.shows(list, "[暑假复习卷]");
    }

    /** Opens the screen as the homework details' item does, with the intent of its launch method. */
    private static Activity open(java.util.function.Consumer<Activity> launch) {
        launch.accept(list);
        return AppDriver.next(5000);
    }

    @Test
    public void theListFiltersBySubjectAndState() {
        String screen = AppDriver.screen(list);
        assertTrue(screen, screen.contains("[第一单元测试]") && screen.contains("[秒的认识]") && !screen.contains("认读拼音"));
    }

    @Test
    public void aDoneTestPaperShowsTheScoresAndTheAnswers() {
        Activity score = open(a -> StudentExamScoreInfoActivity.launch(a, "3001", "706"));
        CoursewareTest.shows(score, "[第3题] [总共10分,得分0分]");
        String screen = AppDriver.screen(score);
        assertTrue(screen, screen.contains("[个人得分：5]") && screen.contains("[25%]") && screen.contains("[班级平均分：7.5]")
                && screen.contains("[第2题] [总共5分,得分5分]"));
        ((ListView) score.findViewById(R.id.lv_exercises)).performItemClick(null, 2, 0);
        Activity answer = AppDriver.next(5000);
        CoursewareTest.shows(answer, "[李小明]");
        System.out.println(AppDriver.screen(answer));
    }

    @Test
    public void aTestPaperIsOnlySentWhenEveryQuestionIsAnswered() {
        Activity paper = open(a -> TestPaperStructureForAnswerActivity.launch(a, "706", "3011"));
        CoursewareTest.shows(paper, "[1] [2] [3]");
        paper.findViewById(R.id.btn_function).performClick();
        assertEquals("请完成所有试题后再提交", ShadowToast.getTextOfLatestToast());
    }
}
