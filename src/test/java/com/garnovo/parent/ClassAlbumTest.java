/*
 * Drives the class-album screens under Robolectric after a login. The tests browse the class's
 * albums from the main tab and from the class tab, pick a photo into an empty class album, and
 * refresh to an empty list. They also upload to a parent's own album, see that upload pending
 * review, and show a second child's empty state. Tests that change server data take a snapshot
 * through SchoolWorkTest and restore it afterwards. Screen text is checked in bracketed form
 * through Screens.shows, and every wait polls through AppDriver with a timeout.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.PhototActivity;
import com.garnovo.parent.contacts.activity.ClassAndGradeActivity;
import com.garnovo.parent.contacts.activity.ClassPhotoActivity;
import com.garnovo.parent.contacts.activity.RegisterActvitiy;
import com.garnovo.parent.contacts.activity.RelevantPhotosActivity;
import com.garnovo.parent.view.PullToZoomListViewEx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 班级相册: the class's albums and photos, a parent's own photos, and an upload that waits for the teacher's review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class ClassAlbumTest {
    // The main screen after login; only the first test navigates from it.
    private MainActivity main;

    @Before
    public void logIn() {
        main = LoginTest.login();
    }

    // Counts the items in the album's photo grid adapter; it is used as a polling condition while
    // photos load.
    private static int photos(Activity album) {
        return ((RecyclerView) album.findViewById(R.id.gv_ablum_photo)).getAdapter().getItemCount();
    }

    @Test
    public void theClassAlbumShowsTheTeachersPhotosAndTheReviewedUploads() {
        // The first bottom tab hosts the class screen as a child activity, reached through the
        // main screen's LocalActivityManager.
        main.findViewById(R.id.radio_button1).performClick();
        Screens.shows(main, "[班级相册]");
        ActivityGroup grade = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        grade.findViewById(R.id.tv_class_photo).performClick();
        Screens.shows(main, "[秋游] [2张]");
        Activity albums = grade.getLocalActivityManager().getCurrentActivity();
        ((PullToZoomListViewEx) albums.findViewById(R.id.class_photo_ListView)).getPullRootView().setSelection(2);
        Screens.shows(albums, "[运动会] [3张]");
        Screens.itemOf(albums, "运动会").findViewById(R.id.add_date_tv).performClick();
        // The album detail opens as a new activity, taken as the next one started.
        Activity album = AppDriver.next(3000);
        Screens.shows(album, "[运动会]");
        // Photos load asynchronously, so the count is polled for up to 8 seconds until it reaches
        // 3.
        assertTrue(AppDriver.idleUntil(() -> photos(album) == 3, 8000));
    }

    @Test
    public void photosPickedAtAnEmptyAlbumOfTheClassTabAreUploadedToIt() throws Exception {
        // Snapshots server data because this upload adds a photo; it is restored at the end.
        JsonObject saved = SchoolWorkTest.snapshot();
        // Builds the class tab on its own rather than through the main screen.
        ClassAndGradeActivity grade = Robolectric.buildActivity(ClassAndGradeActivity.class).setup().get();
        grade.findViewById(R.id.tv_class_photo).performClick();
        Screens.shows(grade, "[秋游] [2张]");
        Activity albums = grade.getLocalActivityManager().getCurrentActivity();
        ((PullToZoomListViewEx) albums.findViewById(R.id.class_photo_ListView)).getPullRootView().setSelection(3);
        Screens.shows(albums, "[毕业照] [0张]");
        // Tapping the cover of an album with no photos starts the picker for a result instead of
        // opening the album.
        Screens.itemOf(albums, "毕业照").findViewById(R.id.itemImage_neo_iv).performClick();
        AppDriver.idle(300);
        // The picker is started from the tab host activity, so that activity's shadow holds the
        // started intent and takes the result.
        ShadowActivity tabs = Shadow.extract(grade);
        ShadowActivity.IntentForResult choose = tabs.getNextStartedActivityForResult();
        assertEquals(PhototActivity.class.getName(), choose.intent.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "a graduation photo".getBytes("UTF-8"));
        // Returns the picked-file list under the "list" extra, in the form the picker hands back.
        tabs.receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertTrue(AppDriver.idleUntil(() -> "上传成功,请等待审核！".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // Looks up the photo record stored for album 4 and reads it back from its URL, proving the
        // uploaded bytes reached the server.
        JsonObject uploaded = SchoolWorkTest.item("albumPhotos", "_album", "4");
        try (InputStream in = new URL(uploaded.get("PHOTOURL").getAsString()).openStream()) {
            assertEquals("a graduation photo", new String(in.readAllBytes(), "UTF-8"));
        }
        SchoolWorkTest.restore(saved);
    }

    /** A pull that finds no albums any more takes the shown ones off the list. */
    @Test
    public void aRefreshWithoutAlbumsEmptiesTheList() {
        JsonObject saved = SchoolWorkTest.snapshot();
        try {
            ClassAndGradeActivity grade = Robolectric.buildActivity(ClassAndGradeActivity.class).setup().get();
            grade.findViewById(R.id.tv_class_photo).performClick();
            Screens.shows(grade, "[秋游] [2张]");
            ClassPhotoActivity albums = (ClassPhotoActivity) grade.getLocalActivityManager().getCurrentActivity();
            // Replaces the server's albums with an empty array, so the reload finds none.
            AppDriver.server().data().add("albums", new JsonArray());
            // Triggers the reload directly through the pull-end callback.
            albums.onPullZoomEnd();
            assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(albums).contains("秋游"), 8000));
        } finally {
            // The finally block puts the server data back even when the wait fails.
            SchoolWorkTest.restore(saved);
        }
    }

    @Test
    public void anUploadedPhotoWaitsForReview() throws Exception {
        // The parent's own albums screen, where this album starts with 1 photo.
        Activity mine = Robolectric.buildActivity(RegisterActvitiy.class).setup().get();
        Screens.shows(mine, "[秋游] [1张]");
        Screens.itemOf(mine, "秋游").findViewById(R.id.add_date_tv).performClick();
        Activity album = AppDriver.next(3000);
        assertTrue(AppDriver.idleUntil(() -> photos(album) == 1, 8000));

        // The function button starts the picker for a result on the album activity itself.
        album.findViewById(R.id.btn_function).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(album).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".png");
        // Writes fixed image bytes into the temp file so the upload carries real content.
        Files.write(photo.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        shadowOf(album).receiveResult(choose.intent, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertTrue(AppDriver.idleUntil(() -> "上传成功,请等待审核！".equals(ShadowToast.getTextOfLatestToast()), 8000));

        // The related-photos list shows the new upload as pending, ahead of earlier rejected and
        // approved entries.
        Activity related = Robolectric.buildActivity(RelevantPhotosActivity.class).setup().get();
        String screen = Screens.shows(related, "[待审核中]");
        // The new entry's time varies, so the pattern accepts any digits, dashes, colons and
        // spaces in that slot.
        assertTrue(screen, screen.matches(".*\\[秋游] \\[[-0-9: ]+] \\[待审核中] \\[秋游] \\[2024-09-03 20:00] \\[审核未通过] \\[运动会] \\[2024-05-21 19:00] \\[审核通过].*"));
        // A freshly built own-albums screen now counts 2 photos in that album.
        Screens.shows(Robolectric.buildActivity(RegisterActvitiy.class).setup().get(), "[秋游] [2张]");
    }

    @Test
    public void aChildWithoutUploadsSeesEmptyAlbumsAndNoPhotos() {
        // Switches to the second child, whose account has no uploads.
        Screens.asSecondChild();
        Screens.shows(Robolectric.buildActivity(RegisterActvitiy.class).setup().get(), "[开学典礼] [0张]");
        Activity related = Robolectric.buildActivity(RelevantPhotosActivity.class).setup().get();
        // The empty-state view becomes visible, and the loader reports through a toast that there
        // is no more data.
        assertTrue(AppDriver.idleUntil(() -> related.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE, 8000));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
