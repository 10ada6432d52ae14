/*
 * Keeps the server's level table as one JSON string in the "RankInfo" preferences and parses it on
 * each lookup to return the entry for a level. The other methods parse a level string with
 * NumberUtils.parseIntCeil and map it to drawable ids, colour groups or yes/no checks by bands of
 * ten.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RankInfoBean;

public class RankInfoManager {
    private static RankInfoManager instance;
    private Context context;

    private RankInfoManager() {
    }

    public static RankInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new RankInfoManager();
            // Only the first call sets the context, and it stores the application context, so the
            // singleton never holds on to an activity.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void saveRankInfo(String info) {
        SharedPreferences sp = context.getSharedPreferences("RankInfo", Context.MODE_PRIVATE);
        MasterLog.g("tag", "rank_info:" + info);
        // commit() writes synchronously and replaces the whole stored table with the new string.
        sp.edit().putString("rank_info", info)
                .commit();
    }

    /**
     * Returns a new empty bean when rankLevel is empty or when any parse or lookup step throws;
     * for example, with a table of {"15":{...}} and rankLevel "15" the bean is parsed from that
     * inner object, while "16" hits a missing key, is caught, and returns the empty bean.
     */
    public RankInfoBean getRankInfo(String rankLevel) {
        RankInfoBean rankBean = new RankInfoBean();
        if (!TextUtils.isEmpty(rankLevel)) {
            SharedPreferences sp = context.getSharedPreferences("RankInfo", Context.MODE_PRIVATE);
            String rankInfo = sp.getString("rank_info", "");
            try {
                JSONObject data = JSON.parseObject(rankInfo);
                rankBean = JSON.parseObject(data.getJSONObject(rankLevel).toJSONString(), RankInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MasterLog.g("tag", "rank_info:" + rankBean.medalPic);
        }

        return rankBean;
    }

    public String getMedalPic(String rankLevel) {
        RankInfoBean bean = getRankInfo(rankLevel);
        // getMedalPic and getLevelName both reparse the whole stored table on every call.
        return bean == null ? null : bean.medalPic;
    }

    /**
     * 是否是10、20、30……60级
     */
    public boolean isTenthLevel(String rankLevel) {
        // Level 0 also passes, since 0 % 10 is 0.
        int lev = NumberUtils.parseIntCeil(rankLevel);
        return lev % 10 == 0;
    }

    /**
     * 获取角标图标资源id
     */
    public int getTopLevelIcon(String rankLevel) {
        int level = NumberUtils.parseIntCeil(rankLevel);
        // -100 is returned for levels below 10 and above 60; for example, 35 gives top_level_30_39
        // and 61 gives -100.
        int resId = -100;
        if (level >= 10 && level < 20)
            resId = R.drawable.top_level_10_19;
        else if (level >= 20 && level < 30)
            resId = R.drawable.top_level_20_29;
        else if (level >= 30 && level < 40)
            resId = R.drawable.top_level_30_39;
        else if (level >= 40 && level < 50)
            resId = R.drawable.top_level_40_49;
        else if (level >= 50 && level < 60)
            resId = R.drawable.top_level_50_59;
        else if (level == 60)
            resId = R.drawable.top_level_60;

        return resId;
    }


    public int getUpGradeIcon(String rankLevel) {
        int resId = R.drawable.up_grade_10;
        int level = NumberUtils.parseIntCeil(rankLevel);
        // The else chain belongs to the inner if, so the bands are (10,20], (20,30], (30,40],
        // (40,50]; for example, 21 gives up_grade_30, while 10 or below and 51 or above keep
        // up_grade_10.
        if (level > 10)
            if (level <= 20)
                resId = R.drawable.up_grade_20;
            else if (level <= 30)
                resId = R.drawable.up_grade_30;
            else if (level <= 40)
                resId = R.drawable.up_grade_40;
            else if (level <= 50)
                resId = R.drawable.up_grade_50;

        return resId;
    }

    /**
     * 获取等级对应的颜色组
     */
    public int[] getRankColors(String rankLevel) {

        // Bands are below 10, 10 to 19 in steps of ten up to 50 to 59, and 60 or above, each
        // giving a three-element colour array.
        int level = NumberUtils.parseIntCeil(rankLevel);
        int[] result;
        if (level < 10) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else if (level < 20) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else if (level < 30) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else if (level < 40) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else if (level < 50) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else if (level < 60) {
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};
        } else
            result = new int[]{Color.parseColor(""), Color.parseColor(""), Color.parseColor("")};

        return result;
    }

    /**
     * 是否是20级或以上
     */
    public boolean isLevelTwentyOrAbove(String rankLevel) {
        int lev = NumberUtils.parseIntCeil(rankLevel);
        return lev >= 20;
    }

    public int getWelcomeIcon(String rankLevel) {
        int level = NumberUtils.parseIntCeil(rankLevel);
        int resId;
        // Every level below 30, including levels below 20, gets icon_welcome_20, and 50 and above
        // get icon_welcome_50.
        if (level < 30)
            resId = R.drawable.icon_welcome_20;
        else if (level < 40)
            resId = R.drawable.icon_welcome_30;
        else if (level < 50)
            resId = R.drawable.icon_welcome_40;
        else
            resId = R.drawable.icon_welcome_50;

        return resId;
    }

    /** The name of a level, from the stored level table. */
    public String getLevelName(String rankLevel) {
        RankInfoBean bean = getRankInfo(rankLevel);
        // Returns an empty string instead of null when the level has no entry or no name.
        return bean == null || bean.name == null ? "" : bean.name;
    }
}
