/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * save() copies the bytes into the private folder "avfiles" (Context.getDir, outside the cache that
 * the app may clear) of the context given to AVOSCloud.initialize and writes a "_File" row (name,
 * url, metaData); getUrl() and getThumbnailUrl(...) give "file://" + the absolute path of that
 * copy, which Glide and Picasso load. A "_File" pointer (createWithoutData("_File", id)) read
 * with getAVFile resolves to the stored file; for an id the store does not hold, the AVFile has
 * no url (getUrl() is null).
 */
package com.avos.avoscloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AVFile {
    String objectId;
    String name;
    String url;
    File source;
    final HashMap<String, Object> metaData = new HashMap<>();

    AVFile() {
    }

    public static AVFile withFile(String name, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        AVFile avFile = new AVFile();
        avFile.name = name;
        avFile.source = file;
        return avFile;
    }

    public void addMetaData(String key, Object value) {
        metaData.put(key, value);
    }

    public Object getMetaData(String key) {
        return metaData.get(key);
    }

    public String getUrl() {
        return url;
    }

    /**
     * The scale, size, quality and format arguments are ignored here and the plain url comes back,
     * while the SDK builds a thumbnail url from them.
     */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height, int quality, String format) {
        return url;
    }

    public void save() throws AVException {
        synchronized (AVOSCloud.LOCK) {
            AVOSCloud.checkNetwork("_File");
            saveInStore();
        }
    }

    void saveInStore() throws AVException {
        if (objectId != null) {
            return;
        }
        if (AVOSCloud.fileDir == null) {
            throw new AVException(-1, "AVOSCloud.initialize has not been called.");
        }
        String id = AVOSCloud.newObjectId();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        File copy = new File(AVOSCloud.fileDir, dot < 0 ? id : id + name.substring(dot));
        try {
            AVOSCloud.fileDir.mkdirs();
            OutputStream out = new FileOutputStream(copy);
            try {
                InputStream in = new FileInputStream(source);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new AVException(-1, e.toString());
        }
        objectId = id;
        url = "file://" + copy.getAbsolutePath();
        AVObject row = new AVObject("_File");
        row.objectId = id;
        row.createdAt = AVOSCloud.now();
        row.updatedAt = row.createdAt;
        row.data.put("name", name);
        row.data.put("url", url);
        row.data.put("metaData", AVObject.toStored(metaData));
        AVOSCloud.table("_File").put(id, row);
    }

    @SuppressWarnings("unchecked")
    static AVFile fromStore(String objectId) {
        AVFile file = new AVFile();
        file.objectId = objectId;
        synchronized (AVOSCloud.LOCK) {
            AVObject row = objectId == null ? null : AVOSCloud.table("_File").get(objectId);
            if (row != null) {
                file.name = (String) row.data.get("name");
                file.url = (String) row.data.get("url");
                file.metaData.putAll((Map<String, Object>) AVObject.toLive(row.data.get("metaData"), null, null));
            }
        }
        return file;
    }
}
