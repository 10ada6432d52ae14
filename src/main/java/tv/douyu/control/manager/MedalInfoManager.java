/*
 * Reads one field of a medal level from a JSON table saved in the "MedalInfo" preferences and
 * always returns a string, never null. The three string getters all go through getField, which
 * parses the saved table again on every call, so a newly saved table is seen at once. getMedalIcon
 * alone picks a drawable from the level and reads nothing stored. One instance is shared and keeps
 * only the application context.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import plugin.tv.douyu.android.R;

/**
 * Looks up the room medals (fan titles) by their level key in the medal table kept in the
 * "MedalInfo" preferences: {"level": {"pic": badge url, "gold": gift total, "name": title}}.
 * A level that is not in the table gives "".
 */
public class MedalInfoManager {
    private static MedalInfoManager instance;

    private final Context context;

    private MedalInfoManager(Context context) {
        // The application context is kept so that the shared instance does not hold on to the
        // Activity that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized MedalInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new MedalInfoManager(context);
        }
        return instance;
    }

    /**
     * Every failure becomes "": an empty level, no saved table, unparsable JSON, a missing level
     * or a missing field. Example: with the table {"2":{"gold":"500"}}, field "gold" of level "2"
     * gives "500", while level "5" gives "" because getJSONObject returns null.
     */
    private String getField(String level, String field) {
        if (TextUtils.isEmpty(level)) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("MedalInfo", Context.MODE_PRIVATE);
        String table = sp.getString("medal_info", "");
        if (TextUtils.isEmpty(table)) {
            return "";
        }
        try {
            JSONObject medal = JSON.parseObject(table).getJSONObject(level);
            String value = medal == null ? null : medal.getString(field);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** The badge picture address of a medal level. */
    public String getMedalInfo(String level) {
        return getField(level, "pic");
    }

    /**
     * The fan-title badge drawn in the chat for a medal level: "1" bronze, "2" silver, "3" gold;
     * any other level gets the plain medal.
     */
    public int getMedalIcon(String level) {
        if ("1".equals(level)) {
            return R.drawable.fans_bronze;
        } else if ("2".equals(level)) {
            return R.drawable.fans_silver;
        } else if ("3".equals(level)) {
            return R.drawable.fans_gold;
        }
        return R.drawable.icon_medal;
    }

    /** The gift total (in 鱼翅) a medal level asks for. */
    public String getMedalScore(String level) {
        return getField(level, "gold");
    }

    /** The fan title of a medal level. */
    public String getMedalFansName(String level) {
        return getField(level, "name");
    }
}
