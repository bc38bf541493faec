/*
 * Opens 通讯录 after login, waits until both sections report two people, and expands both so their
 * rows are on screen for every test. The tests check who is listed and that the loaded list is
 * kept in preferences under contacts_data_STU. They also check that typing in the search box
 * narrows the rows and that a tapped row opens that contact's card.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garnovo.parent.study.activity.ContactsActivity;
import com.garnovo.parent.utils.PreferencesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 通讯录: the class's teachers and the classmates, a search, and a contact's card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class ContactsTest {
    private Activity contacts;

    @Before
    public void open() {
        LoginTest.login();
        contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        Screens.shows(contacts, "[老师] [2] [同学] [2]");
        ExpandableListView groups = contacts.findViewById(R.id.expandablelistview);
        // Both sections start collapsed; expanding them puts the teachers' and classmates' rows on
        // screen.
        groups.expandGroup(0);
        groups.expandGroup(1);
    }

    @Test
    public void teachersAndClassmatesAreListed() {
        String screen = Screens.shows(contacts, "[老师] [2] [王丽] [13900000011] [张强] [13900000012] [同学] [2] [陈晨] [赵可]");
        // 李小明, a student listed in the class group's picker, is not among the classmates here.
        assertFalse(screen, screen.contains("[李小明]"));
        // The loaded contacts are saved in preferences under contacts_data_STU; the empty default
        // would fail the check.
        assertTrue(PreferencesService.getSetting_Str(RuntimeEnvironment.getApplication(), "contacts_data_STU", "").contains("王丽"));
    }

    @Test
    public void aSearchNarrowsTheListAndAContactOpensHisCard() {
        ((EditText) contacts.findViewById(R.id.searchText)).setText("张");
        // The filter's result may not be immediate, so the test polls until 王丽 leaves the screen.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.screen(contacts).contains("[王丽]"), 3000));
        Screens.shows(contacts, "[张强] [13900000012]");
        Screens.tapItem(contacts, "张强");
        Screens.shows(AppDriver.next(3000), "[张强] [教工号] [T2002] [性别] [男] [职称] [一级教师] [教龄] [14年] [学历] [本科] [联系电话] [13900000012]");
        ((EditText) contacts.findViewById(R.id.searchText)).setText("");
        Screens.shows(contacts, "[陈晨]");
        Screens.tapItem(contacts, "陈晨");
        Screens.shows(AppDriver.next(3000), "[陈晨]");
    }
}
