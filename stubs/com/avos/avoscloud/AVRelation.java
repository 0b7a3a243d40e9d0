/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * A relation is kept in its field as a list of pointers (seed it with put(key, list) and save()).
 * getQuery() reads the parent's row and queries the objects that list points to.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

public class AVRelation<T extends AVObject> {
    private final AVObject parent;
    private final String key;

    AVRelation(AVObject parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    public AVQuery<T> getQuery() {
        String targetClass = key;
        List<String> ids = new ArrayList<>();
        // Ids are taken from the parent's saved row when getQuery is called, so later changes to
        // the relation are missed; the SDK's relation query is resolved when it runs.
        synchronized (AVOSCloud.LOCK) {
            AVObject row = parent.objectId == null ? null : AVOSCloud.table(parent.className).get(parent.objectId);
            Object value = row == null ? null : row.data.get(key);
            if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    if (element instanceof AVObject) {
                        targetClass = ((AVObject) element).className;
                        ids.add(((AVObject) element).objectId);
                    }
                }
            }
        }
        AVQuery<T> query = new AVQuery<>(targetClass);
        query.whereContainedIn("objectId", ids);
        return query;
    }
}
