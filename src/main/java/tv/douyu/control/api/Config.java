/*
 * Keeps player, danmaku and video-window settings in one process-wide instance backed by the
 * private SharedPreferences file "Config". getInstance creates it once through loadFromPreferences
 * and stores the application context that saveToPreferences writes with. Setters change memory
 * only. Values reach storage when saveToPreferences runs, and among these methods only
 * resetVideoLine calls it. The nested classes hold int and float constants for the settings,
 * several of which match load defaults.
 */
package tv.douyu.control.api;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    /**
     * -1 is the load default for both screenLight and volume when no value was saved.
     */
    protected float screenLight;
    protected float volume;

    protected int danmakuDensity;
    protected int danmakuBorderStyle;
    protected int danmakuSize;
    private int danmakuPosition;
    protected boolean danmakuOn;
    protected float danmakuTransparency = 1.0f;
    protected boolean netWork;
    private boolean enableUploadMobileNetwork;
    /**
     * The initializers here and on danmakuTransparency (ASPECT_1 and 1.0f) are replaced on load,
     * whose defaults are ASPECT_0 and 0.8f. They hold only for a Config that was never loaded.
     */
    protected int videoAspectRatio = VideoAspectRatio.ASPECT_1;
    protected boolean isHardDecoder = false;
    protected boolean highQuality;
    private boolean gestureEnabled;
    private boolean autoListLoading = false;
    /**
     * loadFromPreferences doesn't read it either, so it is -1 in each new process until set.
     */
    private int previousLine = -1;
    private boolean categoryShowAll;
    private int videoResolutionState;//画质标识
    private int videoLine;//线路标识
    private boolean suspendOn = false;
    private long suspendTime;
    /**
     * Kept as a string; "0" is also the load default.
     */
    private String remindStatus = "0";
    private int videosResolution;
    private boolean videoFloatView;
    // 上次视频浮窗位置
    private int lastVideoX, lastVideoY;
    /**
     * Loaded as true when no value was saved.
     */
    private boolean firstCloseVideoTip;
    // 屏蔽礼物特效
    private boolean effectShielded;

    public boolean isEffectShielded() {
        return effectShielded;
    }

    public void setEffectShielded(boolean effectShielded) {
        this.effectShielded = effectShielded;
    }

    public int getVideoResolutionState() {
        return videoResolutionState;
    }

    public void setVideoResolutionState(int videoResolutionState) {
        this.videoResolutionState = videoResolutionState;
    }

    public int getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(int previousQuality) {
        this.previousLine = previousQuality;
    }

    public int getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(int videoLine) {
        this.videoLine = videoLine;
    }

    /**
     * Sets the line back to 0 and then persists every saved field, not only videoLine, so earlier
     * unsaved setter changes are written too.
     */
    public void resetVideoLine() {
        setVideoLine(0);
        saveToPreferences();
    }

    public boolean isCategoryShowAll() {
        return categoryShowAll;
    }

    public void setCategoryShowAll(boolean categoryShowAll) {
        this.categoryShowAll = categoryShowAll;
    }

    protected Context appContext;
    protected static Config instance;

    /**
     * Only the first call's context is used. It supplies the preferences to load and, through
     * getApplicationContext, the context kept for saving, so the instance keeps no Activity. Later
     * calls ignore the argument.
     */
    public static Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config().loadFromPreferences(context);
            // Set after loading, since loadFromPreferences reads from the passed context and
            // doesn't use appContext.
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }


    public boolean isHighQuality() {
        return highQuality;
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public int getVideoAspectRatio() {
        return videoAspectRatio;
    }

    public void setVideoAspectRatio(int videoAspectRatio) {
        this.videoAspectRatio = videoAspectRatio;
    }

    public boolean isFirstCloseVideoTip() {
        return firstCloseVideoTip;
    }

    public void setFirstCloseVideoTip(boolean firstCloseVideoTip) {
        this.firstCloseVideoTip = firstCloseVideoTip;
    }

    public int getLastVideoX() {
        return lastVideoX;
    }

    public void setLastVideoX(int lastVideoX) {
        this.lastVideoX = lastVideoX;
    }

    public int getLastVideoY() {
        return lastVideoY;
    }

    public void setLastVideoY(int lastVideoY) {
        this.lastVideoY = lastVideoY;
    }

    public void setAutoListLoading(boolean autoListLoading) {
        this.autoListLoading = autoListLoading;
    }

    public boolean isAutoListLoading() {
        return autoListLoading;
    }

    public float getDanmakuTransparency() {
        return danmakuTransparency;
    }

    public void setDanmakuTransparency(float danmakuTransparency) {
        this.danmakuTransparency = danmakuTransparency;
    }

    public float getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(float screenLight) {
        this.screenLight = screenLight;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public int getDanmakuBorderStyle() {
        return danmakuBorderStyle;
    }

    public void setDanmakuBorderStyle(int danmakuBorderStyle) {
        this.danmakuBorderStyle = danmakuBorderStyle;
    }

    public int getDanmakuDensity() {
        return danmakuDensity;
    }

    public void setDanmakuDensity(int danmakuDensity) {
        this.danmakuDensity = danmakuDensity;
    }

    public int getDanmakuSize() {
        return danmakuSize;
    }

    public void setDanmakuSize(int danmakuSize) {
        this.danmakuSize = danmakuSize;
    }

    public boolean isHardDecoder2() {
        return isHardDecoder;
    }

    public void setHardDecoder(boolean isHardDecoder) {
        this.isHardDecoder = isHardDecoder;
    }

    public boolean isDanmakuOn() {
        return danmakuOn;
    }

    public void setDanmakuOn(boolean danmakuOn) {
        this.danmakuOn = danmakuOn;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public boolean isEnableUploadMobileNetwork() {
        return enableUploadMobileNetwork;
    }

    public void setEnableUploadMobileNetwork(boolean enableUploadMobileNetwork) {
        this.enableUploadMobileNetwork = enableUploadMobileNetwork;
    }

    public int getDanmakuPosition() {
        return danmakuPosition;
    }

    public void setDanmakuPosition(int danmakuPosition) {
        this.danmakuPosition = danmakuPosition;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public boolean isVideoFloatView() {
        return videoFloatView;
    }

    public void setVideoFloatView(boolean videoFloatView) {
        this.videoFloatView = videoFloatView;
    }

    /**
     * @param isMgobile 播放器判断是否是wifi模式，默认是不是
     */
    public void setNetWork(boolean isMgobile) {
        this.netWork = isMgobile;
    }

    public boolean isSuspendOn() {
        return suspendOn;
    }

    public void setSuspendOn(boolean suspendOn) {
        this.suspendOn = suspendOn;
    }

    public long getSuspendTime() {
        return suspendTime;
    }

    public void setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public int getVideosResolution() {
        return videosResolution;
    }

    public void setVideosResolution(int videosResolution) {
        this.videosResolution = videosResolution;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    /**
     * Writes every persisted field in one edit with a synchronous commit. The keys must match
     * those in loadFromPreferences, and previousLine and effectShielded are not saved.
     */
    public void saveToPreferences() {
        // Uses appContext, so it needs an instance from getInstance; a Config made with new has no
        // context here.
        appContext.getSharedPreferences("Config", Context.MODE_PRIVATE).edit()
                .putFloat("ScreenLight", getScreenLight())
                .putFloat("Volume", getVolume())
                .putFloat("DanmakuTransparency", getDanmakuTransparency())
                .putInt("DanmakuDensity", getDanmakuDensity())
                .putInt("DanmakuBorderStyle", getDanmakuBorderStyle())
                .putInt("DanmakuSize", getDanmakuSize())
                .putInt("DanmakuPosition", getDanmakuPosition())
                .putInt("VideoAspectRatio", getVideoAspectRatio())
                .putBoolean("IsHardDecoder2", isHardDecoder2())
                .putBoolean("IsHighQuality", isHighQuality())
                .putBoolean("IsNetWork", isNetWork())
                .putBoolean("EnableUploadMobileNetwork", isEnableUploadMobileNetwork())
                .putBoolean("GestureEnabled", isGestureEnabled())
                .putBoolean("AutoListLoading", isAutoListLoading())
                .putBoolean("category_show_all", isCategoryShowAll())
                .putBoolean("videoFloatView", isVideoFloatView())
                .putInt("video_resolution_state", getVideoResolutionState())
                .putInt("video_line", getVideoLine())
                .putBoolean("IsSuspendOn", isSuspendOn())
                .putLong("SuspendTime", suspendTime)
                .putString("RemindStatus", getRemindStatus())
                .putInt("videos_resolution", getVideosResolution())
                .putInt("lastVideoX", getLastVideoX())
                .putInt("lastVideoY", getLastVideoY())
                .putBoolean("firstCloseVideoTip", isFirstCloseVideoTip())
                .commit();
    }

    /**
     * Each key falls back to a default when absent. IsHighQuality, GestureEnabled, videoFloatView,
     * AutoListLoading and firstCloseVideoTip default to true, DanmakuSize to 16 and
     * DanmakuPosition to ROLLING. Returns this so getInstance can build and load in one
     * expression. Fields with no key here keep their initializers.
     */
    protected Config loadFromPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        setScreenLight(pref.getFloat("ScreenLight", -1f));
        setVolume(pref.getFloat("Volume", -1f));
        setDanmakuDensity(pref.getInt("DanmakuDensity", 1));
        setDanmakuTransparency(pref.getFloat("DanmakuTransparency", 0.8f));
        setDanmakuBorderStyle(pref.getInt("DanmakuBorderStyle", DanmakuBorderStyle.NONE));
        setDanmakuSize(pref.getInt("DanmakuSize", 16));
        setVideoAspectRatio(pref.getInt("VideoAspectRatio", VideoAspectRatio.ASPECT_0));
        setHardDecoder(pref.getBoolean("IsHardDecoder2", false));
        setHighQuality(pref.getBoolean("IsHighQuality", true));
        setNetWork(pref.getBoolean("IsNetWork", false));
        setEnableUploadMobileNetwork(pref.getBoolean("EnableUploadMobileNetwork", false));
        setDanmakuPosition(pref.getInt("DanmakuPosition", DanmakuPosition.ROLLING));
        setGestureEnabled(pref.getBoolean("GestureEnabled", true));
        setVideoFloatView(pref.getBoolean("videoFloatView", true));
        setAutoListLoading(pref.getBoolean("AutoListLoading", true));
        setCategoryShowAll(pref.getBoolean("category_show_all", false));
        setVideoResolutionState(pref.getInt("video_resolution_state", 0));
        setVideoLine(pref.getInt("video_line", 0));
        setSuspendOn(pref.getBoolean("IsSuspendOn", false));
        setSuspendTime(pref.getLong("SuspendTime", 900000));
        setRemindStatus(pref.getString("RemindStatus", "0"));
        // videos_resolution defaults to VideoAspectRatio.ASPECT_0, which is 0.
        setVideosResolution(pref.getInt("videos_resolution", VideoAspectRatio.ASPECT_0));
        setLastVideoX(pref.getInt("lastVideoX", 0));
        setLastVideoY(pref.getInt("lastVideoY", 0));
        setFirstCloseVideoTip(pref.getBoolean("firstCloseVideoTip", true));
        return this;
    }

    /**
     * Int levels for danmakuDensity; the load default 1 equals LEVEL_1.
     */
    public static class DanmakuDensity {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
    }

    /**
     * Values for danmakuBorderStyle; NONE is the load default.
     */
    public static class DanmakuBorderStyle {
        public static final int NONE = 0;
        public static final int OUTLINE = 1;
        public static final int SHADOW = 2;
        public static final int BOX = 3;
    }

    /**
     * Size values for danmakuSize; the load default is 16.
     */
    public static class DanmakuSize {
        public static final int SMALL = 12;
        public static final int MEDIUM = 22;
        public static final int LARGE = 32;
        public static final int XLARGE = 48;
    }

    /**
     * A value for danmakuTransparency; the load default is 0.8f.
     */
    public static class DanmakuTransparency {
        public static final float LOW = 0.15f;
    }

    /**
     * Values for danmakuPosition; ROLLING is the load default.
     */
    public static class DanmakuPosition {
        public static final int TOP = 8;
        public static final int BOTTOM = 9;
        public static final int ROLLING = 10;
    }

    /**
     * Values for videoAspectRatio; ASPECT_0 is its load default and also the default for
     * videos_resolution.
     */
    public static class VideoAspectRatio {
        public static final int ASPECT_0 = 0;
        public static final int ASPECT_1 = 1;
        public static final int ASPECT_2 = 2;
        public static final int ASPECT_3 = 3;
    }

    /**
     * LOW equals 0, the load default of videoResolutionState.
     */
    public static class VideoResolutionState {
        public static final int LOW = 0;
        public static final int MEDIUM = 1;
        public static final int HIGH = 2;
    }

    /**
     * LINE_0 equals both the video_line load default and the value resetVideoLine sets.
     */
    public static class VideoLine {
        public static final int LINE_0 = 0;
        public static final int LINE_1 = 1;
        public static final int LINE_2 = 2;
        public static final int LINE_3 = 3;
    }

}
