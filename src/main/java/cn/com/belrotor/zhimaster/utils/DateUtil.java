/*
 * Converts between Date values and display strings: relative "time ago" labels, UTC ISO
 * timestamps, and local month-day and time text. It also builds id strings from the current time.
 * Every method is static and each call creates its own SimpleDateFormat or Calendar, so no
 * formatter state is shared. Formats and calendars without an explicit zone use the device's
 * default time zone.
 */
package cn.com.belrotor.zhimaster.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class DateUtil {
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    /**
     * Picks a unit from how far date lies in the past: under 1 minute seconds, under 45 minutes
     * minutes, under 24 hours hours, under 48 hours the "yesterday" text, under 30 days days,
     * under 336 days months of 30 days, else years of 365 days. E.g. 50 minutes skips the minute
     * branch and gives 0 whole hours, which the guard raises to 1.
     */
    public static String format(Date date) {
        long delta = new Date().getTime() - date.getTime();
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            // A future date gives a negative delta, which lands here and is shown as 1 second.
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (delta < 48L * ONE_HOUR) {
            return "昨天";
        }
        if (delta < 30L * ONE_DAY) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        // 12 * 4 weeks is 336 days, so e.g. 340 days reaches the year branch, where 340 / 365 is 0
        // and the guard shows 1 year.
        if (delta < 12L * 4L * ONE_WEEK) {
            long months = toMonths(delta);
            return (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
        } else {
            long years = toYears(delta);
            return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
        }
    }

    private static long toSeconds(long millis) {
        return millis / 1000L;
    }

    private static long toMinutes(long millis) {
        return toSeconds(millis) / 60L;
    }

    private static long toHours(long millis) {
        return toMinutes(millis) / 60L;
    }

    private static long toDays(long millis) {
        return toHours(millis) / 24L;
    }

    private static long toMonths(long millis) {
        return toDays(millis) / 30L;
    }

    private static long toYears(long millis) {
        return toDays(millis) / 365L;
    }
    /**
     * Now as an ISO 8601 UTC time, e.g. "2016-05-03T10:00:00.000Z".
     */
    public static String updatedAt(){
        // The quoted 'Z' is a literal letter, so only the UTC zone set below makes the text a true
        // UTC time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Returns "MM-dd\tHH:mm" in the local time zone for a UTC time as updatedAt writes it. Parsing
     * reads only a prefix, so anything after the minutes is ignored. Returns null when str does not
     * start with a "yyyy-MM-dd'T'HH:mm" time.
     */
    public static String getDate(String str){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return getMonthDay(date)+"\t"+getChildDate(date);
    }
    /**
     * The current millis times 10000 plus a random 1000 to 9999, so the last four digits are
     * random. E.g. 1000 ms with 1234 gives "F10001234".
     */
    public static String fixId(){
        return "F"+(new Date().getTime()*10000+(int)(Math.random()*9000+1000));
    }
    /**
     * Same scheme as fixId with prefix "I".
     */
    public static String issueId(){
        return "I"+(new Date().getTime()*10000+ (int)(Math.random()*9000+1000));
    }
    /**
     * Same scheme as fixId with prefix "P".
     */
    public static String productId(){
        return "P"+(new Date().getTime()*10000+(int)(Math.random() * 9000 + 1000));
    }
    public static String getDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    public static String getChildDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
    /**
     * Parses only the hour and minute, so the date part is 1 January 1970 in the default zone.
     * Returns null when str does not start with HH:mm.
     */
    public static Date getChildDate(String str){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Year and month joined by a slash, e.g. "2016/05".
     */
    public static String Date2Month(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(date);

    }

    public static int getYear(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }
    /**
     * Calendar.MONTH counts from 0, hence the +1 to give 1 to 12.
     */
    public static int getMonth(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH)+1;
    }
    public static int getDay(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    public static String getDetailDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public static String getMonthDay(Date date){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(date);
    }
    /**
     * Keeps today's date from the default-zone calendar and clears only the time fields, giving
     * local midnight at the start of today.
     */
    public static Date getStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }
}
