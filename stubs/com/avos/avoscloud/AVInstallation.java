/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * This device's installation: one instance per app start, with a new installationId; saving it
 * writes its "_Installation" row (with the field installationId). AVPush delivers a push that
 * matches this row to the app as a broadcast.
 */
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {
    static AVInstallation currentInstallation;

    AVInstallation() {
        super("_Installation");
    }

    public static AVInstallation getCurrentInstallation() {
        synchronized (AVOSCloud.LOCK) {
            if (currentInstallation == null) {
                currentInstallation = new AVInstallation();
                // A fresh id is made on each start here, while the SDK keeps the installationId on
                // the device and reuses it across starts.
                currentInstallation.put("installationId", UUID.randomUUID().toString().replace("-", ""));
            }
            return currentInstallation;
        }
    }

    public String getInstallationId() {
        return getString("installationId");
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>("_Installation");
    }
}
