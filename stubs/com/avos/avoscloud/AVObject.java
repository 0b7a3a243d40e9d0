/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * An AVObject holds the values put (live values: child AVObjects, AVFiles, HashMaps, ArrayLists,
 * Dates, numbers, strings). save() writes the keys put since the last save (and the addUnique
 * values, merged into the row's array) to the row; a new object gets its objectId and times, and
 * new child objects and files it refers to are saved first. fetch...() fills the object in place
 * from its row (every fetch goes to the store, also the ...IfNeeded ones), keeps values put but not
 * yet saved, and keeps a child instance whose pointer did not change, so getAVObject(key) gives
 * the same instance each time. Pointers come back as AVObject (AVUser for "_User",
 * AVInstallation for "_Installation") holding only class name and id unless included; "_File"
 * pointers come back as AVFile. Maps and org.json.JSONObjects come back from getList as HashMaps
 * and from getJSONObject as a new org.json.JSONObject.
 */
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject implements Parcelable {
    String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    Map<String, Object> data = new HashMap<>();
    final Set<String> dirtyKeys = new HashSet<>();
    final Map<String, List<Object>> addUniqueValues = new HashMap<>();
    private boolean saving;

    public AVObject(String className) {
        this.className = className;
    }

    static AVObject create(String className, String objectId) {
        AVObject object;
        if ("_User".equals(className)) {
            object = new AVUser();
        } else if ("_Installation".equals(className)) {
            object = new AVInstallation();
        } else {
            object = new AVObject(className);
        }
        object.objectId = objectId;
        return object;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        return create(className, objectId);
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void put(String key, Object value) {
        data.put(key, normalize(value));
        dirtyKeys.add(key);
        addUniqueValues.remove(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Number getNumber(String key) {
        Object value = data.get(key);
        return value instanceof Number ? (Number) value : null;
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public JSONObject getJSONObject(String key) {
        Object value = data.get(key);
        return value instanceof Map ? (JSONObject) toJSON(value) : null;
    }

    public List getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object value = data.get(key);
        return value instanceof AVObject ? (T) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVFile> T getAVFile(String key) {
        Object value = data.get(key);
        if (value instanceof AVObject && "_File".equals(((AVObject) value).className)) {
            value = AVFile.fromStore(((AVObject) value).objectId);
            data.put(key, value);
        }
        return value instanceof AVFile ? (T) value : null;
    }

    /** Appends the value to the array unless an equal value is there; saved as a merge into the row's array. */
    @SuppressWarnings("unchecked")
    public void addUnique(String key, Object value) {
        Object normalized = normalize(value);
        Object current = data.get(key);
        List<Object> list = current instanceof List ? (List<Object>) current : new ArrayList<>();
        if (!list.contains(normalized)) {
            list.add(normalized);
        }
        data.put(key, list);
        if (!dirtyKeys.contains(key)) {
            List<Object> values = addUniqueValues.get(key);
            if (values == null) {
                values = new ArrayList<>();
                addUniqueValues.put(key, values);
            }
            values.add(normalized);
        }
    }

    /** A relation is kept in the field as a list of pointers; see AVRelation. */
    public <T extends AVObject> AVRelation<T> getRelation(String key) {
        // On the service a relation's members are not stored in the object's own field, so reading
        // that field as a list works only in this stub.
        return new AVRelation<>(this, key);
    }

    public void save() throws AVException {
        synchronized (AVOSCloud.LOCK) {
            AVOSCloud.checkNetwork(className);
            saveInStore();
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final AVException e = error;
            AVOSCloud.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(e);
                }
            });
        }
    }

    public AVObject fetch() throws AVException {
        return fetchFromStore(null);
    }

    public AVObject fetchIfNeeded(String includeKeys) throws AVException {
        return fetchFromStore(includeKeys);
    }

    public void fetchInBackground(GetCallback<AVObject> callback) {
        fetchAndPost(null, callback);
    }

    public void fetchIfNeededInBackground(GetCallback<AVObject> callback) {
        fetchAndPost(null, callback);
    }

    public void fetchIfNeededInBackground(String includeKeys, GetCallback<AVObject> callback) {
        fetchAndPost(includeKeys, callback);
    }

    private void fetchAndPost(String includeKeys, final GetCallback<AVObject> callback) {
        AVObject result = null;
        AVException error = null;
        try {
            result = fetchFromStore(includeKeys);
        } catch (AVException e) {
            error = e;
        }
        final AVObject object = result;
        final AVException e = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(object, e);
            }
        });
    }

    private AVObject fetchFromStore(String includeKeys) throws AVException {
        synchronized (AVOSCloud.LOCK) {
            AVOSCloud.checkNetwork(null);
            AVObject row = objectId == null ? null : AVOSCloud.table(className).get(objectId);
            if (row == null) {
                throw new AVException(101, "Object is not found.");
            }
            List<String> keys = includeKeys == null
                    ? Collections.<String>emptyList() : Arrays.asList(includeKeys.split(","));
            fill(row, includeTree(keys), null);
        }
        return this;
    }

    /** A username that another "_User" row has is refused, as the service does. */
    private void checkUsername() throws AVException {
        Object username = data.get("username");
        // Only the username is checked here. The service also refuses an email (code 203) or a
        // mobile phone number (code 214) that another user already has.
        if (!"_User".equals(className) || !dirtyKeys.contains("username") || username == null) {
            return;
        }
        for (AVObject row : AVOSCloud.table("_User").values()) {
            if (!row.objectId.equals(objectId) && username.equals(row.data.get("username"))) {
                throw new AVException(202, "Username has already been taken.");
            }
        }
    }

    void saveInStore() throws AVException {
        saving = true;
        try {
            for (String key : dirtyKeys) {
                saveNewChildren(data.get(key));
            }
            for (List<Object> values : addUniqueValues.values()) {
                saveNewChildren(values);
            }
            checkUsername();
            Map<String, AVObject> table = AVOSCloud.table(className);
            Date now = AVOSCloud.now();
            AVObject row;
            if (objectId == null) {
                row = new AVObject(className);
                row.objectId = AVOSCloud.newObjectId();
                row.createdAt = now;
                table.put(row.objectId, row);
            } else {
                row = table.get(objectId);
                if (row == null) {
                    throw new AVException(101, "Object is not found.");
                }
            }
            for (String key : dirtyKeys) {
                Object stored = toStored(data.get(key));
                if (stored == null) {
                    row.data.remove(key);
                } else {
                    row.data.put(key, stored);
                }
            }
            for (Map.Entry<String, List<Object>> entry : addUniqueValues.entrySet()) {
                Object current = row.data.get(entry.getKey());
                @SuppressWarnings("unchecked")
                List<Object> list = current instanceof List ? (List<Object>) current : new ArrayList<>();
                for (Object value : entry.getValue()) {
                    Object stored = toStored(value);
                    if (!list.contains(stored)) {
                        list.add(stored);
                    }
                }
                row.data.put(entry.getKey(), list);
            }
            row.updatedAt = now;
            objectId = row.objectId;
            createdAt = row.createdAt;
            updatedAt = now;
            dirtyKeys.clear();
            addUniqueValues.clear();
        } finally {
            saving = false;
        }
    }

    private static void saveNewChildren(Object value) throws AVException {
        if (value instanceof AVObject) {
            AVObject child = (AVObject) value;
            if (child.objectId == null && !child.saving) {
                child.saveInStore();
            }
        } else if (value instanceof AVFile) {
            ((AVFile) value).saveInStore();
        } else if (value instanceof Map) {
            for (Object v : ((Map<?, ?>) value).values()) {
                saveNewChildren(v);
            }
        } else if (value instanceof List) {
            for (Object v : (List<?>) value) {
                saveNewChildren(v);
            }
        }
    }

    /** Fills this object from a row; include is a tree of keys (from dotted include paths). */
    void fill(AVObject row, Map<String, Object> include, Collection<String> selectKeys) {
        objectId = row.objectId;
        createdAt = row.createdAt;
        updatedAt = row.updatedAt;
        Map<String, Object> old = data;
        Map<String, Object> fresh = new HashMap<>();
        for (Map.Entry<String, Object> entry : row.data.entrySet()) {
            String key = entry.getKey();
            if ("_User".equals(row.className) && "password".equals(key)) {
                continue;
            }
            if (selectKeys != null && !selectKeys.contains(key)) {
                continue;
            }
            fresh.put(key, toLive(entry.getValue(), subTree(include, key), old.get(key)));
        }
        for (String key : dirtyKeys) {
            fresh.put(key, old.get(key));
        }
        for (Map.Entry<String, List<Object>> entry : addUniqueValues.entrySet()) {
            Object current = fresh.get(entry.getKey());
            @SuppressWarnings("unchecked")
            List<Object> list = current instanceof List ? (List<Object>) current : new ArrayList<>();
            for (Object value : entry.getValue()) {
                if (!list.contains(value)) {
                    list.add(value);
                }
            }
            fresh.put(entry.getKey(), list);
        }
        data = fresh;
    }

    static Map<String, Object> includeTree(Collection<String> keys) {
        Map<String, Object> root = new HashMap<>();
        for (String key : keys) {
            Map<String, Object> node = root;
            for (String part : key.trim().split("\\.")) {
                Map<String, Object> child = subTree(node, part);
                if (child == null) {
                    child = new HashMap<>();
                    node.put(part, child);
                }
                node = child;
            }
        }
        return root;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> subTree(Map<String, Object> tree, String key) {
        return tree == null ? null : (Map<String, Object>) tree.get(key);
    }

    /** Stored value to live value; pointers named in include are filled from their rows. */
    static Object toLive(Object value, Map<String, Object> include, Object old) {
        if (value instanceof AVObject) {
            AVObject pointer = (AVObject) value;
            if ("_File".equals(pointer.className)) {
                return AVFile.fromStore(pointer.objectId);
            }
            AVObject object;
            if (old instanceof AVObject && pointer.className.equals(((AVObject) old).className)
                    && pointer.objectId != null && pointer.objectId.equals(((AVObject) old).objectId)) {
                object = (AVObject) old;
            } else {
                object = create(pointer.className, pointer.objectId);
            }
            if (include != null && pointer.objectId != null) {
                AVObject row = AVOSCloud.table(pointer.className).get(pointer.objectId);
                if (row != null) {
                    object.fill(row, include, null);
                }
            }
            return object;
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), toLive(entry.getValue(), null, null));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toLive(element, include, null));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Live value to stored value: objects and files become pointers. */
    static Object toStored(Object value) {
        if (value instanceof AVFile) {
            return create("_File", ((AVFile) value).objectId);
        }
        if (value instanceof AVObject) {
            return create(((AVObject) value).className, ((AVObject) value).objectId);
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toStored(element));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** What put keeps: maps (also JSON objects) become HashMaps, lists and JSON arrays ArrayLists. */
    static Object normalize(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject json = (JSONObject) value;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, normalize(json.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) {
                list.add(normalize(json.opt(i)));
            }
            return list;
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(normalize(element));
            }
            return list;
        }
        return value;
    }

    static Object toJSON(Object value) {
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
                } catch (JSONException e) {
                    // a NaN or infinite number has no JSON form; the key is left out
                }
            }
            return json;
        }
        if (value instanceof List) {
            JSONArray json = new JSONArray();
            for (Object element : (List<?>) value) {
                json.put(toJSON(element));
            }
            return json;
        }
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Date) {
            return String.valueOf(value);
        }
        return JSONObject.wrap(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AVObject)) {
            return false;
        }
        AVObject other = (AVObject) o;
        return objectId != null && objectId.equals(other.objectId) && className.equals(other.className);
    }

    @Override
    public int hashCode() {
        return objectId == null ? System.identityHashCode(this) : (className + "/" + objectId).hashCode();
    }

    @Override
    public String toString() {
        return className + "{objectId=" + objectId + ", createdAt=" + createdAt + ", updatedAt="
                + updatedAt + ", data=" + describe(data) + "}";
    }

    /** Shallow text of a value: child objects show only class name and id, so cycles cannot loop. */
    private static String describe(Object value) {
        if (value instanceof AVObject) {
            return ((AVObject) value).className + "(" + ((AVObject) value).objectId + ")";
        }
        if (value instanceof AVFile) {
            return "AVFile(" + ((AVFile) value).getUrl() + ")";
        }
        if (value instanceof Map) {
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(entry.getKey()).append('=').append(describe(entry.getValue()));
            }
            return text.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder("[");
            for (Object element : (List<?>) value) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(describe(element));
            }
            return text.append(']').toString();
        }
        return String.valueOf(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeObject(out, this, Collections.newSetFromMap(new IdentityHashMap<AVObject, Boolean>()));
    }

    public static final Parcelable.Creator<AVObject> CREATOR = new Parcelable.Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel in) {
            return readObject(in);
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };

    private static final int NULL = 0, STRING = 1, INTEGER = 2, LONG = 3, DOUBLE = 4, BOOLEAN = 5,
            DATE = 6, OBJECT = 7, FILE = 8, MAP = 9, LIST = 10, OTHER = 11;

    /** Writes the object with its data and filled children; a child already being written goes as a bare pointer. */
    private static void writeObject(Parcel out, AVObject object, Set<AVObject> writing) {
        out.writeString(object.className);
        out.writeString(object.objectId);
        out.writeLong(object.createdAt == null ? -1 : object.createdAt.getTime());
        out.writeLong(object.updatedAt == null ? -1 : object.updatedAt.getTime());
        if (!writing.add(object)) {
            out.writeStringList(new ArrayList<String>());
            out.writeInt(0);
            return;
        }
        out.writeStringList(new ArrayList<>(object.dirtyKeys));
        out.writeInt(object.data.size());
        for (Map.Entry<String, Object> entry : object.data.entrySet()) {
            out.writeString(entry.getKey());
            writeValue(out, entry.getValue(), writing);
        }
        writing.remove(object);
    }

    private static AVObject readObject(Parcel in) {
        AVObject object = create(in.readString(), in.readString());
        long createdAt = in.readLong();
        long updatedAt = in.readLong();
        object.createdAt = createdAt < 0 ? null : new Date(createdAt);
        object.updatedAt = updatedAt < 0 ? null : new Date(updatedAt);
        List<String> dirty = new ArrayList<>();
        in.readStringList(dirty);
        object.dirtyKeys.addAll(dirty);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            object.data.put(key, readValue(in));
        }
        return object;
    }

    private static void writeValue(Parcel out, Object value, Set<AVObject> writing) {
        if (value == null) {
            out.writeInt(NULL);
        } else if (value instanceof String) {
            out.writeInt(STRING);
            out.writeString((String) value);
        } else if (value instanceof Integer) {
            out.writeInt(INTEGER);
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeInt(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Number) {
            out.writeInt(DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            out.writeInt(BOOLEAN);
            out.writeInt((Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            out.writeInt(DATE);
            out.writeLong(((Date) value).getTime());
        } else if (value instanceof AVObject) {
            out.writeInt(OBJECT);
            writeObject(out, (AVObject) value, writing);
        } else if (value instanceof AVFile) {
            AVFile file = (AVFile) value;
            out.writeInt(FILE);
            out.writeString(file.objectId);
            out.writeString(file.name);
            out.writeString(file.url);
            out.writeString(file.source == null ? null : file.source.getPath());
            writeValue(out, file.metaData, writing);
        } else if (value instanceof Map) {
            out.writeInt(MAP);
            out.writeInt(((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.writeString(String.valueOf(entry.getKey()));
                writeValue(out, entry.getValue(), writing);
            }
        } else if (value instanceof List) {
            out.writeInt(LIST);
            out.writeInt(((List<?>) value).size());
            for (Object element : (List<?>) value) {
                writeValue(out, element, writing);
            }
        } else {
            out.writeInt(OTHER);
            out.writeValue(value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Parcel in) {
        switch (in.readInt()) {
            case STRING:
                return in.readString();
            case INTEGER:
                return in.readInt();
            case LONG:
                return in.readLong();
            case DOUBLE:
                return in.readDouble();
            case BOOLEAN:
                return in.readInt() != 0;
            case DATE:
                return new Date(in.readLong());
            case OBJECT:
                return readObject(in);
            case FILE:
                AVFile file = new AVFile();
                file.objectId = in.readString();
                file.name = in.readString();
                file.url = in.readString();
                String source = in.readString();
                file.source = source == null ? null : new File(source);
                file.metaData.putAll((Map<String, Object>) readValue(in));
                return file;
            case MAP:
                int mapSize = in.readInt();
                HashMap<String, Object> map = new HashMap<>();
                for (int i = 0; i < mapSize; i++) {
                    String key = in.readString();
                    map.put(key, readValue(in));
                }
                return map;
            case LIST:
                int listSize = in.readInt();
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < listSize; i++) {
                    list.add(readValue(in));
                }
                return list;
            case OTHER:
                return in.readValue(AVObject.class.getClassLoader());
            default:
                return null;
        }
    }
}
