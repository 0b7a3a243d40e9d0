/*
 * Shadows the hidden DrawableInflater so that a drawable named by its class is made by loading
 * that class through this shadow's own class loader, the sandbox one, and calling its public
 * no-argument constructor.
 */
package cn.com.belrotor.zhimaster;

import android.graphics.drawable.Drawable;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of drawable inflation. appcompat 23.2.1 wraps an activity's Resources in one made
 * with the public Resources constructor, whose class loader is the system one: on a device that
 * loader holds the framework, so drawables named by class (the framework's progress spinners) load.
 * Under Robolectric it does not hold the sandbox's framework classes, so this loads them from the
 * sandbox, as the device would.
 */
@Implements(className = "android.graphics.drawable.DrawableInflater", isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            // Passing true runs the class's static initializers. asSubclass rejects a class that
            // is not a Drawable, and getConstructor needs a public no-argument constructor. Any of
            // these failures, or a constructor that throws, becomes an InflateException that keeps
            // the cause.
            return Class.forName(className, true, ShadowDrawableInflater.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (Exception e) {
            throw new InflateException("Class not found " + className, e);
        }
    }
}
