/*
 * Holds process-wide, mutable environment settings as static fields: a base URL, a passport URL
 * and two environment flags. setEnvironment overwrites the base URL and flags according to one of
 * the ENV_ constants, and the initial values match the ENV_ONLINE case.
 */
package tv.douyu.core.model.service;

/**
 * 获取各个BASE URL的快捷方式
 */
public class LiveTooParameters {

    public static String livePassportUrl = "https://live.passport.staging.example/";
    public static String baseUrl = "http://capi.livecdn.example";

    public static int envLevel = 1;
    public static int isTestEnv = 0;

    public static final int ENV_ONLINE = 0;// 线上
    public static final int ENV_DEV = 1;// 开发环境
    public static final int ENV_LIVE = 2;// 仿真环境
    public static final int ENV_WWW = 3;// WWW
    public static final int ENV_TEST = 4;// 测试环境
    public static final int ENV_LIVE_2 = 5;// 仿真环境2
    public static final int APP_ID = 10229000;// APPID
    public static final int BUILD_TYPE = 3;

    /**
     * 设置环境
     *
     * @param env
     */
    public static void setEnvironment(int env) {
        // Every non-online environment sets envLevel 2 and isTestEnv 1, and ENV_LIVE and
        // ENV_LIVE_2 produce identical settings. An unknown value falls to default and leaves all
        // fields as they were. livePassportUrl is never changed here.
        switch (env) {
            case ENV_DEV:
                baseUrl = "http://www.dev.staging.example";
                envLevel = 2;
                isTestEnv = 1;
                break;
            case ENV_LIVE:
                baseUrl = "http://live.staging.example";
                envLevel = 2;
                isTestEnv = 1;
                break;
            case ENV_LIVE_2:
                baseUrl = "http://live.staging.example";
                envLevel = 2;
                isTestEnv = 1;
                break;
            case ENV_WWW:
                baseUrl = "http://www.staging.example";
                envLevel = 2;
                isTestEnv = 1;
                break;
            case ENV_TEST:
                baseUrl = "http://www.test.staging.example";
                envLevel = 2;
                isTestEnv = 1;
                break;
            case ENV_ONLINE:
                baseUrl = "http://capi.livecdn.example";
                envLevel = 1;
                isTestEnv = 0;
                break;
            default:
                break;
        }
    }
}
