/*
 * Callback interface with one no-argument method, onComplete, for signalling that an operation has
 * finished.
 */
package tv.douyu.control.manager.danmuku;

//*************弹幕回调*****************
public interface DanmuCallBack {
    public void onComplete();
}
