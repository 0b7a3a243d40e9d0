/*
 * Reads and writes the first-run flag in the private "app" preferences file, and reads the
 * installed version name.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AppTools {
    private static final String PREFS = "app";
    /**
     * A flag missing from the file means first run, because isFirst reads it with true as the
     * default.
     */
    private static final String KEY_FIRST = "isFirst";

    /**
     * True until setNotFirst has been called, i.e. until the intro page has been passed once.
     * Reading does not change the flag.
     */
    public static boolean isFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FIRST, true);
    }

    public static void setNotFirst(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_FIRST, false);
        // commit writes at once and blocks until done, so an isFirst call right afterwards already
        // gets false.
        editor.commit();
    }

    /**
     * The versionName of the installed package, such as "1.3.0".
     */
    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty version instead of an exception.
            return "";
        }
    }
}
