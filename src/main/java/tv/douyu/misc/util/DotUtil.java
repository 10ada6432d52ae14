/*
 * Builds the small JSON objects attached to tracking points. Most builders fill a fresh
 * HashMap<String, String> with short keys such as pos, rid, tid, type or em, then serialize it
 * with fastjson's JSON.toJSONString, so calls share no state and can run in any order. Ints and
 * booleans are converted to strings first. Most builders take a zero-based position and write it
 * one-based, but a few write it as given. Only sendSearchResultDot hands its JSON to PointManager
 * itself; the rest return the string, and two helpers inspect the current player activity to fill
 * player type or room id.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 埋点数据生成工具
 */
public class DotUtil {

    /**
     * Collects the device description: the UMENG_CHANNEL manifest metadata as the channel code,
     * the device id, Build brand and model, the SDK level as a number string under osv (for
     * example "28", not a release name), and screen resolution and size from DeviceUtils.
     */
    public static String buildDeviceInfo() {
        SoraApplication context = SoraApplication.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("chan_code", Util.getMetaData(context, "UMENG_CHANNEL"));
        map.put("imei", DeviceUtils.getDeviceId2(context));
        map.put("br", Build.BRAND);
        map.put("mod", Build.MODEL);
        map.put("os", "android");
        map.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        map.put("res", DeviceUtils.getScreenResolution());
        map.put("size", String.valueOf(DeviceUtils.getScreenInches(context)));
        return JSON.toJSONString(map);
    }

