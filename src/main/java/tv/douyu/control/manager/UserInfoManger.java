/*
 * Keeps the signed-in user's profile, SSO tokens and counters in two SharedPreferences files, and
 * turns them into display strings and checks. A lazily created singleton opens "Config" and
 * "DY_user_info" once. saveUser, saveUserStatus and saveToken write to these files, and most
 * getters read "Config" with an empty-string, zero or false default. The request token is built
 * from fields that saveToken writes into Config, so it stays empty until tokens have been saved.
 * logout wipes both files and then tells other modules that the user is gone.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.dy.video.VideoTransCodeService;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DYMessageUtil;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.bean.UserStatusBean;
import tv.douyu.model.ssobean.ShortToken;
import tv.douyu.model.ssobean.SsoTokenBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.BaseEvent;

public class UserInfoManger implements SHARE_PREF_KEYS {

    /**
     * The one shared instance, created on the first getInstance call and reused afterwards.
     */
    private static UserInfoManger instance = null;
    private SharedPreferences configPrefs;
    private SharedPreferences userPrefs;
    /**
     * Held only in memory through isFlagSet and setFlag; it is never written to preferences, so it
     * starts false whenever a new instance is built.
     */
    private boolean sessionFlag;

    private UserInfoManger() {
        configPrefs = SoraApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE);
        userPrefs = SoraApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoManger getInstance() {
        if (instance == null) {
            instance = new UserInfoManger();
        }
        return instance;
    }

    /**
     * Returns the cached Config file, or looks it up again if the field is null; the private
     * constructor sets both fields.
     */
    public SharedPreferences getConfigPrefs() {
        if (configPrefs == null) {
            return SoraApplication.getInstance().getSharedPreferences("Config", Context.MODE_PRIVATE);
        }
        return configPrefs;
    }

    public SharedPreferences getUserPrefs() {
        if (userPrefs == null) {
            return SoraApplication.getInstance().getSharedPreferences("DY_user_info", Context.MODE_PRIVATE);
        }
        return userPrefs;
    }

    public boolean isFlagSet() {
        return sessionFlag;
    }

    public void setFlag(boolean f) {
        sessionFlag = f;
    }


    /*
     * 用户信息
     */

    public String getUid() {
        return getConfigString("uid");
    }

    /**
     * Returns false for a null or empty uid even when no one is signed in and the stored uid is
     * also "", so "" never counts as the current user.
     */
    public boolean isCurrentUser(String uid) {
        return !TextUtils.isEmpty(uid) && getUid().equals(uid);
    }

    /**
     * Writes every profile field in one editor and applies it asynchronously. Token keys are left
     * alone, so the sign-in state survives. The level goes under the key "lever", which
     * getLevelString reads, and the location is stored as a fastjson JSON string.
     */
    public void saveUser(UserBean userBean) {
        SharedPreferences.Editor edit = getConfigPrefs().edit();
        edit.putString("uid", userBean.getUid())
                .putString("username", userBean.getUsername())
                .putString("nickname", userBean.getNickname())
                .putString("email", userBean.getEmail())
                .putString("lastlogin", userBean.getLastlogin())
                .putString("avatar", userBean.getAvatar_big())
                .putString("qq", userBean.getUserQQ())
                .putString("gold1", userBean.getUserGold())
                .putString("yu_ci", userBean.getYu_ci())
                .putInt("lever", userBean.getLever())
                .putBoolean("is_full_lv", userBean.isFullLever())
                .putString("current_score", userBean.getCurrent_score())
                .putString("next_score", userBean.getNext_score())
                .putString("mobile_phone", userBean.getUserPhone())
                .putString("phone_status", userBean.getPhone_status())
                .putString("email_status", userBean.getEmail_status())
                .putString("follow", userBean.getUserFollow())
                .putString("has_room", userBean.getHas_room())
                .putString("ident", userBean.getIdent())
                .putString("ident_status", userBean.getIdent_status())
                .putString("birthday", userBean.getBirthday())
                .putString("sex", userBean.getSex())
                .putString("location", JSONObject.toJSONString(userBean.getLocation()));
        edit.apply();
    }

    /**
     * 保存用户状态相关内容
     *
     * @param userStatusBean 用户状态数据
     */
    public void saveUserStatus(UserStatusBean userStatusBean) {
        // A null bean leaves the stored flags as they are; otherwise only these three keys are
        // overwritten.
        if (userStatusBean == null) {
            return;
        }
        SharedPreferences.Editor edit = getConfigPrefs().edit();
        edit.putString("phone_status", userStatusBean.getPhoneStatus())
                .putString("ident_status", userStatusBean.getIdentStatus())
                .putString("has_room", userStatusBean.getHasRoom());
        edit.apply();
    }


    /*
     * 用户 SSO 鉴权相关
     */

    public void saveTokens(SsoTokenBeans ssoTokenBeans) {
        // The app token goes to Config (type 1) and the room token to DY_user_info (type 2); the
        // argument itself must not be null because it is dereferenced here.
        SsoTokenBean appToken = ssoTokenBeans.getAppToken();
        SsoTokenBean roomToken = ssoTokenBeans.getRoomToken();
        saveToken(1, appToken);
        saveToken(2, roomToken);
    }

    // prefsType 1: Config 存储, 2: DY_user_info 存储
    public void saveToken(int prefsType, SsoTokenBean ssoTokenBean) {
        // A missing token is skipped, so saveTokens still stores the app token when the room token
        // is absent.
        if (ssoTokenBean == null) {
            return;
        }
        ShortToken shortToken = ssoTokenBean.getShortToken();
        SharedPreferences.Editor edit = null;
        // Any prefsType other than 1 or 2 leaves the editor null, and nothing is written.
        switch (prefsType) {
            case 1:
                edit = getConfigPrefs().edit();
                break;
            case 2:
                edit = getUserPrefs().edit();
                break;
        }
        if (edit != null) {
            // The short token is dereferenced, so a non-null bean must carry one. "uid" is written
            // here as well, which means Config's uid comes from the token as well as from
            // saveUser.
            edit.putString("long_token", ssoTokenBean.getLongToken())
                    .putString("uid", shortToken.getUid())
                    .putString("short_token", shortToken.getShortToken())
                    .putString("biz_type", shortToken.getBizType())
                    .putString("long_token_id", shortToken.getLongTokenId())
                    .putString("client_type", shortToken.getClientType())
                    .putString("expire_in", shortToken.getExpireIn());
            // commit writes synchronously, so buildTokenString, called just below, already sees
            // the new values; the message-module login runs only if the write succeeded.
            boolean commited = edit.commit();
            // 登陆、切换用户成功后通知消息模块
            if (prefsType == 1 && commited) {
                // Only Config writes trigger the message login; room tokens saved to DY_user_info
                // do not.
                DYMessageUtil.login(SoraApplication.getInstance(), UserInfoManger.getInstance().buildTokenString(), DeviceUtils.getAppUuid());
            }
        }
    }


    /**
     * A single "token" parameter whose value is empty when no uid is stored.
     */
    public List<ParameterBean> buildParameterList() {
        List<ParameterBean> params = new ArrayList<ParameterBean>();
        params.add(new ParameterBean("token", buildTokenString()));
        return params;
    }

    /**
     * Joins five Config fields with underscores. For example, uid 123, biz_type 1, short_token
     * abc, client_type 0 and long_token_id 9 give "123_1_abc_0_9". A missing field leaves an empty
     * segment between the underscores, and no uid gives "".
     */
    public String buildTokenString() {
        String tokenStr;
        if (TextUtils.isEmpty(getConfigString("uid"))) {
            tokenStr = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(getConfigString("uid")).append("_")
                    .append(getConfigString("biz_type")).append("_")
                    .append(getConfigString("short_token")).append("_")
                    .append(getConfigString("client_type")).append("_")
                    .append(getConfigString("long_token_id"));
            tokenStr = builder.toString();
        }
        return tokenStr;
    }

    public String getLongToken() {
        return getConfigString("long_token");
    }

    /**
     * Absent keys return "", 0 or false, never null, so callers can compare results without null
     * checks.
     */
    public String getConfigString(String key) {
        return getConfigPrefs().getString(key, "");
    }

    public long getConfigLong(String key) {
        return getConfigPrefs().getLong(key, 0);
    }

    public int getConfigInt(String key) {
        return getConfigPrefs().getInt(key, 0);
    }

    public boolean getConfigBoolean(String key) {
        return getConfigPrefs().getBoolean(key, false);
    }

    /**
     * Order matters here. The recharge state is dropped first, then both files are cleared, then
     * event 12 is posted, so subscribers already read the cleared values. After that, uploads and
     * transcodes stop and the message module logs out.
     */
    public void logout() {
        FirstRechargeManager.getInstance().logout();

        SharedPreferences.Editor editor = getConfigPrefs().edit();
        // clear wipes every key in Config, not only the profile: shield lists, danmu card,
        // login_state and the rest all go too.
        editor.clear().apply();
        editor = getUserPrefs().edit();
        editor.clear().apply();

        // apply makes the cleared values visible in memory at once, even though the disk write
        // finishes later.
        BaseEvent baseEvent = new BaseEvent(12);
        EventBus.getDefault().post(baseEvent);

        VideoUploadService.stopUpload(SoraApplication.getInstance());
        VideoTransCodeService.requestRemoveAll();

        DYMessageUtil.logout(SoraApplication.getInstance());
    }

    public boolean hasNickname() {
        return !TextUtils.isEmpty(getConfigString("nickname"));
    }

    /**
     * The level is stored as an int, so a missing value reads as "0".
     */
    public String getLevelString() {
        return String.valueOf(getConfigInt("lever"));
    }

    public String getRankName() {
        return RankInfoManager.getInstance(SoraApplication.getInstance()).getLevelName(getLevelString());
    }

    public String getExpireIn() {
        return getConfigString("expire_in");
    }

    /**
     * A full level shows "100%". Otherwise the result is "current/next", e.g. "350/1000"; with
     * neither key stored it is just "/".
     */
    public String getScoreText() {
        String scoreCur = getConfigString("current_score");
        String scoreNext = getConfigString("next_score");
        if (getConfigBoolean("is_full_lv")) {
            return "100%";
        } else {
            return scoreCur + "/" + scoreNext;
        }
    }

    /**
     * Percentage of the way to the next level, truncated by the int cast. For example, 350 of 1000
     * gives 35, and 2 of 3 gives 66. A full level returns 100.
     */
    public int getScoreProgress() {
        String scoreCur = getConfigString("current_score");
        String scoreNext = getConfigString("next_score");
        if (getConfigBoolean("is_full_lv")) {
            return 100;
        } else {
            // Checking next_score for zero before dividing keeps an absent or zero target from
            // producing a division by zero; such a target yields 0.
            if (NumberUtils.parseIntCeil(scoreNext) != 0) {
                return (int) (NumberUtils.parseDoubleSafe(scoreCur) * 100 / NumberUtils.parseDoubleSafe(scoreNext));
            } else {
                return 0;
            }
        }
    }

    /**
     * Unlike getScoreText, a full level shows the bare current score instead of "100%".
     */
    public String getScoreSimpleText() {
        String scoreCur = getConfigString("current_score");
        String scoreNext = getConfigString("next_score");
        if (!getConfigBoolean("is_full_lv")) {
            return scoreCur + "/" + scoreNext;
        } else {
            return scoreCur;
        }
    }

    public boolean isPhoneBound() {

        // True only when the stored status is exactly "1"; an absent key reads "" and gives false.
        return TextUtils.equals("1", getConfigString("phone_status"));
    }

    public boolean isEmailBound() {
        return TextUtils.equals("1", getConfigString("email_status"));
    }

    /**
     * Needs both has_room "1" and ident_status "2", whereas isCertified checks ident_status alone.
     */
    public boolean isIdentVerified() {

        return TextUtils.equals("1", getConfigPrefs().getString("has_room", ""))
                && TextUtils.equals("2", getConfigPrefs().getString("ident_status", ""));
    }

    public int getPersonalLetterCount() {
        return NumberUtils.parseIntCeil(getConfigString("PersonalLetterCount"));
    }

    public int getYuWanTaskCount() {
        return NumberUtils.parseIntCeil(getConfigString("YuWanTaskCount"));
    }

    /**
     * Gold is stored as a string under "gold1" and parsed here each time it is read.
     */
    private long getGoldLong() {
        return NumberUtils.parseLongCeil(getConfigString("gold1"));
    }

    /**
     * Reads, adds and writes back the value. For example, stored "120" plus 30 becomes "150"; a
     * negative count subtracts.
     */
    public void addGold(long goldCount) {
        setGold(String.valueOf(getGoldLong() + goldCount));
    }

    private void setGold(String gold) {
        setStringValue("gold1", gold);
    }

    public String getYuCiFormatted() {
        return NumberUtils.formatNumber(getConfigString("yu_ci"));
    }

    /**
     * Above 10,000,000 the value is shown in units of ten thousand: 12,345,678 becomes 1234.5678
     * before formatting, followed by the unit string. Exactly 10,000,000 is shown plainly.
     */
    public String getGoldText() {
        long gold = getGoldLong();
        // Dividing by 10000 always ends in a finite decimal, so this BigDecimal.divide without a
        // rounding mode cannot throw.
        if (gold > 10000 * 1000) {
            return NumberUtils.formatDecimal(new BigDecimal(String.valueOf(gold))
                    .divide(new BigDecimal(String.valueOf(10000))).toString())
                    + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            return gold + "";
        }
    }

    /**
     * Same as getGoldText with a lower limit of 100,000. For example, 150,000 becomes 15 before
     * formatting, plus the unit.
     */
    public String getGoldTextShort() {
        long gold = getGoldLong();
        if (gold > 10000 * 10) {
            return NumberUtils.formatDecimal(new BigDecimal(String.valueOf(gold))
                    .divide(new BigDecimal(String.valueOf(10000))).toString())
                    + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            return gold + "";
        }
    }

    /**
     * commit stores the card count and id synchronously; the bean must not be null.
     */
    public void saveDanmuCard(ColorDanmuBean bean) {
        getConfigPrefs().edit().putString("danmu_card", bean.getCnt()).putString("danmu_card_id", bean.getPid()).commit();
    }

    /**
     * Defaults to "0" rather than the "" that getConfigString returns.
     */
    public String getDanmuCard() {
        return getConfigPrefs().getString("danmu_card", "0");
    }

    public String getDanmuCardId() {
        return getConfigPrefs().getString("danmu_card_id", "0");
    }

    /**
     * The value is parsed as a double. Above 100,000 it is shown in ten-thousand units, like
     * getGoldTextShort. Otherwise it goes to formatNumber as a double string, e.g. 500 is passed
     * as "500.0".
     */
    public String getYuCiText() {
        double countInt = NumberUtils.parseDoubleSafe(getConfigString("yu_ci"));
        BigDecimal bigDecimal = new BigDecimal(countInt);
        if (countInt > 10000 * 10) {
            return NumberUtils.formatDecimal(bigDecimal.divide(new BigDecimal(String.valueOf(10000))).toString())
                    + SoraApplication.getInstance().getResources().getString(R.string.unit_ten_thousand);
        } else {
            return NumberUtils.formatNumber(String.valueOf(countInt));
        }
    }

    /**
     * These setters all apply asynchronously to Config; the new value is readable at once through
     * the getters.
     */
    public void setIntValue(String key, int value) {
        getConfigPrefs().edit().putInt(key, value).apply();
    }

    public void setStringValue(String key, String value) {
        getConfigPrefs().edit().putString(key, value).apply();
    }

    public void setLongValue(String key, long value) {
        getConfigPrefs().edit().putLong(key, value).apply();
    }

    /**
     * 通过昵称来判断是否相等
     */
    public boolean isNickname(String nickName) {
        // Exact, case-sensitive match against the stored nickname; null or empty never matches.
        return !TextUtils.isEmpty(nickName) && nickName.equals(getConfigString("nickname"));
    }

    /**
     * 检测余额
     */
    public boolean checkBalance(String price, String flag) {
        // Missing or unparsable values go through parseFloatSafe; flag must be non-null because
        // equals is called on it.
        float yucli = parseFloatValue(getConfigString("yu_ci"));
        float gold1 = parseFloatValue(getConfigString("gold1"));
        float consumeValue = parseFloatValue(price);
        // Flag "1" compares the price directly with gold1.
        if (flag.equals("1")) {
            if (gold1 >= consumeValue)
                return true;
            else {
                return false;
            }
        } else {
            // Any other flag compares against yu_ci at one hundredth of the price, e.g. price
            // "500" needs a yu_ci of at least 5.
            if (yucli >= consumeValue / 100)
                return true;
            else {
                return false;
            }
        }
    }

    private float parseFloatValue(String value) {
        return NumberUtils.parseFloatSafe(value);
    }

    /**
     * Reads DY_user_info, where saveToken type 2 puts the room token fields.
     */
    public String getUserString(String key) {
        return getUserPrefs().getString(key, "");
    }


    /**
     * 获取用户uid
     */
    public String getUidValue() {
        return getConfigString("uid");
    }

    /**
     * 获取用户昵称
     */
    public String getNicknameValue() {
        return getConfigString("nickname");
    }

    /**
     * 获取用户头像地址
     */
    public String getAvatarUrl() {
        return getConfigString("avatar");
    }

    public String getLongTokenValue() {
        return getUserString("long_token");
    }

    /**
     * The guard reads uid from Config, but the five segments come from DY_user_info. With a Config
     * uid and an empty user file, the result is "____".
     */
    public String getFullToken() {
        return TextUtils.isEmpty(getUidValue()) ? "" :
                getUserString("uid") + "_" +
                        getUserString("biz_type") + "_" +
                        getUserString("short_token") + "_" +
                        getUserString("client_type") + "_" +
                        getUserString("long_token_id");
    }

    /*
     * The names the screens use for the values and checks above.
     */

    /** Signed in: a user id and a long token are stored. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getConfigString("uid")) && !TextUtils.isEmpty(getConfigString("long_token"));
    }

    public boolean needLogin() {
        return !isLogin();
    }

    /** The 鱼丸 balance the server reported after a gift. */
    public void updateBalance(long balance) {
        // Overwrites gold1 with the given value, unlike addGold, which adds to it.
        setGold(String.valueOf(balance));
    }

    public boolean isCertified() {
        return TextUtils.equals("2", getConfigString("ident_status"));
    }

    /** Whether a nickname is in the user's shielded list ("shield_names", comma-separated). */
    public boolean isNameShielded(String nickname) {
        return inList("shield_names", nickname);
    }

    /** Whether a user id is in the user's shielded list ("shield_uids", comma-separated). */
    public boolean isUidShielded(String uid) {
        return inList("shield_uids", uid);
    }

    /**
     * Splits the stored value on commas and looks for an exact match, without trimming, so "a, b"
     * does not contain "b". A null or empty value is never found.
     */
    private boolean inList(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : getConfigString(key).split(",")) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device clock must be set (not before 2017), or the signed requests of the login are
     * refused by the server.
     */
    public boolean isLocalTimeValid() {
        return System.currentTimeMillis() >= 1483228800000L;
    }

    /**
     * Both flags live in Config, so logout clears them along with everything else.
     */
    public void setLoginState(boolean loggedIn) {
        getConfigPrefs().edit().putBoolean("login_state", loggedIn).apply();
    }

    public void setPasswordChanged(boolean changed) {
        getConfigPrefs().edit().putBoolean("password_changed", changed).apply();
    }

    /** The signed-in anchor's own room as far as it is stored (room id, nickname). */
    public com.dy.live.bean.RoomBean getRoomBean() {
        // Only the id and nickname are filled in; the id is "" when no "room_id" is stored.
        com.dy.live.bean.RoomBean roomBean = new com.dy.live.bean.RoomBean();
        roomBean.setId(getConfigString("room_id"));
        roomBean.setNick(getNicknameValue());
        return roomBean;
    }

    /**
     * has_room is written by both saveUser and saveUserStatus, so the latest of the two wins.
     */
    public boolean hasAppliedRoom() {
        return TextUtils.equals("1", getConfigString("has_room"));
    }
}
