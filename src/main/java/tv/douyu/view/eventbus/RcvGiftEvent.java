/*
 * Wraps the received gift's GiftBroadcastBean in a public field for subscribers.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

/**
 * A gift was given in the room.
 */
public class RcvGiftEvent {
    public GiftBroadcastBean giftBroadcastBean;

    public RcvGiftEvent(GiftBroadcastBean giftBroadcastBean) {
        this.giftBroadcastBean = giftBroadcastBean;
    }
}
