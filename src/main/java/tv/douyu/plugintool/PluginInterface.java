/*
 * Result callback for installPlugin and deletePlugin, receiving success or an error code with a
 * message.
 */
package tv.douyu.plugintool;

public interface PluginInterface {

    public void onSuccess() ;

    public void onError(int code, String msg);
}
