/*
 * Parses numeric text with fallbacks and turns numbers into display strings. The parsers return 0
 * or a caller default for empty, null or unparsable input, and the int and long ones round up with
 * Math.ceil. The distance and weight formatters pick a unit by size, build decimals with
 * BigDecimal, then drop trailing zeros through stripTrailingZeros. formatNumber and formatDecimal
 * wrap stripTrailingZeros and trimToOneDecimal with a null guard, and the random helpers make a
 * new Random on each call.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Random;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

/**
 * 数字处理相关方法集合
 */
public class NumberUtils {

    public static int parseIntCeil(String num) {
        return parseIntCeilOrDefault(num, 0);
    }

    /**
     * 向上取整
     */
    public static int parseIntCeilOrDefault(String num, int defaultNum) {
        // Empty or null text returns defaultNum without parsing. Otherwise the text is parsed as a
        // double and rounded up: "2.1" gives 3, "-2.5" gives -2, and "abc" keeps defaultNum.
        // Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE through the
        // double-to-int conversion.
        int result = defaultNum;
        if (!TextUtils.isEmpty(num)) {
            try {
                result = Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(num)))).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Both plain parsers return 0 for empty, null or unparsable text, with no rounding.
     */
    public static float parseFloatSafe(String num) {
        float result = 0.0f;
        if (!TextUtils.isEmpty(num)) {
            try {
                result = Float.parseFloat(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static double parseDoubleSafe(String num) {
        double result = 0.0f;
        if (!TextUtils.isEmpty(num)) {
            try {
                result = Double.parseDouble(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Works like parseIntCeil but for long, with 0 as the fallback; "1000.2" gives 1001.
     */
    public static long parseLongCeil(String number) {
        long result = 0L;
        if (!TextUtils.isEmpty(number)) {
            try {
                result = Double.valueOf(Math.ceil(Double.valueOf(Double.parseDouble(number)))).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保留一位小数
     */
    public static String trimToOneDecimal(String value) {
        String result = value;
        try {
            // Keeps one digit after the dot and drops it when it is zero: "12.05" becomes "12.0"
            // and then "12". Text with nothing after the dot, such as "12.", throws inside
            // substring and comes back unchanged, as does null.
            result = value.substring(0, value.indexOf(".") + 2);
            if (result.charAt(result.length() - 1) == '0') {
                result = result.substring(0, result.indexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatDistance(String distance) {
        // The input is rounded up first. Values under 1000 always show 1km. Values up to 9999999
        // are divided by 1000 to two places half-up, so "1234" gives 1.23km and "2500" gives
        // 2.5km. From 10000000 the value is divided by 10000000 with the 万 unit, so "10000000"
        // gives 1万km. Unparsable text becomes 0 and shows 1km.
        long disNum = parseLongCeil(distance);
        String result = null;
        if (disNum < 1000) {
            result = "1km";
        } else if (disNum < 10000000) {
            result = new BigDecimal(String.valueOf(disNum)).divide(new BigDecimal(String.valueOf(1000)), 2, BigDecimal.ROUND_HALF_UP).toString();
            result = stripTrailingZeros(result) + "km";
        } else {
            result = new BigDecimal(String.valueOf(disNum)).divide(new BigDecimal(String.valueOf(10000000)), 2, BigDecimal.ROUND_HALF_UP).toString();
            result = stripTrailingZeros(result) + "万km";
        }

        return result;
    }

    /**
     * The input is a weight in grams; the range is chosen from the
     * ceiling but the division uses the raw string, so "1500" gives "1.5kg" while a non-numeric
     * string can throw in BigDecimal.
     */
    public static String formatWeight(String weight) {
        //经验值 : 1g*1000 = 1000 1g*1000*1000 = 1000000
        long weightUnit = parseLongCeil(weight);
        String result = null;
        if (weightUnit < 1000) {//小于1kg
            result = weightUnit + "g";
        } else if (weightUnit < 1000000) {//小于1t
            // ROUND_FLOOR truncates: "999.2" rounds up to 1000 for the range test and shows
            // 0.999kg, and "1234567" shows 1.23t.
            result = new BigDecimal(String.valueOf(weight)).divide(new BigDecimal(String.valueOf(1000)), 3, BigDecimal.ROUND_FLOOR).toString();
            result = stripTrailingZeros(result) + "kg";
        } else {//非常大
            result = new BigDecimal(String.valueOf(weight)).divide(new BigDecimal(String.valueOf(1000000)), 2, BigDecimal.ROUND_FLOOR).toString();
            result = stripTrailingZeros(result) + "t";
        }

        return result;
    }

    public static String formatWithCommas(long num) {
        StringBuilder numStr = new StringBuilder();
        numStr.append(num);
        int length = numStr.length();
        if (length > 3) {
            // Commas go in from the right end toward the left, so later inserts do not shift
            // positions already handled: 1234567 becomes 1234,567 and then 1,234,567.
            for (int i = length - 3; i > 0; i -= 3) {
                numStr.insert(i, ",");
            }
        }
        return numStr.toString();
    }

    public static String formatCompactCount(int count) {
        // The test is strictly greater than 10000, so 10000 itself prints as is. 12345 prints 1.2
        // followed by the unit_ten_thousand string. String.format uses the default locale for the
        // decimal sign.
        if (count > 10000) {
            return String.format("%2.1f", (double) count / 10000) +
                    SoraApplication.getInstance().getString(R.string.unit_ten_thousand);
        } else {
            return String.valueOf(count);
        }
    }

    public static String formatCompactLong(long count) {
        // Unlike formatCompactCount, 10000 already switches to the compact form, giving 1.0万, and
        // the unit is a fixed literal.
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.format("%2.1f", (double) count / 10000) + "万";
        }
    }

    /**
     * 去除字符串数值末尾的零
     */
    public static String stripTrailingZeros(String value) {
        // Only values whose dot is past index 0 are touched, so "100" keeps its zeros. "12.500"
        // becomes "12.5", and "12.00" becomes "12." and then "12".
        if (value.indexOf(".") > 0) {
            value = value.replaceAll("0+?$", "");//去掉多余的0
            value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return value;
    }

    /**
     * 随机概率
     * @param percent 0-100
     */
    public static boolean randomChance(int percent) {
        // nextInt(100) returns 0 to 99, so percent 30 is true for 30 of the 100 values; 0 or less
        // is never true and 100 or more always is.
        return new Random().nextInt(100) < percent;
    }


    public static String padTwoDigits(int value) {

        // Negative values collapse to 00, 0 to 9 gain a leading zero, and 10 or more print as is,
        // so 7 gives 07 and 123 gives 123.
        if (value < 0) {
            return "00";
        }

        switch (value) {
            case 0: {
                return "00";
            }
            case 1: {
                return "01";
            }
            case 2: {
                return "02";
            }
            case 3: {
                return "03";
            }
            case 4: {
                return "04";
            }
            case 5: {
                return "05";
            }
            case 6: {
                return "06";
            }
            case 7: {
                return "07";
            }
            case 8: {
                return "08";
            }
            case 9: {
                return "09";
            }
            default: {
                return value + "";
            }

        }
    }

    /**
     * 生成随机数 左闭右闭区间
     */
    public static int randomInRange(int min, int max) {
        // Produces max - min + 1 values starting at min: min 3 and max 5 give nextInt(3) plus 3,
        // that is 3, 4 or 5. If max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    /*
     * The names the callers use for the conversions above.
     */

    /** A number text without trailing zeros after the dot ("12.50" gives "12.5"). */
    public static String formatNumber(String value) {
        return value == null ? "" : stripTrailingZeros(value);
    }

    /** At most one decimal, without a trailing zero ("12.34" gives "12.3", "12.0" gives "12"). */
    public static String formatDecimal(String value) {
        if (value == null) {
            return "";
        }
        // Text without a dot comes back unchanged instead of going to trimToOneDecimal.
        return value.indexOf('.') < 0 ? value : trimToOneDecimal(value);
    }
}
