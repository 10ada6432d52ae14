package tv.douyu.misc.util;

/**
 * 统一管理shared preference 的key值
 */
public class SharePreferenceKey {

    /**
     * 搜索页介绍是否已经显示过
     */
    public static final String SEARCH_INTRO_POPUP_SHOWN = "search_intro_popup_has_shown";

    /**
     * 今日最热数据 json string cache
     */
    public static final String SEARCH_INTRO_TODAY_HOT_CACHE = "search_intro_today_hot_cache";

    /**
     * 今日最热数据的cache time
     */
    public static final String SEARCH_INTRO_TODAY_HOT_CACHE_TIME = "search_intro_today_hot_cache_time";


}
