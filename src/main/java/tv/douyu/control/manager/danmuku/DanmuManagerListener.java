/*
 * Callback that reports an admin action's type, its success flag and a message.
 */
package tv.douyu.control.manager.danmuku;

//*********************弹幕管理员操作回调****************
public interface DanmuManagerListener {
    public void onManagerResult(String type, boolean isSuc, String msg);
}
