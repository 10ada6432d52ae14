/*
 * Wraps one private SharedPreferences file behind typed getters and setters, so every screen and
 * recorder reads the same stored values through a lazily created singleton. Each getter supplies
 * its own default when the key has never been written. Each setter writes one key with apply, so
 * the next read sees the new value at once while the disk write happens in the background. Nothing
 * is cached in this object: each call asks the application for the preference file again.
 */
package com.dy.live.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dy.live.utils.FileUtil;

import tv.douyu.base.SoraApplication;

/**
 * The broadcaster's settings (beauty values, definition and bitrates, danmu helper filters,
 * local recording, tips shown), kept in one preference file.
 */
public class AppConfigManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppConfigManager instance;

    /**
     * Renaming this file name or any key below makes the stored values unreachable, and the
     * getters then fall back to their defaults.
     */
    private static final String PREFS = "live_app_config";

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * Uses the application context, so it works from any screen and does not depend on an
     * activity. Android returns the same preferences object for the same name.
     */
    private SharedPreferences prefs() {
        return SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /**
     * Each setter opens its own editor, so changing several values means several separate writes,
     * not one atomic write.
     */
    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- beauty filter (landscape values, and the "New" ones of the portrait filter) ----

    public int getBeautyR() { return getInt("beauty_r", 50); }
    /**
     * All eight beauty values default to 50 until first set. The landscape keys and the "_new"
     * keys are separate, so changing one filter leaves the other alone.
     */
    public void setBeautyR(int value) { putInt("beauty_r", value); }
    public int getBeautyG() { return getInt("beauty_g", 50); }
    public void setBeautyG(int value) { putInt("beauty_g", value); }
    public int getBeautyB() { return getInt("beauty_b", 50); }
    public void setBeautyB(int value) { putInt("beauty_b", value); }
    public int getBeautyA() { return getInt("beauty_a", 50); }
    public void setBeautyA(int value) { putInt("beauty_a", value); }

    public int getBeautyRNew() { return getInt("beauty_r_new", 50); }
    public void setBeautyRNew(int value) { putInt("beauty_r_new", value); }
    public int getBeautyGNew() { return getInt("beauty_g_new", 50); }
    public void setBeautyGNew(int value) { putInt("beauty_g_new", value); }
    public int getBeautyBNew() { return getInt("beauty_b_new", 50); }
    public void setBeautyBNew(int value) { putInt("beauty_b_new", value); }
    public int getBeautyANew() { return getInt("beauty_a_new", 50); }
    public void setBeautyANew(int value) { putInt("beauty_a_new", value); }

    /** The landscape filter values in R, G, B, A order. */
    public int[] getFilterValues() {
        // Builds a new array on each call from four preference reads, so callers may change it
        // without touching the stored values.
        return new int[]{getBeautyR(), getBeautyG(), getBeautyB(), getBeautyA()};
    }

    /** The portrait filter values in R, G, B, A order. */
    public int[] getPortraitFilterValues() {
        return new int[]{getBeautyRNew(), getBeautyGNew(), getBeautyBNew(), getBeautyANew()};
    }

    /**
     * Defaults to true, so the beauty filter is on for a user who never changed it. Mirroring,
     * below, defaults to off.
     */
    public boolean isBeautyToggle() { return getBoolean("beauty_toggle", true); }
    public void setBeautyToggle(boolean on) { putBoolean("beauty_toggle", on); }

    public boolean isKeyMirrorMode() { return getBoolean("mirror_mode", false); }
    public void setKeyMirrorMode(boolean on) { putBoolean("mirror_mode", on); }

    // ---- picture and bitrate ----

    /** The definition's label ("超清", "高清" or "普清"). */
    public String getDefinition() { return getString("definition", LiveDefinition.SUPER.getLabel()); }
    /**
     * Stores the label, not the enum name. getDefinition falls back to SUPER's label, which
     * ConfigSettingsActivity also treats as the default.
     */
    public void setDefinition(LiveDefinition definition) { putString("definition", definition.getLabel()); }

    /** Camera live bitrate in Kbps. */
    public int getCameraBps() { return getInt("camera_bps", 1024); }
    public void setCameraBps(int bps) { putInt("camera_bps", bps); }

    /** Screen live bitrate in Kbps and frame rate. */
    public int getScreenBps() { return getInt("screen_bps", 1024); }
    public int getScreenFps() { return getInt("screen_fps", 20); }

    /**
     * The preview and video sizes both default to 1280x720, the same size CameraParamManager looks
     * for at the super definition.
     */
    public int getPreviewWidth() { return getInt("preview_width", 1280); }
    public int getPreviewHeight() { return getInt("preview_height", 720); }

    public int getVideoWidth() { return getInt("video_width", 1280); }
    public int getVideoHeight() { return getInt("video_height", 720); }
    public int getVideoFps() { return getInt("video_fps", 30); }
    public int getVideoBitrate() { return getInt("video_bitrate", 1200); }

    /** 1 for a portrait recording, anything else for landscape. */
    public int getVodOrientation() { return getInt("vod_orientation", 0); }

    // ---- local copy of the live video ----

    public boolean isCameraVideoToggle() { return getBoolean("camera_video", false); }

    /** The folder the local copies of lives are written to. */
    public String getSavePath() { return FileUtil.getVideoDir(); }

    // ---- danmu helper filters ----

    public boolean getDhFilterToggle() { return getBoolean("dh_filter", false); }
    /**
     * Each danmu helper value lives under its own key and stays false or 0 until it is set.
     */
    public void setDhFilterToggle(boolean on) { putBoolean("dh_filter", on); }

    public boolean getDhVibrateToggle() { return getBoolean("dh_vibrate", false); }
    public void setDhVibrateToggle(boolean on) { putBoolean("dh_vibrate", on); }

    public int getDhMinRank() { return getInt("dh_min_rank", 0); }
    public void setDhMinRank(int value) { putInt("dh_min_rank", value); }
    public int getDhMinDeserve() { return getInt("dh_min_deserve", 0); }
    public void setDhMinDeserve(int value) { putInt("dh_min_deserve", value); }
    public int getDhStatusLimit() { return getInt("dh_status_limit", 0); }
    public void setDhStatusLimit(int value) { putInt("dh_status_limit", value); }
    public int getDhMinYuwan() { return getInt("dh_min_yuwan", 0); }
    public void setDhMinYuwan(int value) { putInt("dh_min_yuwan", value); }
    /**
     * Read and written as a float, unlike the int thresholds around it. This key must always be
     * written with putFloat, because reading a value of another type with getFloat throws.
     */
    public float getDhMinYuchi() { return prefs().getFloat("dh_min_yuchi", 0f); }
    public void setDhMinYuchi(float value) { prefs().edit().putFloat("dh_min_yuchi", value).apply(); }

    public boolean isShieldToggle() { return getBoolean("shield_toggle", false); }
    public void setShieldToggle(boolean on) { putBoolean("shield_toggle", on); }
    /**
     * Each of the three keyword slots has its own key and defaults to the empty string until set.
     */
    public String getShieldKey1() { return getString("shield_key1", ""); }
    public void setShieldKey1(String key) { putString("shield_key1", key); }
    public String getShieldKey2() { return getString("shield_key2", ""); }
    public void setShieldKey2(String key) { putString("shield_key2", key); }
    public String getShieldKey3() { return getString("shield_key3", ""); }
    public void setShieldKey3(String key) { putString("shield_key3", key); }

    // ---- state and tips ----

    public int getVerticalCateId() { return getInt("vertical_cate_id", 0); }
    /**
     * Stored as an int, matching the int tag_id of VerticalCateBean; it is 0 until set.
     */
    public void setVerticalCateId(int id) { putInt("vertical_cate_id", id); }

    /** The day (midnight, in milliseconds) the cover was last checked. */
    public long getCoverCheckDay() { return prefs().getLong("cover_check_day", 0L); }
    /**
     * Stored as a long. The getter returns 0 before the first check, which is earlier than any
     * real day.
     */
    public void setCoverCheckDay(long day) { prefs().edit().putLong("cover_check_day", day).apply(); }

    public String getDeviceUuid() { return getString("device_uuid", ""); }
    public void setDeviceUuid(String uuid) { putString("device_uuid", uuid); }

    public boolean isFirstLaunch() { return getBoolean("first_launch", true); }
    /**
     * Defaults to true, so it reports a first launch until setFirstLaunch(false) is called.
     */
    public void setFirstLaunch(boolean first) { putBoolean("first_launch", first); }

    public void setLiving(boolean living) { putBoolean("living", living); }

    /**
     * Inverts the stored flag, so the tip shows until setOrientationTipShown is called once.
     * Nothing here sets it back.
     */
    public boolean shouldShowOrientationTip() { return !getBoolean("orientation_tip_shown", false); }
    public void setOrientationTipShown() { putBoolean("orientation_tip_shown", true); }
}
