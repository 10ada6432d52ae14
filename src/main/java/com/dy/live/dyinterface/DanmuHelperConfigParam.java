/*
 * Keys and defaults for danmu helper settings: a minimum rank with levels 0 to 3, a status limit
 * (default 200, code 201), vibrate and filter toggles (both off by default), minimum-value keys, a
 * dp width and a scale.
 */
package com.dy.live.dyinterface;

public interface DanmuHelperConfigParam {

    String KEY_MIN_RANK = "dh_minRank";
    int RANK_LEVEL_0 = 0;
    int RANK_LEVEL_1 = 1;
    int RANK_LEVEL_2 = 2;
    int RANK_LEVEL_3 = 3;

    String KEY_STATUS_LIMIT = "dh_status_limit";
    int CODE_LIMIT_201 = 201;

    String KEY_VIBRATE_TOGGLE = "dh_vibrate_toggle";

    String KEY_V_MIN_YUWAN = "dh_v_min_yuwan";
    String KEY_V_MIN_YUCHI = "dh_v_min_yuchi";
    String KEY_MIN_DESERVE = "dh_minDeserve";

    int DEFAULT_RANK = 0;
    int DEFAULT_LIMIT = 200;

    String KEY_FILTER_TOGGLE = "dh_filter_toggle";

    boolean DEFAULT_VIBRATE = false;
    boolean DEFAULT_FILTER = false;

    int DEFAULT_WIDTH_DP = 520;

    float DEFAULT_SCALE = 50;

}
