/*
 * Price formatting; DecimalFormat uses the default locale's symbols and rounds half-even.
 */
package cn.com.belrotor.zhimaster.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * Two decimals, as prices are shown: 12.5 gives "12.50".
     */
    public static String format(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
