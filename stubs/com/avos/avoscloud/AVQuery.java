/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * Queries are evaluated on the rows of the store. whereEqualTo matches a pointer by objectId (the
 * class name is not compared) and an array field when one element matches; whereContainedIn the
 * same for any of the values; whereContains is a substring match; whereGreaterThan compares dates,
 * numbers and strings; whereMatchesQuery matches a pointer (or an array of pointers) to any row
 * of the inner query. Rows come in creation order unless an order is set; limit is 100 when none
 * is set. include fills pointers (also in arrays, and along dotted paths); selectKeys keeps only
 * those keys. The cache policy has nothing to do: the store always answers (offline, see AVOSCloud,
 * every query fails, whatever its policy).
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each where call appends a tagged array of operator, key and operand, and matches checks every
 * one against a store row, so conditions combine with AND; or() nests whole queries under one
 * condition and takes its class name from the first of them. Results are fresh objects built by
 * live from the stored rows, never the rows themselves.
 */
public class AVQuery<T extends AVObject> {
    public enum CachePolicy {
        NETWORK_ELSE_CACHE
    }

    final String className;
    private final List<Object[]> conditions = new ArrayList<>();
    private final List<String> includes = new ArrayList<>();
    private final List<Object[]> orders = new ArrayList<>();
    private Collection<String> selectedKeys;
    private int limit = -1;
    private int skip;
    private CachePolicy cachePolicy;
    private long maxCacheAge;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(new Object[]{"or", null, new ArrayList<>(queries)});
        return query;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{"eq", key, value});
        return this;
    }

    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        conditions.add(new Object[]{"in", key, new ArrayList<Object>(values)});
        return this;
    }

    public AVQuery<T> whereContains(String key, String substring) {
        conditions.add(new Object[]{"contains", key, substring});
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(new Object[]{"gt", key, value});
        return this;
    }

    public AVQuery<T> whereMatchesQuery(String key, AVQuery<?> query) {
        conditions.add(new Object[]{"matches", key, query});
        return this;
    }

    public AVQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public AVQuery<T> selectKeys(Collection<String> keys) {
        selectedKeys = new ArrayList<>(keys);
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        orders.clear();
        orders.add(new Object[]{key, false});
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orders.clear();
        orders.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        orders.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        return setLimit(limit);
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> setCachePolicy(CachePolicy policy) {
        this.cachePolicy = policy;
        return this;
    }

    public AVQuery<T> setMaxCacheAge(long maxCacheAge) {
        this.maxCacheAge = maxCacheAge;
        return this;
    }

    public List<T> find() throws AVException {
        synchronized (AVOSCloud.LOCK) {
            AVOSCloud.checkNetwork(null);
            List<T> result = new ArrayList<>();
            for (AVObject row : rows(true)) {
                result.add(live(row));
            }
            return result;
        }
    }

    /**
     * The query runs synchronously on the caller's thread and only the callback is posted, unlike
     * the SDK, which runs the query in the background; the get and count methods below work the
     * same way.
     */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> result = null;
        AVException error = null;
        try {
            result = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> objects = result;
        final AVException e = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(objects, e);
            }
        });
    }

    /** The first match, or (null, null) when nothing matches. */
    public void getFirstInBackground(GetCallback<T> callback) {
        T first = null;
        AVException error = null;
        synchronized (AVOSCloud.LOCK) {
            try {
                AVOSCloud.checkNetwork(null);
                List<AVObject> rows = rows(true);
                if (!rows.isEmpty()) {
                    first = live(rows.get(0));
                }
            } catch (AVException e) {
                error = e;
            }
        }
        postGet(callback, first, error);
    }

    public void getInBackground(String objectId, GetCallback<T> callback) {
        T found = null;
        synchronized (AVOSCloud.LOCK) {
            for (AVObject row : AVOSCloud.offline ? new ArrayList<AVObject>() : rows(false)) {
                if (row.objectId.equals(objectId)) {
                    found = live(row);
                }
            }
        }
        postGet(callback, found, AVOSCloud.offline ? AVOSCloud.connectionFailed()
                : found == null ? new AVException(101, "Object is not found.") : null);
    }

    public void countInBackground(final CountCallback callback) {
        final int count;
        final AVException error = AVOSCloud.offline ? AVOSCloud.connectionFailed() : null;
        synchronized (AVOSCloud.LOCK) {
            count = error != null ? 0 : rows(false).size();
        }
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(count, error);
            }
        });
    }

    private void postGet(final GetCallback<T> callback, final T object, final AVException e) {
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(object, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T live(AVObject row) {
        AVObject object = AVObject.create(row.className, row.objectId);
        object.fill(row, AVObject.includeTree(includes), selectedKeys);
        return (T) object;
    }

    /** The matching rows, ordered; with page, skip and limit applied. Called holding AVOSCloud.LOCK. */
    List<AVObject> rows(boolean page) {
        List<AVObject> result = new ArrayList<>();
        for (AVObject row : AVOSCloud.table(className).values()) {
            if (matches(row)) {
                result.add(row);
            }
        }
        if (!orders.isEmpty()) {
            Collections.sort(result, new Comparator<AVObject>() {
                @Override
                public int compare(AVObject a, AVObject b) {
                    for (Object[] order : orders) {
                        int c = compareValues(valueOf(a, (String) order[0]), valueOf(b, (String) order[0]));
                        if (c != 0) {
                            return (Boolean) order[1] ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        if (page) {
            int from = Math.min(skip, result.size());
            int to = Math.min(result.size(), from + (limit < 0 ? 100 : limit));
            result = new ArrayList<>(result.subList(from, to));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean matches(AVObject row) {
        for (Object[] condition : conditions) {
            String op = (String) condition[0];
            Object value = condition[1] == null ? null : valueOf(row, (String) condition[1]);
            boolean ok = false;
            if ("or".equals(op)) {
                for (AVQuery<?> query : (List<AVQuery<?>>) condition[2]) {
                    ok = ok || query.matches(row);
                }
            } else if ("eq".equals(op)) {
                ok = equalOrContains(value, condition[2]);
            } else if ("in".equals(op)) {
                for (Object wanted : (List<Object>) condition[2]) {
                    ok = ok || equalOrContains(value, wanted);
                }
            } else if ("contains".equals(op)) {
                ok = value instanceof String && condition[2] != null
                        && ((String) value).contains((String) condition[2]);
            } else if ("gt".equals(op)) {
                ok = value != null && condition[2] != null && compareValues(value, condition[2]) > 0;
            } else if ("matches".equals(op)) {
                Set<String> ids = new HashSet<>();
                for (AVObject matched : ((AVQuery<?>) condition[2]).rows(false)) {
                    ids.add(matched.objectId);
                }
                for (Object pointer : value instanceof List ? (List<Object>) value : Collections.singletonList(value)) {
                    ok = ok || pointer instanceof AVObject && ids.contains(((AVObject) pointer).objectId);
                }
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static Object valueOf(AVObject row, String key) {
        if ("objectId".equals(key)) {
            return row.objectId;
        }
        if ("createdAt".equals(key)) {
            return row.createdAt;
        }
        if ("updatedAt".equals(key)) {
            return row.updatedAt;
        }
        return row.data.get(key);
    }

    private static boolean equalOrContains(Object value, Object wanted) {
        if (value instanceof List && !(wanted instanceof List)) {
            for (Object element : (List<?>) value) {
                if (same(element, wanted)) {
                    return true;
                }
            }
            return false;
        }
        return same(value, wanted);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof AVObject && b instanceof AVObject) {
            return ((AVObject) a).objectId != null && ((AVObject) a).objectId.equals(((AVObject) b).objectId);
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(AVObject.toStored(AVObject.normalize(b)));
    }

    /** Orders dates, numbers and strings; a missing value comes first. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date || a instanceof String && b instanceof String) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }
}
