/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud): no network, everything
 * runs in process.
 *
 * This class holds the "server": an in-memory store with a table per class name. A row is an
 * AVObject in stored form (pointers are AVObjects holding only class name and objectId, files are
 * pointers to "_File" rows, maps are HashMaps, lists are ArrayLists). initialize(...) takes any
 * keys and starts an empty store, so every app start (every Robolectric test) begins on an empty
 * backend; a test seeds the data it needs through the same API the app uses (new AVObject(...),
 * put(...), save()), which works synchronously on the calling thread.
 *
 * Test hooks (not called by the app):
 * - AVOSCloud.lastSmsCode(phone): the six-digit code made by the last requestSMSCodeInBackground or
 *   AVUser.requestPasswordResetBySmsCodeInBackground for that phone number (null when none is
 *   pending; a code is used up by a successful sign-up/login or reset).
 * - Pushes that do not reach only this app's own installation are kept as rows of the "_Push"
 *   class (see AVPush); find them with new AVQuery<AVObject>("_Push").find().
 * - AVOSCloud.setOfflineForTest(true): every later call to the service fails with code 100 (connection
 *   failed), as on a device with no network; AVOSCloud.refuseSavesForTest("Class", ...) makes only
 *   saves of those classes fail so. Both are undone by initialize (and by false / no names).
 *
 * Threading: every ...InBackground call does its work at once on the calling thread and posts the
 * callback to the main looper (also when called on the main thread), so under Robolectric a test
 * runs callbacks with ShadowLooper.idleMainLooper(). Blocking calls work on the calling thread and
 * throw AVException.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AVOSCloud {
    public static Context applicationContext;

    static final Object LOCK = new Object();
    static final Map<String, Map<String, AVObject>> TABLES = new HashMap<>();
    static final Map<String, String> SMS_CODES = new HashMap<>();
    static final Random RANDOM = new Random();
    static File fileDir;
    static boolean offline;
    static final Set<String> REFUSED = new HashSet<>();
    private static long lastTime;
    private static long idCounter;

    /**
     * appId and appKey are ignored here, while the SDK sends them with each request so that the
     * service can check them.
     */
    public static void initialize(Context context, String appId, String appKey) {
        synchronized (LOCK) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            fileDir = applicationContext.getDir("avfiles", Context.MODE_PRIVATE);
            TABLES.clear();
            SMS_CODES.clear();
            offline = false;
            REFUSED.clear();
            AVUser.currentUser = null;
            AVInstallation.currentInstallation = null;
        }
    }

    /**
     * Does nothing here, while in the SDK it switches its debug logging on or off.
     */
    public static void setDebugLogEnabled(boolean enabled) {
    }

    public static void requestSMSCodeInBackground(String phone, final RequestMobileCodeCallback callback) {
        AVException error = null;
        try {
            checkNetwork(null);
            // Only keeps the code for lastSmsCode. No SMS is sent, the number is not checked, and
            // a new code replaces the old one on every call. The service texts the code to the
            // phone and refuses requests that come too often for one number.
            makeSmsCode(phone);
        } catch (AVException e) {
            error = e;
        }
        final AVException e = error;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    /** Test hook: while true, every call to the service fails as with no network. */
    public static void setOfflineForTest(boolean noNetwork) {
        offline = noNetwork;
    }

    /** Test hook: saves of these classes fail as with no network (no names: none fail). */
    public static void refuseSavesForTest(String... classNames) {
        synchronized (LOCK) {
            REFUSED.clear();
            REFUSED.addAll(Arrays.asList(classNames));
        }
    }

    /** Throws code 100 when offline, or when savedClass is a class whose saves are refused. */
    static void checkNetwork(String savedClass) throws AVException {
        if (offline || (savedClass != null && REFUSED.contains(savedClass))) {
            throw connectionFailed();
        }
    }

    /** The error of a call made with no network. */
    static AVException connectionFailed() {
        return new AVException(100, "Connection failed.");
    }

    /** Test hook: the SMS code last made for this phone number, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return SMS_CODES.get(phone);
        }
    }

    static String makeSmsCode(String phone) {
        synchronized (LOCK) {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(phone, code);
            return code;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The rows of a class, in the order they were created. */
    static Map<String, AVObject> table(String className) {
        Map<String, AVObject> table = TABLES.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(className, table);
        }
        return table;
    }

    static String newObjectId() {
        idCounter++;
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, idCounter);
    }

    /** Server time; every write gets a later time than the one before. */
    static Date now() {
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        return new Date(time);
    }
}
