/*
 * Both public fields point to the same bean, so subscribers may read either name.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * A user entered the room.
 */
public class RcvRoomWelcomeEvent {
    public RoomWelcomeMsgBean welcomeMsg;
    public RoomWelcomeMsgBean welcomeMsgBean;

    public RcvRoomWelcomeEvent(RoomWelcomeMsgBean welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
        this.welcomeMsgBean = welcomeMsg;
    }
}
