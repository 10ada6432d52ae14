/*
 * Splits a payment result text on ';' into status, result and memo. All three are filled on the
 * first getResult call and kept in fields after that.
 */
package tv.douyu.misc.util;

/**
 * The result text the payment SDK hands back, "resultStatus={9000};memo={...};result={...}".
 * getResult parses it; the status and memo are read after that.
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /** Parses the text (once) and returns its result part, "" when it has none. */
    public String getResult() {
        // After parsing, result is "" or longer but never null, so this block runs once per
        // instance.
        if (result == null) {
            resultStatus = "";
            memo = "";
            result = "";
            if (rawResult != null) {
                for (String part : rawResult.split(";")) {
                    String item = part.trim();
                    // resultStatus is tested before result because "resultStatus" also starts with
                    // "result"; swapping the two tests would put the status into result.
                    if (item.startsWith("resultStatus")) {
                        resultStatus = value(item, "resultStatus");
                    } else if (item.startsWith("result")) {
                        result = value(item, "result");
                    } else if (item.startsWith("memo")) {
                        memo = value(item, "memo");
                    }
                }
            }
        }
        return result;
    }

    /** "9000" for a completed payment; null until getResult has run. */
    public String getResultStatus() {
        return resultStatus;
    }

    /** The text between the braces of key={...}. */
    private static String value(String item, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}" the prefix is 14 characters long, so the substring from 14 to
        // length-1 is "9000".
        if (item.startsWith(prefix) && item.endsWith("}")) {
            return item.substring(prefix.length(), item.length() - 1);
        }
        // Without braces, everything after the first '=' is taken, so "result=ok" gives "ok"; an
        // item without '=' gives "".
        int eq = item.indexOf('=');
        return eq < 0 ? "" : item.substring(eq + 1);
    }
}
