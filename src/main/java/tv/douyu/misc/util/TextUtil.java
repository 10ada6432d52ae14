/*
 * Replaces the entities literally, one kind after another in table order, working on a copy of the
 * text.
 */
package tv.douyu.misc.util;

/**
 * Normalises the texts that beans receive from the server: null becomes "" and the HTML entities
 * the server escapes are turned back into their characters.
 */
public class TextUtil {

    private static final String[][] ENTITIES = {
            {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&#39;", "'"}, {"&apos;", "'"},
            {"&nbsp;", " "}, {"&amp;", "&"}
    };

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // Without '&' no entity can be present, so the text is returned unchanged and no copies
        // are made.
        if (text.indexOf('&') < 0) {
            return text;
        }
        String result = text;
        // "&amp;" comes last, so "&amp;lt;" becomes "&lt;" and not "<".
        for (String[] entity : ENTITIES) {
            // String.replace takes no regex and replaces every occurrence.
            result = result.replace(entity[0], entity[1]);
        }
        return result;
    }
}
