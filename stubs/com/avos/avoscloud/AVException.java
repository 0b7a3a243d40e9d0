/*
 * Stand-in for the LeanCloud Android SDK and service (com.avos.avoscloud), in process, no network;
 * see AVOSCloud for the store, the threading and the test hooks.
 */
package com.avos.avoscloud;

/**
 * Codes are bare ints here, while the SDK's AVException also names them as constants.
 */
public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
