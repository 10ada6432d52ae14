/*
 * Callback base class whose download method receives true or false for a finished download; the
 * default body does nothing.
 */
package tv.douyu.plugin.download;

public class DownloadListener {

    public void download(boolean result){
    }
}
