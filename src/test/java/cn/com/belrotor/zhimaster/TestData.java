/*
 * Prepares each test and gives the tests shared steps. It resets the static state that survives
 * between tests in one JVM, fills the server's store with the rows a resident needs and logs that
 * resident in. It also makes picture files, scrolls lists, waits on conditions and follows one
 * activity to the next. The data builders chain: community feeds flat, both feed resident, and
 * loggedInResident ends by logging in with PHONE and PASSWORD, which every resident gets.
 * freshProcess must run before any app screen is built, since it swaps Rx's io scheduler and
 * clears the statics the screens share.
 */
package cn.com.belrotor.zhimaster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

import cn.com.belrotor.zhimaster.control.Control;
import cn.com.belrotor.zhimaster.ui.MainActivity;
import cn.com.belrotor.zhimaster.ui.SplushActivity;
import cn.com.belrotor.zhimaster.utils.AppTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the property office puts into the LeanCloud stand-in's store before a resident uses the
 * app, and small steps that the tests share.
 */
public final class TestData {
    /**
     * Every resident made here gets this phone and password, so logIn(PHONE, PASSWORD) finds
     * whichever resident the test saved.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";

    /**
     * The app's request queue as read by the previous freshProcess call. Its requests are all
     * cancelled at the next call.
     */
    private static RequestQueue lastQueue;

    private TestData() {
    }

    /**
     * Makes Rx's io scheduler run each piece of work at once on the thread that subscribes.
     */
    private static class InPlaceIo extends RxJavaSchedulersHook {
        @Override
        public Scheduler getIOScheduler() {
            return Schedulers.immediate();
        }
    }

    /**
     * Each test is a new start of the app, as in a new process; the JVM keeps the app's statics from
     * test to test, so the Control that fragments share (it would start screens from an earlier
     * test's activity) and the Otto bus (it would still deliver to earlier screens) start empty.
     * The requests that an earlier test left on their way are dropped, as their process is gone.
     * Work that the app sends to Rx's io threads runs at once on the calling thread, so that idling
     * the main looper covers it, however busy the machine is.
     */
    public static void freshProcess() throws Exception {
        // The hook is registered once per JVM. Asking for the hook installs a default one, and
        // registering over a hook that is already set throws, so reset comes first.
        // Schedulers.reset makes the schedulers pick up the new hook.
        if (!(RxJavaPlugins.getInstance().getSchedulersHook() instanceof InPlaceIo)) {
            RxJavaPlugins.getInstance().reset();
            RxJavaPlugins.getInstance().registerSchedulersHook(new InPlaceIo());
            Schedulers.reset();
        }
        if (lastQueue != null) {
            // A filter that accepts every request cancels all of them.
            lastQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        // Read after the cancel, so the queue kept is the one this test will use.
        lastQueue = App.getApplication().getRequest();
        // Both static fields are cleared by name through reflection. If either field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        for (Field field : new Field[]{Control.class.getDeclaredField("singleton"),
                App.class.getDeclaredField("bus")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A row of the class with the fields (name, value, ...), as the property office saves it. */
    public static AVObject save(String className, Object... keysAndValues) throws AVException {
        AVObject row = new AVObject(className);
        // Arguments alternate key and value. A key that is not a String throws ClassCastException,
        // and an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        row.save();
        return row;
    }

    /** A community ("Xiaoqu") with its name, city and property office phone. */
    public static AVObject community(String name, String city, String tel) throws AVException {
        return save("Xiaoqu", "name", name, "city", city, "tel", tel);
    }

    /** A flat ("Property") of the community. */
    public static AVObject flat(AVObject xiaoqu, String building, String unit, String room) throws AVException {
        return save("Property", "xiaoqu", xiaoqu, "building", building, "unit", unit, "room", room);
    }

    /** A resident of the flat with PHONE and PASSWORD, as registration leaves it. */
    public static AVObject resident(String username, AVObject xiaoqu, AVObject property) throws AVException {
        // Written as a plain _User row with its password field, not through sign-up.
        AVObject user = new AVObject("_User");
        user.put("username", username);
        user.put("password", PASSWORD);
        user.put("mobilePhoneNumber", PHONE);
        user.put("role", "User");
        user.put("xiaoqu", xiaoqu);
        user.put("property", property);
        user.save();
        return user;
    }

    /** Logs the resident in through the stand-in, as LoginActivity does. */
    public static AVUser logIn(String phone, String password) {
        // The callback ignores the outcome, and the result is read from getCurrentUser after the
        // main looper has run. A failed login therefore shows only in what getCurrentUser returns.
        AVUser.loginByMobilePhoneNumberInBackground(phone, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        return AVUser.getCurrentUser();
    }

    /** A community in the city, a flat in it and its resident, logged in. */
    public static AVUser loggedInResident(String city) throws AVException {
        AVObject xiaoqu = community("Sunny Garden", city, "02880000000");
        // The flat is building 1, unit 2, room 301, which screens that join the three show as
        // 12301.
        resident("zhang", xiaoqu, flat(xiaoqu, "1", "2", "301"));
        return logIn(PHONE, PASSWORD);
    }

    /** A solid picture in the shared Pictures folder, where the pickers look. */
    public static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // The picture is 40 by 30 pixels in solid red. Tests recognise the file again by its width
        // of 40.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Runs the main looper, moving the clock on 10 ms at a time (image loaders batch their results
     * with delays), until the condition holds: for work done on other threads.
     */
    /** Lays the list out, flings it to its end and waits until it stops, so that it loads its next page. */
    public static void flingToEnd(RecyclerView list) {
        // The list must be measured and laid out at an exact size before it has rows to fling.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 600);
        list.fling(0, 20000);
        // Each step moves the clock 20 ms and lays the list out again, so the scroll reaches new
        // rows. After 100 steps, which is 2 s of looper time, the loop stops waiting without
        // failing.
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            list.layout(0, 0, 720, 600);
        }
        // A final idle runs whatever the end of the scroll posted, such as the load of the next
        // page.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs up to 150 rounds. Each round moves the looper clock 10 ms, checks the condition, then
     * sleeps 25 ms of real time so other threads can progress. That allows about 1.5 s of clock
     * and at least 3.75 s of real time before fail.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    /** A later start of the app from its launcher (the intro seen): the splash, then MainActivity. */
    public static MainActivity launchHome() {
        // Setting the flag first makes the splash choose MainActivity over the intro.
        AppTools.setNotFirst(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        SplushActivity splash = Robolectric.buildActivity(SplushActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash, MainActivity.class);
    }

    /** The activity that the given one started next, checked for its class and started. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the shadow's list, so each started activity
        // can be followed only once. peekNextStartedActivity leaves the intent in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Compared by class name, so a wrong screen fails here with both names in the message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed in so the new activity sees its extras. The idle then lets work
        // posted during setup run.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
