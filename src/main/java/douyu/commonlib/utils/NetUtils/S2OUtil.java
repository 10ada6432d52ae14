/*
 * Static wrappers over fastjson's parseObject and parseArray that return null for null or empty
 * input instead of parsing it.
 */
package douyu.commonlib.utils.NetUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Turns the JSON text of a server answer into objects (String to Object) with fastjson.
 */
public class S2OUtil {

    /**
     * @return the object, or null for empty text
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        // Text that is not valid JSON is not caught here, so fastjson's exception reaches the
        // caller.
        return JSON.parseObject(json, clazz);
    }

    /**
     * @return the list, or null for empty text
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }
}
