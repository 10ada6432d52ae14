/*
 * Integer status codes for plugin handling, where negative values mean failure and zero or
 * positive values mean unknown, progress or success. The codes are wrapped by the enum
 * PLUTINSTATE, which Plugin sets on PluginInfo at each check step. PluginLoaderStatus lists the
 * outcomes of loading and validation as plain constants.
 */
package tv.douyu.plugintool;

public class Constants {


    public final static int UNKNOWN_CODE = 0;

    public final static int WAIT_INIT_SERVER_CODE = 10;

    public final static int INSTALL_CODE = 20;


    public final static int OK_CODE = 100;

    public final static int NO_INIT_CODE = -1;

    public final static int NO_EXISTS_CODE = -10;

    public final static int NO_FILE_EXISTS_CODE = -20;

    public final static int NO_PLUGIN_CODE = -30;

    public final static int EXCEPTION_CODE = -40;

    public static enum PLUTINSTATE {
        INSTALL(INSTALL_CODE), OK(OK_CODE), WAITINITSERVER(WAIT_INIT_SERVER_CODE),
        EXCEPTION(EXCEPTION_CODE), NOPLUGIN(NO_PLUGIN_CODE), NOINIT(NO_INIT_CODE),
        UNKNOWN(UNKNOWN_CODE), NOEXISTS(NO_EXISTS_CODE), NOFILEEXISTS(NO_FILE_EXISTS_CODE);

        /**
         * Holds the numeric code passed to the constructor; value() returns it, for example when
         * deletePlugin reports WAITINITSERVER's code through onError.
         */
        private int value = 0;

        private PLUTINSTATE(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String) to map a code back to its constant; any code not
         * listed falls to UNKNOWN, so 5 gives UNKNOWN.
         */
        public static PLUTINSTATE valueOf(int value) {
            switch (value) {
                case INSTALL_CODE:
                    return INSTALL;
                case OK_CODE:
                    return OK;
                case WAIT_INIT_SERVER_CODE:
                    return WAITINITSERVER;
                case EXCEPTION_CODE:
                    return EXCEPTION;
                case NO_PLUGIN_CODE:
                    return NOPLUGIN;
                case NO_INIT_CODE:
                    return NOINIT;
                case UNKNOWN_CODE:
                    return UNKNOWN;
                case NO_EXISTS_CODE:
                    return NOEXISTS;
                case NO_FILE_EXISTS_CODE:
                    return NOFILEEXISTS;
                default:
                    return UNKNOWN;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * 插件调用状态返回值
     */
    public enum PluginLoaderStatus {
        NEED_DOWNLOAD, //需要下载

        NO_REQUESTEDPERMISSION, //没有请求 权限

        NOT_SUPPORT_ABI, //不支持此CPU架构

        INSTALL_SUCESS, //插件加载成功

        UNKNOWN_ERROR, //抛出一次异常

        OPEN_LOCAL,

        //校验
        SAFETY_NO_FOUND,         //插件不存在
        SAFETY_INVALID_PLUGIN,   //插件无效
        SAFETY_SUCESS,           //校验通过，可以正常使用
        SAFETY_CAN_UPDATE,       //校验成功，只是有新版本可以下载
        SAFETY_MUST_UPDATE,      //这个版本存在与严重BUG，必须手动更新
        SAFETY_AUTO_UPDATE,      //这个版本存在与严重BUG，自动更新
        SAFETY_NEED_UPDATE_HOST  //因为这个插件需要更新宿主才能更新

    }
}
