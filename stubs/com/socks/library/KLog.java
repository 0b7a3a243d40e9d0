/*
 * Stand-in for KLog (com.socks.library.KLog), a logging helper over android.util.Log.
 * Only the members the app calls. After init(true) every call logs through android.util.Log with
 * the calling class as tag; after init(false) (or before init) nothing is printed. No call throws,
 * whatever the argument (null, Throwable, collections, objects whose toString fails).
 */
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private static boolean sShowLog;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        sShowLog = isShowLog;
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, join(objects));
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, join(objects));
    }

    public static void a(Object msg) {
        print(Log.ASSERT, null, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        if (!sShowLog) {
            return;
        }
        try {
            // Prints the text alone, with no caller location header and no splitting of long
            // texts, both of which KLog adds; logcat may cut a very long message here.
            Log.println(priority, tag != null ? tag : callerTag(), text(msg));
        } catch (RuntimeException ignored) {
            // Logging must never break the caller.
        }
    }

    private static String join(Object[] objects) {
        if (objects == null) {
            return "null";
        }
        if (objects.length == 1) {
            return text(objects[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            sb.append("param[").append(i).append("] = ").append(text(objects[i])).append('\n');
        }
        return sb.toString();
    }

    private static String text(Object msg) {
        if (msg == null) {
            return "null";
        }
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        try {
            String s = msg.toString();
            return s != null ? s : "null";
        } catch (RuntimeException e) {
            return msg.getClass().getName();
        }
    }

    /** The simple name of the first class on the stack outside KLog. */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(KLog.class.getName())) {
                String simple = name.substring(name.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return DEFAULT_TAG;
    }
}
