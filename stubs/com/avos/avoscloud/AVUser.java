/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 *
 * Users are rows of "_User" (a test seeds one with new AVObject("_User"), putting "username",
 * "password", "mobilePhoneNumber" and the rest, then save()). The password is kept in the row and
 * never handed out. A username that another user has fails the save with code 202. Login by phone
 * fails with 213 for an unknown number and 210 for a wrong password. The current user is one
 * instance, null for a guest and after logOut(); AVOSCloud.initialize forgets it. SMS codes: see
 * AVOSCloud.lastSmsCode; a wrong code fails with code 603. signUpOrLogin... creates a user with
 * that phone number (also as its username) when none has it.
 */
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVUser extends AVObject {
    /**
     * Kept only in memory: the real SDK also stores the current user on the device, so
     * getCurrentUser still returns it after the app restarts, while here it is null again.
     */
    static AVUser currentUser;

    AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public static void logOut() {
        currentUser = null;
    }

    public static void loginByMobilePhoneNumberInBackground(String phone, String password,
                                                            final LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        synchronized (AVOSCloud.LOCK) {
            AVObject row = rowByPhone(phone);
            if (AVOSCloud.offline) {
                error = AVOSCloud.connectionFailed();
            } else if (row == null) {
                error = new AVException(213, "Could not find user with this mobile phone number.");
            } else if (password == null || !password.equals(row.data.get("password"))) {
                error = new AVException(210, "The username and password mismatch.");
            } else {
                user = new AVUser();
                user.fill(row, new HashMap<String, Object>(), null);
                currentUser = user;
            }
        }
        postLogIn(callback, user, error);
    }

    /** With the SMS code last made for the phone: logs in the user with that phone, or creates it. */
    public static void signUpOrLoginByMobilePhoneInBackground(String phone, String smsCode,
                                                              final LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        synchronized (AVOSCloud.LOCK) {
            if (AVOSCloud.offline) {
                error = AVOSCloud.connectionFailed();
            } else if (smsCode == null || !smsCode.equals(AVOSCloud.SMS_CODES.get(phone))) {
                error = new AVException(603, "Invalid SMS code.");
            } else {
                AVOSCloud.SMS_CODES.remove(phone);
                AVObject row = rowByPhone(phone);
                user = new AVUser();
                try {
                    if (row == null) {
                        user.put("username", phone);
                        user.put("mobilePhoneNumber", phone);
                        user.saveInStore();
                    } else {
                        user.fill(row, new HashMap<String, Object>(), null);
                    }
                    currentUser = user;
                } catch (AVException e) {
                    user = null;
                    error = e;
                }
            }
        }
        postLogIn(callback, user, error);
    }

    public static void requestPasswordResetBySmsCodeInBackground(String phone,
                                                                 final RequestMobileCodeCallback callback) {
        AVException error = null;
        synchronized (AVOSCloud.LOCK) {
            if (AVOSCloud.offline) {
                error = AVOSCloud.connectionFailed();
            } else if (rowByPhone(phone) == null) {
                error = new AVException(213, "Could not find user with this mobile phone number.");
            } else {
                AVOSCloud.makeSmsCode(phone);
            }
        }
        final AVException e = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    public static void resetPasswordBySmsCodeInBackground(String smsCode, String newPassword,
                                                          final UpdatePasswordCallback callback) {
        AVException error = new AVException(603, "Invalid SMS code.");
        synchronized (AVOSCloud.LOCK) {
            if (AVOSCloud.offline) {
                error = AVOSCloud.connectionFailed();
            } else {
                for (Map.Entry<String, String> entry : AVOSCloud.SMS_CODES.entrySet()) {
                    AVObject row = rowByPhone(entry.getKey());
                    if (entry.getValue().equals(smsCode) && row != null) {
                        row.data.put("password", newPassword);
                        row.updatedAt = AVOSCloud.now();
                        AVOSCloud.SMS_CODES.remove(entry.getKey());
                        error = null;
                        break;
                    }
                }
            }
        }
        final AVException e = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    private static AVObject rowByPhone(String phone) {
        for (AVObject row : AVOSCloud.table("_User").values()) {
            if (phone != null && phone.equals(row.data.get("mobilePhoneNumber"))) {
                return row;
            }
        }
        return null;
    }

    private static void postLogIn(final LogInCallback<AVUser> callback, final AVUser user, final AVException e) {
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(user, e);
            }
        });
    }
}
