/* Stand-in for the carrier-flow proxy SDK's region table (vendor SDK, not served): province names by the
 * two-digit province code of GB/T 2260, which operator names carry (e.g. "...北京..."). */
package com.tm.sdk.report;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RegionCodes {

    public static final Map<String, String> REGION_NAMES;

    static {
        Map<String, String> names = new HashMap<String, String>();
        names.put("11", "北京");
        names.put("12", "天津");
        names.put("13", "河北");
        names.put("14", "山西");
        names.put("15", "内蒙古");
        names.put("21", "辽宁");
        names.put("22", "吉林");
        names.put("23", "黑龙江");
        names.put("31", "上海");
        names.put("32", "江苏");
        names.put("33", "浙江");
        names.put("34", "安徽");
        names.put("35", "福建");
        names.put("36", "江西");
        names.put("37", "山东");
        names.put("41", "河南");
        names.put("42", "湖北");
        names.put("43", "湖南");
        names.put("44", "广东");
        names.put("45", "广西");
        names.put("46", "海南");
        names.put("50", "重庆");
        names.put("51", "四川");
        names.put("52", "贵州");
        names.put("53", "云南");
        names.put("54", "西藏");
        names.put("61", "陕西");
        names.put("62", "甘肃");
        names.put("63", "青海");
        names.put("64", "宁夏");
        names.put("65", "新疆");
        REGION_NAMES = Collections.unmodifiableMap(names);
    }

    private RegionCodes() {
    }
}
