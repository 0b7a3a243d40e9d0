/*
 * Stand-in for the Yixin SDK's string helper (im.yixin.sdk.util.StringUtil).
 */
package im.yixin.sdk.util;

public class StringUtil {

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
