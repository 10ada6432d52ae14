/*
 * Wraps the single radio that appeared; AllRadioAppearEvent carries the whole list instead.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

/**
 * A treasure box radio appeared in the room.
 */
public class RadioAppearEvent {
    private GiftBroadcastBean gift;

    public RadioAppearEvent(GiftBroadcastBean gift) {
        this.gift = gift;
    }

    public GiftBroadcastBean getGift() {
        return gift;
    }
}
