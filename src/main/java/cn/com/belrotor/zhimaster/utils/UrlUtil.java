/*
 * Holds shared string and int constants. The four ints are distinct codes from 0 to 3, used as
 * plain values.
 */
package cn.com.belrotor.zhimaster.utils;

public class UrlUtil {
    public static final String SHARE_URL = "http://backend.example/notice/";

    public static final String SUPERMARKET = "Supermarket";
    public static final String LAUNDRY = "Laundry";

    public static final int FIX = 0;
    public static final int ISSUE = 1;
    public static final int FITMENT = 2;
    public static final int APPOINTMENT = 3;

}
