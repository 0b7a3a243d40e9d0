/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 */
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> objects, AVException e);
}
