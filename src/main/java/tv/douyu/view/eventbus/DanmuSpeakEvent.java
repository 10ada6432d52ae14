/*
 * Wraps one received DanmukuBean in a public field for subscribers that list chat messages.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;

/**
 * A chat message from the danmu server.
 */
public class DanmuSpeakEvent {
    public DanmukuBean danmukuBean;

    public DanmuSpeakEvent(DanmukuBean danmukuBean) {
        this.danmukuBean = danmukuBean;
    }
}
