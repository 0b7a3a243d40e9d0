/*
 * Splits the raw payment result into its resultStatus and result parts by searching for each
 * part's key and its closing brace.
 */
package cn.com.belrotor.zhimaster.alipay;

/**
 * Reads the string that PayTask.pay returns, resultStatus={...};memo={...};result={...}. A part
 * that is missing reads as null. "9000" is success and "8000" is waiting for confirmation.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            // Leaves both fields null, which getResultStatus and getResult then return.
            return;
        }
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that closes the part, which is the one followed by ";"
     * or by the end of the string, so braces or semicolons inside a value are kept.
     */
    private static String value(String raw, String key) {
        String open = key + "={";
        int start;
        if (raw.startsWith(open)) {
            start = open.length();
        } else {
            // The leading ";" makes only a part boundary match, so a key-like run of text inside
            // another part's value is skipped.
            start = raw.indexOf(";" + open);
            if (start < 0) {
                return null;
            }
            // Skips the ";" as well as the key, brace and equals sign. In "a={1};result={ok}" the
            // search hits index 5 and the value starts at 14.
            start += open.length() + 1;
        }
        // In "resultStatus={9000};memo={x}", start is 14 and "};" is found at 18, which gives
        // "9000".
        int end = raw.indexOf("};", start);
        if (end < 0) {
            // The last part has no "};", so it ends at the final brace.
            end = raw.lastIndexOf('}');
        }
        // An empty value such as "memo={}" gives end == start and returns "". No closing brace
        // after start returns null.
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
