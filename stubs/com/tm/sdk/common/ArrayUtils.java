/* Stand-in for the carrier-flow proxy SDK's array helper (vendor SDK, not served): the items of a JSON array as
 * strings. */
package com.tm.sdk.common;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public static String[] fromJsonArray(JSONArray array) {
        List<String> list = toStringList(array);
        return list.toArray(new String[list.size()]);
    }
}
