/*
 * Holds the server environment as mutable static fields: the API base address, a server level and
 * a non-production flag. switchEnvironment rewrites those three together for an ENV_ constant; any
 * other value leaves them unchanged. liveBaseUrl is not touched by it.
 */
package com.dy.live.utils;

/**
 *
 * 管理直播sdk需要用到的一些url以及环境设置
 */
public final class LiveTooParameters {

    /**
     * ############################################# 服务器环境设置相关常量  ###################################################
     */
    public static final int ENV_ONLINE = 0;
    /** 开发环境 */
    public static final int ENV_DEV = 1;
    /** 体验环境 */
    public static final int ENV_LIVE = 2;
    /** www */
    public static final int ENV_WWW = 3;
    /** 测试环境相关 */
    public static final int ENV_TEST = 4;
    /** 体验环境 */
    public static final int ENV_LIVE_ALT = 5;

    /**
     * Not applied by itself: the static fields start with the ENV_ONLINE values until
     * switchEnvironment is called.
     */
    public static final int DEFAULT_ENV = ENV_WWW;

    /**  非生产环境的标识 */
    public static int nonProductionFlag = 0;

    public static final int CLIENT_VERSION = 10229000;

    /** Passport服务器地址 */
    public static String liveBaseUrl = "https://live.passport.web-host.example/";
    /** API服务器地址 */
    public static String apiBaseUrl = "http://capi.cdn-host.example";

    /**
     * 服务器环境等级<br>
     * 1：线上环境<br>
     * 2：非线上环境
     */
    public static int serverLevel = 1;


    public static void switchEnvironment(int environment) {
        switch (environment) {
            case ENV_ONLINE:
                apiBaseUrl = "http://capi.cdn-host.example";
                serverLevel = 1;
                nonProductionFlag = 0;
                break;
            case ENV_DEV:
                apiBaseUrl = "http://www.dev.web-host.example";
                serverLevel = 2;
                nonProductionFlag = 1;
                break;
            case ENV_LIVE:
                apiBaseUrl = "http://live.web-host.example";
                serverLevel = 2;
                nonProductionFlag = 1;
                break;
            case ENV_WWW:
                apiBaseUrl = "http://www.web-host.example";
				serverLevel = 2;
				nonProductionFlag = 1;
                break;
            // Sets the same values as ENV_LIVE.
            case ENV_LIVE_ALT:
                apiBaseUrl = "http://live.web-host.example";
                serverLevel = 2;
                nonProductionFlag = 1;
                break;

            case ENV_TEST:
                apiBaseUrl = "http://www.test.web-host.example";
                serverLevel = 2;
                nonProductionFlag = 1;
            // ENV_TEST falls through into default, which only breaks, so its values stay as set
            // above.
            default:
                break;
        }
    }
}
