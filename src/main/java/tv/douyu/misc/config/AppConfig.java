/*
 * Holds app settings in a private SharedPreferences file named "AppConfig", reached through one
 * lazily created instance. saveUpdateInfo copies the values of an update reply into the file in
 * one commit. The getters read them back with per-key defaults, so each getter returns its default
 * until a reply or a setter has written that key. Switch values are stored as strings and count as
 * on only when equal to "1". The qie H5 value is kept only in memory.
 */
package tv.douyu.misc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.UpdateInfoBean;

public class AppConfig {

    // 应用渠道相关
    public static final String[] appStores = {"vivo", "anzhi", "ppzs"};
    public static final String[] payChannels = {"vivo", "oppo"};
    private static final String messageSwitchKey = "message_switch";
    private static final String shareSwitchKey = "share_switch";
    private static final String vivoAdKey = "vivo_ad";
    private static final String lbsRefreshKey = "lbs_refresh";
    /**
     * Created on the first getInstance call and bound to the application object rather than to an
     * activity.
     */
    private static AppConfig instance = null;
    private Context context = null;
    private SharedPreferences preferences;
    /**
     * Held only in this object, not in preferences, so getQieH5 returns null until saveUpdateInfo
     * has run in the current process.
     */
    private String qieH5;

    private AppConfig(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig(SoraApplication.getInstance());

        return instance;
    }

    public void saveUpdateInfo(UpdateInfoBean updateInfo) {
        MasterLog.c("dbg", "UpdateInfoBean: " + updateInfo.toString());
        qieH5 = updateInfo.getQieH5();
        // The share list is stored as a JSON string and turned back into a list by
        // getShareContent.
        String shareContent = JSON.toJSONString(updateInfo.getShare_content());
        // Putting a null value removes that key, so a field missing from the reply makes its
        // getter fall back to its default; commit writes synchronously before returning.
        preferences.edit()
                   .putString("danmuPrice", updateInfo.getBroadcast())
                   .putString("h5Ident", updateInfo.getH5Ident())
                   .putString("channelSwitch", updateInfo.getChannelSwitch())
                   .putString("eticketSwitch", updateInfo.getEticketSwitch())
                   .putString("avatarPrefixUrl", updateInfo.getAvatar_url())
                   .putString("share_content", shareContent)
                   .putString("delay_time", updateInfo.getDelayTime())
                   .putString("help_qq", updateInfo.getHelp_qq())
                   .putString("home_live_switch", updateInfo.getPlaySwitch())
                   .putString("wab_switch_tab", updateInfo.getWabSwitchTab())
                   .putString("wab_switch_order", updateInfo.getWabSwitchOrder())
                   .putString("aliredbag_switch", updateInfo.getAliRedPackageSwitch())
                   .commit();
    }


    public void setColorfulDanmaPrice(String price) {
        preferences.edit().putString("colorful_danma_price", price)
                   .commit();
    }

    public String getColorfulDanmaPrice() {
        return preferences.getString("colorful_danma_price", "");
    }

    public String getWabSwitchTab() {
        return preferences.getString("wab_switch_tab", "0");
    }

    public String getWabSwitchOrder() {
        return preferences.getString("wab_switch_order", "0");
    }

    public String getQieH5() {
        return qieH5;
    }

    public String getDanmuPrice() {
        return preferences.getString("danmuPrice", "");
    }

    public String getH5Ident() {
        return preferences.getString("h5Ident", "");
    }

    public String getChannelSwitch() {
        return preferences.getString("channelSwitch", "");
    }

    public String getEticketSwitch() {
        return preferences.getString("eticketSwitch", "");
    }

    public String getAvatarPrefixUrl() {
        return preferences.getString("avatarPrefixUrl", "");
    }

    public String getHelpQq() {
        return preferences.getString("help_qq", "100000001");
    }

