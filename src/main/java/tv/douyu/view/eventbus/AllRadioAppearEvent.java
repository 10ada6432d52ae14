/*
 * Carries the room's radio list in a list of its own, so later changes to the caller's list don't
 * reach subscribers.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import java.util.ArrayList;
import java.util.List;

/**
 * All treasure box radios of the room, from the member info answer.
 */
public class AllRadioAppearEvent {
    private ArrayList<GiftBroadcastBean> giftList;

    public ArrayList<GiftBroadcastBean> getGiftList() {
        return giftList;
    }

    public AllRadioAppearEvent(List<GiftBroadcastBean> giftList) {
        // Null becomes an empty list, so getGiftList never returns null.
        this.giftList = giftList == null ? new ArrayList<GiftBroadcastBean>() : new ArrayList<>(giftList);
    }
}
