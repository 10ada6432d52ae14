/* Stand-in for the security SDK's JSON codec (vendor SDK, not served): hands on to fastjson. */
package com.alipay.jsoncodec;

import com.alibaba.fastjson.JSON;

public class JsonCodec {

    public static Object fromJson(String json, Class<?> type) {
        return JSON.parseObject(json, type);
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