    /**
     * 获取首页直播开关状态，默认为1
     */
    public String getHomeLiveSwitch() {
        return preferences.getString("home_live_switch", "1");
    }

    /**
     * 红包开关，默认为0
     */
    public String getAliRedbagSwitch() {
        return preferences.getString("aliredbag_switch", "0");
    }

    public boolean isVideoSwitchOn() {
        // Anything other than "1" counts as off, including a missing key.
        return TextUtils.equals("1", preferences.getString("video_switch", "0"));
    }

    public void setVideoSwitch(String value) {
        preferences.edit()
                   .putString("video_switch", value)
                   .commit();
    }

    public void disableFirstRankTip() {
        preferences.edit()
                   .putBoolean("first_rank_tip", false)
                   .commit();
    }

    public boolean isFirstRankTip() {
        // True until disableFirstRankTip has been called once; no method in this class sets it
        // back to true.
        return preferences.getBoolean("first_rank_tip", true);
    }

    /**
     * 获取分享内容
     */
    public List<String> getShareContent() {
        List<String> myContent;
        // An empty or missing value gives a new empty list; otherwise the stored JSON array is
        // parsed into strings.
        String content = preferences.getString("share_content", "");
        if (!TextUtils.isEmpty(content))
            myContent = JSONArray.parseArray(content, String.class);
        else
            myContent = new ArrayList<>();

        return myContent;
    }

    /**
     * 设置开播门槛
     */
    public void setStartLiveLevel(int level) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startLiveLv", level);
        editor.commit();
    }

    /**
     * 获取开播门槛
     */
    public int getStartLiveLevel() {
        return preferences.getInt("startLiveLv", 0);
    }

    /**
     * 直播开播延时时间（毫秒）
     */
    public int getDelayTime() {
        // Multiplies the parsed number by 1000 to get milliseconds: if parseIntCeil yields 3, the
        // result is 3000. The string is read and parsed twice, once for the log line and once for
        // the return.
        MasterLog.c("dbg", "delay_time: " + NumberUtils.parseIntCeil(preferences.getString("delay_time", "")) * 1000);

        return NumberUtils.parseIntCeil(preferences.getString("delay_time", "")) * 1000;
    }

    /**
     * 注册参数变化监听
     */
    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceListener) {
        // SharedPreferences keeps only a weak reference to the listener, so the caller must hold
        // its own reference or the listener may stop receiving changes.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void setUploadVideoSwitch(String value) {
        preferences.edit()
                   .putString("upload_video_switch", value)
                   .commit();
    }

    public boolean isUploadVideoSwitchOn() {
        String value = preferences.getString("upload_video_switch", "");
        return TextUtils.equals(value, "1");
    }

    public boolean setMessageSwitch(String value) {
        // Returns the result of commit, which is true when the write reached storage.
        return preferences.edit()
                          .putString(messageSwitchKey, value)
                          .commit();
    }

    public boolean isMessageSwitchOn() {
        String value = preferences.getString(messageSwitchKey, "");
        return TextUtils.equals(value, "1");
    }

    public boolean setShareSwitch(String value) {
        return preferences.edit()
                          .putString(shareSwitchKey, value)
                          .commit();
    }

    public boolean isVivoAdOn() {
        String value = preferences.getString(vivoAdKey, "");
        return TextUtils.equals(value, "1");
    }

    public boolean isDisabledByDefault() {
        // Always false; it reads nothing from preferences.
        return false;
    }

    public void setVivoAd(String value) {
        // apply writes asynchronously and returns nothing, unlike the commit-based setters above.
        preferences.edit()
                   .putString(vivoAdKey, value)
                   .apply();
    }

    public String getLbsRefresh() {
        // Gives "30" when no value has been stored.
        return preferences.getString(lbsRefreshKey, "30");
    }

    public void setLbsRefresh(String value) {
        preferences.edit()
                   .putString(lbsRefreshKey, value)
                   .apply();
    }

}
