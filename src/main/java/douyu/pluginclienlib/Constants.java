/*
 * Intent actions and extra keys shared by both sides of the host-plugin messaging.
 */
package douyu.pluginclienlib;

public class Constants {
    public static final String pluginReceiverAction = "douyu.plugin.receiver.client";             //插件接收action
    public static final String hostReceiverAction = "douyu.host.receiver.host";            //主app接收action

    /**
     * Keys for the Bundle payload and the int code; PluginToHost writes them and
     * HostBroadcastReceive reads them.
     */
    public static final String bundleKey = "douyuBunder";
    public static final String brCodeKey = "douyu_br_code";

    public static final String pluginServiceAction = "douyu.plugin.service.DOUYU_PLUGIN_SERVICE_ACTION";//通信服务
}
