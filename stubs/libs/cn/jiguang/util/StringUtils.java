// Stand-in for the JPush SDK's internal cn.jiguang.util (not served by any registry).
package cn.jiguang.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
