/*
 * Empties the app's cache folders by walking each tree depth first.
 */
package cn.com.belrotor.zhimaster.utils;

import android.content.Context;

import java.io.File;

public class DataCleanUtil {

    /**
     * Deletes everything in the app's internal cache directory and, when there is one, in its
     * external cache directory. The directories themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder's contents go first because File.delete fails on a folder that is not
            // empty; for a plain file, this call returns at once.
            deleteContents(child);
            child.delete();
        }
    }
}
