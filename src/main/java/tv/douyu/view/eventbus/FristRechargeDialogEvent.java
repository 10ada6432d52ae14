/*
 * Hands the loaded RoomBean to the subscriber that decides whether to show the first-recharge
 * dialog.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.RoomBean;

/**
 * The room is loaded; the first-recharge dialog may be shown for it.
 */
public class FristRechargeDialogEvent {
    private RoomBean roomBean;

    public FristRechargeDialogEvent(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }
}
