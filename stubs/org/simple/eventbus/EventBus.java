/*
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus), a tag-based event bus.
 * Only the members the app calls, plus unregister for the base screens. register finds the
 * @Subscriber methods of the object and its superclasses (an object with none is fine, and a second
 * register of the same object changes nothing); post(event, tag) calls every registered method of
 * that tag whose parameter accepts the event (primitives through their wrappers, supertypes and
 * interfaces), on the main thread whatever thread posted: at once when posted from the main thread,
 * through the main looper otherwise. Subscribers are held weakly, so a screen that is never
 * unregistered does not leak. A subscriber that throws is logged, as the library does.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();

    private Handler mainHandler;

    private EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1
                        && !overridden(methods, m)) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (registrations) {
            purge();
            if (find(subscriber) == null) {
                registrations.add(new Registration(subscriber, methods));
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            registrations.remove(find(subscriber));
            purge();
        }
    }

    public void post(Object event, String tag) {
        final List<Object> targets = new ArrayList<>();
        final List<Method> methods = new ArrayList<>();
        synchronized (registrations) {
            purge();
            for (Registration r : registrations) {
                Object subscriber = r.subscriber.get();
                if (subscriber == null) {
                    continue;
                }
                for (Method m : r.methods) {
                    if (m.getAnnotation(Subscriber.class).tag().equals(tag)
                            && accepts(m.getParameterTypes()[0], event)) {
                        targets.add(subscriber);
                        methods.add(m);
                    }
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            deliver(targets.get(i), methods.get(i), event);
        }
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        // Every subscriber runs on the main thread here, because no delivery mode is read;
        // AndroidEventBus's subscribers also have a mode that can run them on the posting thread
        // or a background one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(subscriber, method, event);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                invoke(subscriber, method, event);
            }
        });
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber " + method + " failed", e);
        }
    }

    /** Framework and JDK classes hold no subscribers; their methods are not scanned. */
    private static boolean isPlatform(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static boolean accepts(Class<?> type, Object event) {
        return event != null && wrap(type).isInstance(event);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Void.class;
    }

    /** True when a subclass method already found overrides m. */
    private static boolean overridden(List<Method> found, Method m) {
        for (Method f : found) {
            if (f.getName().equals(m.getName()) && f.getParameterTypes()[0] == m.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    private Registration find(Object subscriber) {
        for (Registration r : registrations) {
            if (r.subscriber.get() == subscriber) {
                return r;
            }
        }
        return null;
    }

    private void purge() {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().subscriber.get() == null) {
                it.remove();
            }
        }
    }

    private static final class Registration {
        final WeakReference<Object> subscriber;
        final List<Method> methods;

        Registration(Object subscriber, List<Method> methods) {
            this.subscriber = new WeakReference<>(subscriber);
            this.methods = methods;
        }
    }
}
