package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.garnovo.db.BannedManagementDb;
import com.garnovo.db.DrumStatisticsDB;
import com.garnovo.db.SQLManagement;
import com.garnovo.parent.activity.bean.DrumStatisticsBean;
import com.garnovo.parent.jgpush.JGReceiver;
import com.garnovo.parent.utils.SysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local tables of com.garnovo.db on SQLite, as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class DbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The push receiver keeps the server's unread counts in row 1: the first answer inserts it, the next updates it. */
    @Test
    public void drumCountsFromTheServerAnswerAreSavedThenUpdated() {
        JGReceiver receiver = new JGReceiver();
        receiver.onEventRunEnd(2, "{\"code\":200,\"response\":{\"NOTICENUM\":3,\"HOMEWORKNUM\":2,\"LEAVENUM\":1}}");
        DrumStatisticsBean row = new DrumStatisticsDB(context).select(1);
        assertEquals(3, row.getNOTICENUM());
        assertEquals(2, row.getHOMEWORKNUM());
        assertEquals(1, row.getLEAVENUM());
        receiver.onEventRunEnd(2, "{\"code\":200,\"response\":{\"NOTICENUM\":5,\"HOMEWORKNUM\":0,\"LEAVENUM\":4}}");
        receiver.onEventRunEnd(2, "{\"code\":500,\"msg\":\"失败\",\"response\":{\"NOTICENUM\":9}}");
        row = new DrumStatisticsDB(context).select(1);
        assertEquals(5, row.getNOTICENUM());
        assertEquals(4, row.getLEAVENUM());
        new DrumStatisticsDB(context).delete(1);
        assertNull(new DrumStatisticsDB(context).select(1));
    }

    /** A member muted in a class group (group ids are IM ids such as "@TGS#2...") stays muted there until the time runs out. */
    @Test
    public void mutedMemberIsMutedInThatGroupUntilTheTimeRunsOut() {
        BannedManagementDb db = new BannedManagementDb(context);
        assertFalse(db.setBanned(7, "@TGS#2ABC"));
        db.nsert(7, "@TGS#2ABC", 600);
        assertEquals(600, db.query(7).getBenedItem());
        assertTrue(db.setBanned(7, "@TGS#2ABC"));
        assertFalse(db.setBanned(7, "@TGS#2XYZ"));
        assertFalse(db.setBanned(8, "@TGS#2ABC"));
        db.update(7, "@TGS#2ABC", 0);
        assertFalse(db.setBanned(7, "@TGS#2ABC"));
        db.delete(7);
        assertNull(db.query(7));
    }

    /** Each member's avatar keeps the colour it was first given (picked at random on first sight), also when another member's id contains its id. */
    @Test
    public void avatarColourIsKeptPerMember() {
        SQLManagement db = new SQLManagement(context);
        for (String id : new String[]{"101", "202", "303", "404", "505", "606"}) {
            assertEquals(id, db.setColors(id), db.getColor(id));
        }
        for (String[] idAndColour : new String[][]{{"7", "2"}, {"70", "3"}}) {
            ContentValues values = new ContentValues();
            values.put("FK_USERID", idAndColour[0]);
            values.put("COLORS", Integer.parseInt(idAndColour[1]));
            db.nsert("Colors", values);
        }
        assertEquals(SysUtil.getColor(2), db.getColor("7"));
    }
}
