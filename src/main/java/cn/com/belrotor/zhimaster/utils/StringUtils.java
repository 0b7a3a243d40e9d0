/*
 * Null-safe emptiness test for strings.
 */
package cn.com.belrotor.zhimaster.utils;

public class StringUtils {

    /**
     * True for null and for "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
