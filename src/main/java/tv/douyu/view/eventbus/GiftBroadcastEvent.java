/*
 * Wraps one GiftBroadcastBean, held as it was passed in.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

/**
 * A gift broadcast of the room.
 */
public class GiftBroadcastEvent {
    private GiftBroadcastBean gift;

    public GiftBroadcastEvent(GiftBroadcastBean gift) {
        this.gift = gift;
    }
}
