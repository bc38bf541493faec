package com.garnovo.parent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garnovo.parent.utils.PreferencesService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the app's screens share: waiting for a text, tapping a list item, choosing the child. */
final class Screens {
    private Screens() {
    }

    /** Waits until the screen shows the text, and returns what it shows. */
    static String shows(Activity activity, String text) {
        // The failure message is built before the wait starts, so it shows the screen as it was
        // then, not after the 8000 wait.
        assertTrue(text + " not in " + AppDriver.screen(activity), AppDriver.idleUntil(() -> AppDriver.screen(activity).contains(text), 8000));
        return AppDriver.screen(activity);
    }

    /** Taps the item of a list that shows the text, as a finger does. */
    static void tapItem(Activity activity, String text) {
        View item = itemOf(activity, text);
        // itemOf only returns a view whose parent is an AdapterView, so this cast holds.
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        // The click goes through the list's item listener with the row's real position and id, not
        // through the row's own click handling.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    /** The item of a list that shows the text. */
    static View itemOf(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text + " not in " + AppDriver.screen(activity), view != null);
        // Climbs from the matched text to the row the adapter made. Text outside any AdapterView
        // ends in an exception at the top of the tree.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Only a shown view whose whole text equals the argument counts. Text in hidden views,
        // such as other pages, is never found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        // Depth first, children in index order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Makes the parent's second child (李小红, who has no attendance, posts or photos) the current one, as the user center stores it. */
    static void asSecondChild() {
        String students = PreferencesService.getSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_STUDENTS_INFOR", "");
        // Index 1 is the second stored child. This fails if fewer than two children are stored.
        JsonObject second = JsonParser.parseString(students).getAsJsonArray().get(1).getAsJsonObject();
        // Both the child's whole object and its FK_USERID are written, so both keys name the same
        // child.
        PreferencesService.setSetting_Str(RuntimeEnvironment.getApplication(), "USER_PARENT_INFOR", second.toString());
        PreferencesService.setSetting_Int(RuntimeEnvironment.getApplication(), "PARENT_CURRENT_USERID", second.get("FK_USERID").getAsInt());
    }
}