    /**
     * Reads the stored newVersion value through ShardPreUtils and wraps it as a single ver entry.
     */
    public static String buildNewVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getDefaultString("newVersion"));
        return JSON.toJSONString(map);
    }

    /**
     * Both entries are default strings from ShardPreUtils, each looked up by the key text shown.
     */
    public static String buildVersionAndError() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getDefaultString("newVersion"));
        map.put("em", ShardPreUtils.getInstance().getDefaultString("文件下载失败"));
        return JSON.toJSONString(map);
    }

    /**
     * The position is zero-based, so position 0 becomes pos "1". pg is fixed at "0" and rpos at
     * "1". A null or empty subRt falls back to "0" and a null or empty rt to "10", so both keys
     * are always present.
     */
    public static String buildRoomClickParams(String roomId, String subRt, String rt, int position, String tabId) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(position + 1));
        map.put("pg", "0");
        map.put("rid", roomId);
        map.put("rpos", "1");
        map.put("sub_rt", TextUtils.isEmpty(subRt) ? "0" : subRt);
        map.put("rt", TextUtils.isEmpty(rt) ? "10" : rt);
        map.put("tid", tabId);
        return JSON.toJSONString(map);
    }

    /**
     * Maps the share target to its tracking name and wraps it under type. A Type with no case here
     * leaves an empty string, and a null type throws NullPointerException from the switch.
     */
    public static String buildShareTypeParams(UMShareHandler.Type type) {
        String shareType = "";
        switch (type) {
            case WECHAT_CIRCLE:
                shareType = "moment";
                break;
            case WECHAT:
                shareType = "weixin";
                break;
            case SINA:
                shareType = "sinawb";
                break;
            case QQ:
                shareType = "qq";
                break;
            case QZONE:
                shareType = "qzone";
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("type", shareType);
        return JSON.toJSONString(map);
    }

    /**
     * Holds the same table as buildShareTypeParams but returns the bare name, so QZONE gives
     * "qzone". A new Type has to be added to both switches.
     */
    public static String getShareTypeName(UMShareHandler.Type type) {
        String shareType = "";
        switch (type) {
            case WECHAT_CIRCLE:
                shareType = "moment";
                break;
            case WECHAT:
                shareType = "weixin";
                break;
            case SINA:
                shareType = "sinawb";
                break;
            case QQ:
                shareType = "qq";
                break;
            case QZONE:
                shareType = "qzone";
                break;
        }
        return shareType;
    }

    /**
     * Writes the message under em; buildEmParams builds the same object.
     */
    public static String buildErrorMsgParams(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("em", msg);
        return JSON.toJSONString(map);
    }

    /**
     * Reads the arguments as key, value, key, value. The 1-based counter i makes odd positions set
     * the pending key and even positions store str[i-1] under it. ("a","1","b","2") gives a→1,
     * b→2. An odd count such as ("a","1","b") drops the trailing key, and a repeated key keeps its
     * last value. Null or no arguments return an empty string, not "{}".
     */
    public static String buildKeyValueParams(String... str) {
        String dot = "";
        if (str != null && str.length != 0) {
            Map<String, String> map = new HashMap<>();
            String key = "";
            for (int i = 1; i <= str.length; i++) {
                if (i % 2 == 1) {
                    key = str[i - 1];
                } else {

                    map.put(key, str[i - 1]);
                }
            }

            dot = JSON.toJSONString(map);
        }

        return dot;
    }

    /**
     * Returns an empty string rather than "{}" for a null or empty map; buildDotParams(Map)
     * delegates here.
     */
    public static String mapToJson(Map map) {
        return map == null || map.size() == 0 ? "" : JSON.toJSONString(map);
    }

    /**
     * A null bean gives an empty string. Type "1" puts getPC's text into yw unchanged and leaves
     * yc empty. Any other type leaves yw empty and puts getPC divided by 100 into yc through
     * formatFloat, so getPC must then parse as a float. em is added only for a non-empty message.
     */
    public static String buildGiftParams(GiftBean bean, String msg) {
        String dot = "";
        if (bean == null) {
            return dot;
        }

        Map<String, String> map = new HashMap<>();
        map.put("gfid", bean.getId());
        if ("1".equals(bean.getType())) {
            map.put("yw", bean.getPC());
            map.put("yc", "");

        } else {
            map.put("yw", "");
            map.put("yc", formatFloat(Float.valueOf(bean.getPC()) / 100));
        }

        if (!TextUtils.isEmpty(msg)) {
            map.put("em", msg);
        }
        dot = JSON.toJSONString(map);
        return dot;
    }

    /**
     * Drops the fraction only when the value is whole: 1000/100 = 10.0 gives "10", while 150/100 =
     * 1.5 gives "1.5". The int from Math.round is widened to float for the comparison.
     */
    public static String formatFloat(float point){
        if (Math.round(point) - point == 0) {
            return String.valueOf((long) point);
        }
        return String.valueOf(point);
    }

    /**
     * Each key is written only when its argument is non-null, so an empty string is still written.
     * With all four arguments null the result is "{}".
     */
    public static String buildIdParams(String cid, String tid, String pos, String rid) {
        Map<String, String> map = new HashMap<>();
        if (cid != null) {
            map.put("cid", cid);
        }

        if (tid != null) {
            map.put("tid", tid);
        }

        if (pos != null) {
            map.put("pos", pos);
        }

        if (rid != null) {
            map.put("rid", rid);
        }

        return JSON.toJSONString(map);
    }

    public static String buildEmParams(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    public static String buildTypeParams(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return JSON.toJSONString(map);
    }

    public static String buildTypeEmParams(String type, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("em", msg);
        return JSON.toJSONString(map);
    }

    /**
     * This builder and those below that take an int pos write it one-based, so pos 2 becomes "3".
     * The exceptions are the search-hit, player and video builders, which write it as given.
     */
    public static String buildPosTidParams(int pos, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos+1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidParams(int pos, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildTidParams(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidTidParams(int pos, String rid, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildPosPgTidParams(int pos, int pg, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        // pg is written as given, unlike pos.
        map.put("pg", String.valueOf(pg));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildClassPosTidParams(String clazz, int pos, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", clazz);
        map.put("pos", String.valueOf(pos + 1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildClassPosTidRidParams(String clazz, int pos, String tid, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", clazz);
        map.put("pos", String.valueOf(pos + 1));
        map.put("tid", tid);
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildPosTitleParams(int pos, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos+1));
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidTitleParams(int pos, String rid, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos+1));
        map.put("rid", rid);
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    /**
     * type is "2" when isTypeTwo is true and "1" otherwise. The next two builders use the same
     * rule.
     */
    public static String buildRetyTypeParams(int rety, boolean isTypeTwo) {
        Map<String, String> map = new HashMap<>();
        map.put("rety", String.valueOf(rety));
        map.put("type", String.valueOf(isTypeTwo ? 2 : 1));
        return JSON.toJSONString(map);
    }

    public static String buildTypeFlagParams(boolean isTypeTwo) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(isTypeTwo ? 2 : 1));
        return JSON.toJSONString(map);
    }

    public static String buildTypeMsgParams(int msg, boolean isTypeTwo) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(isTypeTwo ? 2 : 1));
        map.put("msg", String.valueOf(msg));
        return JSON.toJSONString(map);
    }

    public static String buildTidChildPosParams(String tid, String child, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("child", child);
        map.put("pos", String.valueOf(pos + 1));
        return JSON.toJSONString(map);
    }

    /**
     * Only tid is guarded against null; child and rid are put as passed.
     */
    public static String buildTidChildPosRidParams(String tid, String child, String rid, int pos) {
        Map<String, String> map = new HashMap<>();
        if (tid != null) {
            map.put("tid", tid);
        }

        map.put("child", child);
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildChildPosParams(String child, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("child", child);
        map.put("pos", String.valueOf(pos+1));
        return JSON.toJSONString(map);
    }

    /**
     * Unlike the builders, this sends the dot itself: sort goes under sot, type under type, and
     * the JSON goes to PointManager under the event name click_result_type|page_search.
     */
    public static void sendSearchResultDot(int sort, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("sot", String.valueOf(sort));
        map.put("type", type);
        PointManager.getInstance().dot("click_result_type|page_search", JSON.toJSONString(map));
    }

    public static String buildSotParams(int sot) {
        Map<String, String> map = new HashMap<>();
        map.put("sot", String.valueOf(sot));

        return JSON.toJSONString(map);
    }

    /**
     * pos is written as given, not plus one, and also decides is_hit: it is "1" for pos up to 5
     * and "0" above. So pos 5 gives "1" and pos 6 gives "0".
     */
    public static String buildSearchHitParams(int pos, String rid, String kv, int sot, String sClassify) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos));
        map.put("rid", rid);
        map.put("kv", kv);
        map.put("is_hit", String.valueOf(pos > 5 ? 0 : 1));
        map.put("sot", String.valueOf(sot));
        map.put("s_classify", sClassify);

        return JSON.toJSONString(map);
    }

    /**
     * Same keys as buildSearchHitParams without is_hit and s_classify, but here pos is shifted to
     * one-based.
     */
    public static String buildPosRidKvSotParams(int pos, String rid, String kv, int sort) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos+1));
        map.put("rid", rid);
        map.put("kv", kv);
        map.put("sot", String.valueOf(sort));

        return JSON.toJSONString(map);
    }

    public static String buildNameParams(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        return JSON.toJSONString(map);
    }

    /**
     * Turns the pay-way number into a channel name: 1 is alipay, 2 weixin and 3 unionpay. 0 or any
     * other value leaves payway empty. em is skipped only for a null msg, so an empty message is
     * still written.
     */
    public static String buildPayParams(int payway, String msg, String cost) {
        Map<String, String> map = new HashMap<>();
        String payChannel = "";
        switch (payway) {
            case 0:
                break;
            case 1:
                payChannel = "alipay";
                break;
            case 2:
                payChannel = "weixin";
                break;
            case 3:
                payChannel = "unionpay";
                break;
        }

        map.put("payway", payChannel);
        map.put("cost", cost);
        if (msg != null) {
            map.put("em", msg);
        }

        return JSON.toJSONString(map);
    }


    /**
     * Reads the room id from whichever player activity the context is: getRoomId for
     * PlayerActivity, getCurrentRoomId for MobilePlayerActivity. Any other context, or null, gives
     * an empty string.
     */
    public static String getPlayerPageId(Context context) {
        String rid = "";
        if(context != null) {
            if (context instanceof PlayerActivity) {
                rid = ((PlayerActivity) context).getRoomId();

            } else if (context instanceof MobilePlayerActivity) {
                rid = ((MobilePlayerActivity) context).getCurrentRoomId();
            }
        }

        return rid;
    }

    /**
     * MobilePlayerActivity maps to "1". PlayerActivity maps to "2" in landscape and "3" otherwise,
     * checked through DeviceUtils.isLandscape at call time. Any other context gives "". instanceof
     * is false for null, so no null check is needed.
     */
    public static String getPlayerType(Context context) {
        String type = "";
        if (context instanceof PlayerActivity) {
            type = DeviceUtils.isLandscape() ? "2" : "3";

        } else if (context instanceof MobilePlayerActivity) {
            type = "1";
        }

        return type;
    }


    /**
     * pos is written as given here. type comes from getPlayerType, so a non-player context writes
     * an empty type.
     */
    public static String buildPlayerMdseParams(Context context, int pos, String mdseId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerType(context));
        map.put("pos", pos + "");
        map.put("mdse_id", mdseId);
        return JSON.toJSONString(map);
    }

    /**
     * A null history bean still writes cid and rid, as empty strings.
     */
    public static String buildPlayerHistoryParams(Context context, int pos, LiveHistoryBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerType(context));
        map.put("pos", pos + "");

        String cid = bean != null ? bean.cateId : "";
        map.put("cid", cid);

        String rid = bean != null ? bean.roomId : "";
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildTypeIntParams(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        return JSON.toJSONString(map);
    }

    public static String buildAdParams(String type, String name, String ad_id, String jurl) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("name", name);
        map.put("ad_id", ad_id);
        map.put("jurl", jurl);

        return JSON.toJSONString(map);
    }

    /**
     * type is always written. cid, li_type, pos and rid are written only when non-empty, so null
     * and "" are treated alike.
     */
    public static String buildLiveParams(String type, String cid, String liType, String pos, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        if (!TextUtils.isEmpty(cid))
            map.put("cid", cid);

        if (!TextUtils.isEmpty(liType))
            map.put("li_type", liType);

        if (!TextUtils.isEmpty(pos))
            map.put("pos", pos);

        if (!TextUtils.isEmpty(rid))
            map.put("rid", rid);

        return JSON.toJSONString(map);
    }

    /**
     * Same as buildLiveParams without rid. The three wrappers below pass null for the fields they
     * omit, so buildTypeCidParams("a", "") writes only type.
     */
    public static String buildOptionalLiveParams(String type, String cid, String liType, String pos) {

        return buildLiveParams(type, cid, liType, pos, null);
    }


    public static String buildTypeOnlyParams(String type){
        return buildOptionalLiveParams(type, null, null, null);
    }

    public static String buildTypeCidParams(String type, String cid){
        return buildOptionalLiveParams(type, cid, null, null);
    }

    public static String buildTypeCidPosParams(String type, String cid, String pos){
        return buildOptionalLiveParams(type, cid, null, pos);
    }

    /**
     * pos is written as given, and each other field is left out when null or empty.
     */
    public static String buildVideoParams(int pos, String vid, String rt, String rpos, String subRt, String stat) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos));
        if (!TextUtils.isEmpty(vid))
            map.put("vid", vid);
        if (!TextUtils.isEmpty(rt))
            map.put("rt", rt);
        if (!TextUtils.isEmpty(rpos))
            map.put("rpos", rpos);
        if (!TextUtils.isEmpty(subRt))
            map.put("sub_rt", subRt);
        if (!TextUtils.isEmpty(stat))
            map.put("stat", stat);
        return JSON.toJSONString(map);
    }

    /*
     * The names the screens use for the builders above.
     */

    public static String buildDotParams(Map map) {
        // The Map form returns JSON, or an empty string for a null or empty map.
        return mapToJson(map);
    }

    public static String buildDotParams(Context context) {
        // The Context form returns the bare room id from getPlayerPageId, not JSON.
        return getPlayerPageId(context);
    }

    /** The ranking dots: date range type, category, tag, rank (1-based) and room; null ones left out. */
    private static String buildRankMap(String dateType, String cid, String tid, String rank, String rid, String utype) {
        // Only null is skipped, so an empty string is still written; buildLiveParams, by contrast,
        // also drops empty strings.
        Map<String, String> map = new HashMap<>();
        putIfNotNull(map, "type", dateType);
        putIfNotNull(map, "cid", cid);
        putIfNotNull(map, "tid", tid);
        putIfNotNull(map, "rank", rank);
        putIfNotNull(map, "rid", rid);
        putIfNotNull(map, "utype", utype);
        return JSON.toJSONString(map);
    }

    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * These four wrappers pass null for the keys they don't carry, so buildUtypeParams writes only
     * type, cid and utype.
     */
    public static String buildRankParams(String dateType, String cid, String tid, String rank) {
        return buildRankMap(dateType, cid, tid, rank, null, null);
    }

    public static String buildRoomParams(String dateType, String cid, String tid, String rank, String rid) {
        return buildRankMap(dateType, cid, tid, rank, rid, null);
    }

    public static String buildUtypeParams(String dateType, String cid, String utype) {
        return buildRankMap(dateType, cid, null, null, null, utype);
    }

    public static String buildTypeCateParams(String dateType, String cid) {
        return buildRankMap(dateType, cid, null, null, null, null);
    }
}
