/*
 * Checks rules of the app's utility classes directly, with no screens or server: ParseUtils
 * turning JSON into response types, ValidateUtil's empty, phone and email checks, TimeUtil and
 * TimeUtils time texts, and SysUtil's encoding guess.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnovo.parent.activity.bean.WMStudentInfoOfParentResponse;
import com.garnovo.parent.attendance.response.TodayAttendanceResponse;
import com.garnovo.parent.utils.ParseUtils;
import com.garnovo.parent.utils.SysUtil;
import com.garnovo.parent.utils.TimeUtil;
import com.garnovo.parent.utils.TimeUtils;
import com.garnovo.parent.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the utils that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /** A good answer gives its typed data; an error answer its msg and no data; broken JSON gives null. */
    @Test
    public void parseGivesTypedDataTheErrorMessageOrNull() {
        // A numeric code 200 is read back as the string "200"; the two empty DETAILS objects still
        // count as two entries.
        TodayAttendanceResponse today = ParseUtils.parseJson("{\"code\":200,\"msg\":\"\",\"pageCount\":2,"
                + "\"response\":{\"CARDNO\":\"A01\",\"TIME\":\"2024-03-05\",\"DETAILS\":[{},{}]}}", TodayAttendanceResponse.class);
        assertEquals("200", today.getCode());
        assertEquals(2, today.getPageCount());
        assertEquals("A01", today.getResponse().getCARDNO());
        assertEquals(2, today.getResponse().getDETAILS().size());
        // An error answer keeps its msg and leaves response null.
        TodayAttendanceResponse error = ParseUtils.parseJson("{\"code\":500,\"msg\":\"没有考勤卡\"}", TodayAttendanceResponse.class);
        assertEquals("没有考勤卡", error.getMsg());
        assertNull(error.getResponse());
        // Text that is not JSON gives null instead of an exception.
        assertNull(ParseUtils.parseJson("<html>502 Bad Gateway</html>", TodayAttendanceResponse.class));
        // parseWMJson reads the status/data form; outsideuid arrives as the number 12.
        WMStudentInfoOfParentResponse wm = ParseUtils.parseWMJson("{\"status\":0,\"data\":[{\"id\":\"9\",\"outsideuid\":12}]}",
                WMStudentInfoOfParentResponse.class);
        assertEquals(0, wm.getStatus());
        assertEquals(12, wm.getData().get(0).getOutsideuid());
    }

    @Test
    public void emptyPhoneAndEmailRules() {
        // Empty means null, a blank or whitespace-only string, or an empty list, map or array.
        for (Object empty : new Object[]{null, "", "  \n", new ArrayList<String>(), new HashMap<String, String>(), new int[0]}) {
            assertTrue(String.valueOf(empty), ValidateUtil.isEmpty(empty));
        }
        // 0, a one-element array and a one-element list all count as not empty.
        for (Object full : new Object[]{"a", 0, new int[1], java.util.Collections.singletonList(1)}) {
            assertFalse(String.valueOf(full), ValidateUtil.isEmpty(full));
        }
        assertTrue(ValidateUtil.isPhoneNum("13800138000"));
        // Rejected: null, a number starting with 12, 10 and 12 digits, and a letter in place of a
        // digit.
        for (String bad : new String[]{null, "12800138000", "1380013800", "138001380001", "1380013800a"}) {
            assertFalse(bad, ValidateUtil.isPhoneNum(bad));
        }
        assertTrue(ValidateUtil.isEmailFormat("li.ming+1@school-a.edu.cn"));
        // Rejected: no @, no dot after @, nothing before @, and a space in the local part.
        for (String bad : new String[]{null, "li.ming", "li@school", "@school.cn", "li ming@school.cn"}) {
            assertFalse(bad, ValidateUtil.isEmailFormat(bad));
        }
    }

    /** Message times: today / yesterday with the time, older ones with the date; server times are cut to minutes or days. */
    @Test
    public void timesShowTodayYesterdayOrTheDate() {
        Calendar day = Calendar.getInstance();
        // 00:01 today prints as "今天 00:01"; three minutes earlier is 23:58 on the day before,
        // printed as "昨天 23:58". Seconds stay as they were in the current time.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        assertEquals("今天 00:01", TimeUtil.getTodayOrYesterday(day.getTimeInMillis()));
        day.add(Calendar.MINUTE, -3);
        assertEquals("昨天 23:58", TimeUtil.getTodayOrYesterday(day.getTimeInMillis()));
        // A day well in the past prints the full date with the time cut to minutes.
        day.set(2024, Calendar.MARCH, 5, 8, 9);
        assertEquals("2024-03-05 08:09", TimeUtil.getTodayOrYesterday(day.getTimeInMillis()));
        // Two days ago already uses the date form.
        assertTrue(TimeUtil.getTodayOrYesterday(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Server times lose their seconds ("08:09:10" becomes "08:09"), or everything after the
        // day; text that is not a time passes through, and null stays null.
        assertEquals("2024-03-05 08:09", TimeUtil.getSimpleDateFormat("2024-03-05 08:09:10"));
        assertEquals("2024-03-05", TimeUtil.getSimpleDateFormat_YMD("2024-03-05 08:09:10"));
        assertEquals("刚刚", TimeUtil.getSimpleDateFormat("刚刚"));
        assertNull(TimeUtil.getSimpleDateFormat(null));
        assertEquals("2024/09/03 17:30", TimeUtils.setDataItme("2024/09/03 17:30"));
        assertEquals("", TimeUtils.setDataItme(""));
    }

    /** UTF-8 text is UTF-8 also where cutting a fixed three bytes off its end would split a character; GBK text stays GBK. */
    @Test
    public void encodingIsGuessedFromTheBytes() throws Exception {
        // "你a" is four UTF-8 bytes; cutting three off the end would leave only the first byte of
        // 你, yet the guess is still UTF-8.
        assertEquals("UTF-8", SysUtil.guessEncoding("你a".getBytes("UTF-8")));
        // Ten characters in GBK are 20 bytes, and they are guessed as GBK.
        assertEquals("GBK", SysUtil.guessEncoding("本周五下午召开家长会".getBytes("GBK")));
    }
}
