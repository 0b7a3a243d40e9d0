/*
 * Stand-in for PhotoPicker's URI helper (me.crosswall.photo.pick.util.UriUtil).
 */
package me.crosswall.photo.pick.util;

import android.net.Uri;

public class UriUtil {

    /** A URI of the given scheme for a local path, e.g. ("/a/b.png", "file") gives file:///a/b.png. */
    public static Uri generatorUri(String path, String scheme) {
        return new Uri.Builder().scheme(scheme).authority("").path(path).build();
    }
}
