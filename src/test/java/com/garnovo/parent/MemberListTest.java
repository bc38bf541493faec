/*
 * Robolectric tests of the group member list screen. Before each test, every member is registered
 * with the messaging SDK by logging in as its identifier and setting its nick name, and then the
 * SDK is logged out. The stored parent info names identifier 900 as the class group owner, and all
 * identifiers reach the activity in its intent extra. The tests then read the adapter's SortModel
 * items to check the sort order, filtering by the search box, and the selection made by the side
 * bar.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovo.parent.im.activity.MemberListActivity;
import com.garnovo.parent.im.bean.SortModel;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.parent.view.SideBar;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group's member list: sorted by the pinyin initial of the nick name ("#" last), searched by name or initials, and indexed by the side bar. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
    /**
     * Identifier and nick-name pairs. The first is the owner and is expected to be dropped,
     * leaving eight. The names mix a Latin name, Chinese names, a digits-only name and an empty
     * name, so both letter and non-letter initials are covered.
     */
    private static final String[][] MEMBERS = {{"900", "班主任"}, {"1", "张三"}, {"2", "李四"}, {"3", "Amy"}, {"4", "阿明"},
            {"5", "123"}, {"6", ""}, {"7", "王五"}, {"8", "赵六"}};
    private MemberListActivity screen;
    private ListView list;

    @BeforeClass
    public static void localBackend() {
        AppDriver.server(); // the app's start-up requests go to the backend stand-in
    }

    @Before
    public void open() {
        // A no-op callback; the outcomes of the login and nick-name calls are not checked here.
        TIMCallBack none = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
        List<String> ids = new ArrayList<String>();
        for (String[] member : MEMBERS) {
            TIMUser user = new TIMUser();
            user.setIdentifier(member[0]);
            TIMManager.getInstance().login(0, user, "sig", none);
            TIMFriendshipManager.getInstance().setNickName(member[1], none);
            ids.add(member[0]);
        }
        // Logs out once every profile is set, so no member is logged in when the screen opens.
        TIMManager.getInstance().logout();
        // The parent info holds only the owner field; the screen is expected to drop that member
        // from the list.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", "{\"class_group_owner\":\"900\"}");
        // The cast selects the Serializable overload of putExtra for the list of identifiers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberListActivity.class).putExtra("infors", (java.io.Serializable) ids);
        screen = Robolectric.buildActivity(MemberListActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.memtner_lv);
        // The wait's result is not asserted; if it times out, the later assertions on the list
        // fail instead.
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 0, 5000);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads nick names through the adapter's items, so the order and filtering seen are
            // exactly what the list shows.
            names.add(((SortModel) list.getAdapter().getItem(i)).geTIMUserProfile().getNickName());
        }
        return names;
    }

    @Test
    public void membersAreSortedByInitialWithoutTheOwner() {
        // The Latin initial A comes first, then Chinese names by pinyin initial (A, L, W, Z, Z).
        // The digits-only and empty names have no letter initial and go last under "#".
        assertEquals(Arrays.asList("Amy", "阿明", "李四", "王五", "张三", "赵六", "123", ""), names());
    }

    @Test
    public void searchMatchesNameOrPinyinInitials() {
        EditText search = screen.findViewById(R.id.search_et);
        // "zs" matches only one name by its pinyin initials, "李" matches by character, and
        // clearing the text brings all eight back.
        search.setText("zs");
        assertEquals(Arrays.asList("张三"), names());
        search.setText("李");
        assertEquals(Arrays.asList("李四"), names());
        search.setText("");
        assertEquals(8, names().size());
    }

    /** Touching a letter of the side bar shows it and moves the list to its first member; lifting the finger hides it. */
    @Test
    public void sideBarLetterMovesTheListToItsFirstMember() {
        SideBar bar = screen.findViewById(R.id.indexing_sb);
        TextView letter = screen.findViewById(R.id.dialog);
        // With 27 entries over 270 px, each letter takes 10 px. So y=255 falls in entry 25 (Z),
        // y=115 in entry 11 (L), and y=15 in entry 1 (B).
        bar.layout(0, 0, 40, 270); // 27 letters of 10 px
        touch(bar, MotionEvent.ACTION_DOWN, 255);
        assertEquals("Z", letter.getText().toString());
        // Z's first member is at position 4, after the four names starting with A, A, L and W.
        assertEquals(4, list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_MOVE, 115);
        assertEquals("L", letter.getText().toString());
        assertEquals(2, list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_MOVE, 15);
        assertEquals("B", letter.getText().toString());
        // No member starts with B, so the selection stays at 2 from the previous move while the
        // popup still shows B.
        assertEquals(2, list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_UP, 15);
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are the same instant, and x=10 lies inside the 40 px wide bar.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
