/*
 * Runs pattern checks on trimmed user input and on danmu text. The fixed checks use precompiled
 * patterns, and expressions passed in by callers are compiled on each call.
 */
package tv.douyu.misc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input checks (e-mail, mainland mobile number) and regular-expression helpers for danmu text.
 */
public class ValidateUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** Eleven digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** An emoticon code inside a danmu, e.g. "[emot:dy101]". */
    private static final Pattern EMOTICON = Pattern.compile("\\[emot:\\w+\\]");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /** How many times regex matches in text. */
    public static int countMatches(String regex, String text) {
        if (text == null) {
            return 0;
        }
        // Compiled on every call, so a malformed regex throws PatternSyntaxException. find counts
        // matches that do not overlap: "aa" in "aaa" gives 1.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** text with every match of regex taken out. */
    public static String removeMatches(String regex, String text) {
        if (text == null) {
            // A null text gives "" and not null.
            return "";
        }
        return Pattern.compile(regex).matcher(text).replaceAll("");
    }

    /** True when the danmu holds emoticon codes, so that it is not sent as a coloured danmu. */
    public static boolean requiresPlainDanmu(String content) {
        // find searches anywhere in the text, so one code is enough.
        return content != null && EMOTICON.matcher(content).find();
    }
}
