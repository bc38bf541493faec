/*
 * Covers the child's homework screens after login. Each test starts from JobListActvity showing
 * 暑假复习卷, and the server's data is restored afterwards, since several tests mark homework finished
 * or submit answers. Screens are opened from the list, through their launch methods via open, or
 * built directly from an intent. parceled lets the answer screen run on a parcelled intent, and
 * showsExercisePage checks the asset URL of a question's page. scan drives the answer sheet upload
 * with temp files as the camera's photos, and the last test wraps the server's recognition route
 * and restores it in finally.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.garnovo.parent.operation_module.activity.AnswerExerciseActivity;
import com.garnovo.parent.operation_module.activity.AnswerExerciseOptionActivity;
import com.garnovo.parent.operation_module.activity.JobListActvity;
import com.garnovo.parent.operation_module.activity.StudentExamScoreInfoActivity;
import com.garnovo.parent.operation_module.activity.TestPaperStructureForAnswerActivity;
import com.garnovo.parent.operation_module.bean.AnswerBean;
import com.garnovo.parent.operation_module.bean.ImageBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The child's homework on the resource platform: the list, an item's details, the test paper's scores and answers, drawn answers and scanned answer sheets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class HomeworkScoreTest {
    private Activity list;
    private JsonObject saved;

    @Before
    public void openHomework() {
        saved = SchoolWorkTest.snapshot();
        LoginTest.login();
        list = Robolectric.buildActivity(JobListActvity.class).setup().get();
        CoursewareTest.shows(list, "[暑假复习卷]");
    }

    @After
    public void restoreTheServer() {
        SchoolWorkTest.restore(saved);
    }

    /** Opens the screen as the homework details' item does, with the intent of its launch method. */
    private Activity open(Consumer<Activity> launch) {
        // Runs the launch method with the list as caller, then returns the screen it started
        // within 5 seconds.
        launch.accept(list);
        return AppDriver.next(5000);
    }

    @Test
    public void theListShowsTheClasssHomeworkByState() {
        String screen = AppDriver.screen(list);
        // The default filter shows the class's homework and leaves out 认读拼音.
        assertTrue(screen, screen.contains("[第一单元测试]") && screen.contains("[秒的认识]") && !screen.contains("认读拼音"));
        // Opens the state filter and picks row 1; then 秒的认识 leaves while the finished 暑假复习卷
        // remains.
        list.findViewById(R.id.complete_rate_bt).performClick();
        ((ListView) list.findViewById(R.id.class_course_lvx)).performItemClick(null, 1, 0);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(list).contains("秒的认识"), 8000));
        assertTrue(AppDriver.screen(list).contains("[已完成] [暑假复习卷]"));
    }

    @Test
    public void aFilterWithNoHomeworkEmptiesTheList() {
        // The server keeps, under wm.finished.7001, the ids of homework child 7001 has completed.
        JsonArray finished = AppDriver.server().data().getAsJsonObject("wm").getAsJsonObject("finished").getAsJsonArray("7001");
        for (int item : new int[]{3011, 3012, 3021}) finished.add(item); // every homework done: 未完成 has none
        list.findViewById(R.id.complete_rate_bt).performClick();
        ((ListView) list.findViewById(R.id.class_course_lvx)).performItemClick(null, 2, 0);
        // Row 2 of the filter is 未完成; with nothing left in it, only the reload view's text shows.
        CoursewareTest.shows(list, "[重新加载]");
        String screen = AppDriver.screen(list);
        assertFalse(screen, screen.contains("暑假复习卷") || screen.contains("第一单元测试") || screen.contains("秒的认识"));
    }

    @Test
    public void aDoneTestPaperShowsTheScoresAndTheAnswers() {
        // Opens the score screen through its launch method with the ids 3001 and 706.
        Activity score = open(a -> StudentExamScoreInfoActivity.launch(a, "3001", "706"));
        CoursewareTest.shows(score, "[第3题] [总共10分,得分0分]");
        String screen = AppDriver.screen(score);
        // A personal score of 5 out of 20 gives 25%, and the class average is 7.5.
        assertTrue(screen, screen.contains("[个人得分：5]") && screen.contains("[25%]") && screen.contains("[班级平均分：7.5]")
                && screen.contains("[第2题] [总共5分,得分5分]"));
        AppDriver.idle(1500); // the ring's 800 ms animation
        assertEquals(25, (int) ReflectionHelpers.getField(score.findViewById(R.id.student_percent_view), "percentNumberForAnimator")); // the arc onDraw sweeps
        ((ListView) score.findViewById(R.id.lv_exercises)).performItemClick(null, 2, 0);
        Activity answer = AppDriver.next(5000);
        // Row 2 is question 3, shown as 3/3 with 0 points and option A chosen.
        CoursewareTest.shows(answer, "[3/3] [李小明] [问题1 (满分10分)] [0] [学生选择选项：A ]");
    }

    @Test
    public void aTestPaperIsOnlySentWhenEveryQuestionIsAnswered() {
        Activity paper = open(a -> TestPaperStructureForAnswerActivity.launch(a, "706", "3011"));
        CoursewareTest.shows(paper, "[1] [2] [3]");
        // Sending with unanswered questions shows the toast instead of submitting.
        paper.findViewById(R.id.btn_function).performClick();
        assertEquals("请完成所有试题后再提交", ShadowToast.getTextOfLatestToast());
    }

    /** The next started intent as a device hands it on, through a Parcel: the screen gets its own copy of the exercises to answer. */
    private static Intent parceled() {
        // Waits up to 5 seconds for the started intent; peek leaves it queued so
        // getNextStartedActivity can take it.
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Parcel parcel = Parcel.obtain();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds before reading, because writing left the position at the end.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** The question's web page is the app's own asset, which asks the stand-in for the exercise. */
    static void showsExercisePage(View web, String page, String exerciseId) throws IOException {
        // The URL must be the bundled asset page, with the test server's base URL as host, a
        // session key, and the exercise id in its fragment.
        String url = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/exercise/" + page + "#host=" + AppDriver.server().baseUrl() + "&ssk=")
                && url.contains("&exerciseId=" + exerciseId));
        // Opening both assets throws IOException if the page or its script is missing from the
        // app's assets.
        RuntimeEnvironment.getApplication().getAssets().open("exercise/" + page).close();
        RuntimeEnvironment.getApplication().getAssets().open("exercise/exercise.js").close();
    }

    @Test
    public void anAnsweredTestPaperIsGradedAgainstTheKey() throws IOException {
        Activity paper = open(a -> TestPaperStructureForAnswerActivity.launch(a, "706", "3011"));
        CoursewareTest.shows(paper, "[1] [2] [3]");
        ((GridView) paper.findViewById(R.id.gv_exercise)).performItemClick(null, 0, 0);
        // Tapping question 1 only records the start; the answer screen is built here from the
        // parcelled intent.
        FragmentActivity answer = Robolectric.buildActivity(AnswerExerciseActivity.class, parceled()).setup().get();
        int[][] picks = {{1}, {1}, {0, 2}}; // 501: B (right), 502: 错 (wrong), 503: A and C (right)
        for (int i = 0; i < picks.length; i++) {
            int page = i;
            AdapterView<?>[] options = new AdapterView<?>[1];
            // Each question is a fragment; the loop waits until fragment i exists and its option
            // list has loaded, keeping that list in options for the clicks.
            assertTrue(AppDriver.idleUntil(() -> answer.getSupportFragmentManager().getFragments().size() > page
                    && (options[0] = answer.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.horizon_listview)).getAdapter().getCount() > 0, 8000));
            showsExercisePage(answer.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.exercise_dateils_wv), "exercise.html", "50" + (i + 1));
            // Question 503 takes two clicks, A then C.
            for (int pick : picks[i]) options[0].performItemClick(null, pick, 0);
            // btn_function moves on to the next question.
            answer.findViewById(R.id.btn_function).performClick();
        }
        // Back returns to the paper, whose send button now submits because every question has an
        // answer.
        answer.onBackPressed();
        paper.findViewById(R.id.btn_function).performClick();
        Activity score = AppDriver.next(5000);
        // 501 (5 points) and 503 (10) are right and 502 (5) is wrong: 15 of 20, which gives 75%
        // and 0 for question 2.
        CoursewareTest.shows(score, "[第3题] [总共10分,得分10分]");
        assertTrue(AppDriver.screen(score), AppDriver.screen(score).contains("[个人得分：15] [75%]") && AppDriver.screen(score).contains("[第2题] [总共5分,得分0分]"));
    }

    @Test
    public void aDrawnAnswerIsUploadedAndTheAnswerCarriesItsUrl() {
        // Built directly with an empty AnswerBean and type 3, the option screen offers the draw
        // button.
        Activity option = Robolectric.buildActivity(AnswerExerciseOptionActivity.class, new Intent().putExtra("answer", new AnswerBean()).putExtra("type", "3")).setup().get();
        option.findViewById(R.id.icon_draw_bt).performClick();
        Activity draw = AppDriver.next(5000);
        View pad = draw.findViewById(R.id.draw_view);
        long t = SystemClock.uptimeMillis();
        // One stroke: ACTION_DOWN 0, ACTION_MOVE 2 and ACTION_UP 1 give x of 20, 80 and 50 at y
        // 40.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20 + 30 * action, 40, 0));
        // Saving uploads the drawing, and the draw screen finishes once that is done.
        draw.findViewById(R.id.btn_function).performClick();
        assertTrue(AppDriver.idleUntil(draw::isFinishing, 8000));
        option.findViewById(R.id.btn_function).performClick();
        // The answer returned under DATA1 carries the uploaded image's URL under the server's
        // files path.
        String url = ((AnswerBean) shadowOf(option).getResultIntent().getSerializableExtra("DATA1")).getWriteImage();
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl() + "/files/upload-") && url.endsWith(".png"));
    }

    /** Opens 拍照上传 of the test paper in the homework's details, takes the sheets (the camera's answer: photos of these bytes) and taps 上传. */
    private Activity scan(byte[]... sheets) throws Exception {
        // 第一单元测试 is the test paper whose details offer 拍照上传.
        Screens.tapItem(list, "第一单元测试");
        Activity details = AppDriver.next(5000);
        CoursewareTest.shows(details, "[拍照上传]");
        details.findViewById(R.id.scanning_paper_BT).performClick();
        Activity scan = AppDriver.next(5000);
        // shoot_bt starts an activity for result; that activity never runs, and the test answers
        // the request below.
        scan.findViewById(R.id.shoot_bt).performClick();
        ArrayList<ImageBean> photos = new ArrayList<>();
        for (byte[] sheet : sheets) {
            photos.add(new ImageBean());
            // Each sheet's bytes go into a new temp .jpg whose path is set on an ImageBean; an
            // empty array gives an empty file.
            photos.get(photos.size() - 1).setImagePath(Files.write(File.createTempFile("scan_", ".jpg").toPath(), sheet).toString());
        }
        // Returns the photo list under path as RESULT_OK to the request the scan screen started.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("path", photos));
        // btn_function is the 上传 button.
        scan.findViewById(R.id.btn_function).performClick();
        return scan;
    }

    @Test
    public void aScannedAnswerSheetIsSubmittedForTheChild() throws Exception {
        // Uses the bytes decoded from the Base64 constant at the end of the class as the one
        // sheet.
        Activity scan = scan(PNG);
        CoursewareTest.shows(scan, "[上传成功]");
        // Finds the submission stored for child 7001 and item 3011.
        JsonObject sheet = AppDriver.server().data().getAsJsonObject("wm").getAsJsonArray("submissions").asList().stream().map(e -> e.getAsJsonObject())
                .filter(x -> x.get("uid").getAsString().equals("7001") && x.get("assignmentItemID").getAsString().equals("3011")).findFirst().get();
        // The submission belongs to exam 706 and is scored 0 out of 20.
        assertEquals("706 0 20", sheet.get("examID").getAsString() + " " + sheet.get("score") + " " + sheet.get("total"));
    }

    @Test
    public void aSheetThatIsNotRecognisedIsMarkedAndTheNextOneUploads() throws Exception {
        // The empty first sheet fails recognition and is marked, while the second still uploads.
        Activity scan = scan(new byte[0], PNG);
        CoursewareTest.shows(scan, "[识别失败,点击删除] [上传成功]");
        scan.onBackPressed();
        // Back finishes the screen even with a failed sheet in it.
        assertTrue(scan.isFinishing());
    }

    /** The recognition finds the child and the exam's card, but no exam's answers: the sheet is not recognised and the screen can be left. */
    @Test
    public void aSheetRecognisedWithoutItsExamIsMarkedAndTheScreenCanBeLeft() throws Exception {
        // the stand-in always answers an exam; its route is wrapped to drop it
        Map<String, Function<Map<String, String>, JsonObject>> routes = ReflectionHelpers.getField(AppDriver.server(), "wm");
        // Keeps the original handler, so the wrapper can call it and finally can put it back.
        Function<Map<String, String>, JsonObject> recognise = routes.get("card/recognizeImage");
        routes.put("card/recognizeImage", p -> {
            JsonObject answer = recognise.apply(p);
            // Drops data.exam from each recognition answer.
            answer.getAsJsonObject("data").remove("exam");
            return answer;
        });
        try {
            Activity scan = scan(PNG);
            CoursewareTest.shows(scan, "[识别失败,点击删除]");
            scan.onBackPressed();
            assertTrue(scan.isFinishing());
        } finally {
            // Restores the route so other tests get the full answer.
            routes.put("card/recognizeImage", recognise);
        }
    }

    // Decoded once from the Base64 text and written as the content of each sheet that is expected
    // to be recognised.
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
}
