/*
 * Builds random strings from a 62-character alphabet of letters and digits, drawing each character
 * independently.
 */
package cn.com.belrotor.zhimaster.utils;

import java.util.Random;

public class TextUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * length random letters and digits, such as "a8Kq0ZbT3x" for 10.
     */
    public static String getStringRandom(int length) {
        // A new Random is made on each call. A length of 0 gives "", and a negative length throws
        // from the StringBuilder constructor.
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
