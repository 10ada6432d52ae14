/*
 * Wraps the next radio to show, the same bean type that RadioAppearEvent carries.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

/**
 * The next pending treasure box radio should be shown.
 */
public class RadioReceiveEvent {
    private GiftBroadcastBean gift;

    public RadioReceiveEvent(GiftBroadcastBean gift) {
        this.gift = gift;
    }

    public GiftBroadcastBean getGift() {
        return gift;
    }
}
