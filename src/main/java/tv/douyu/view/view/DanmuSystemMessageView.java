/*
 * Thin subclass of SystemBroadcastWidget whose addMessage passes each room super message straight
 * to the inherited addRoomSuperMessage.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dy.live.widgets.SystemBroadcastWidget;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;

/**
 * 主播端弹幕页的系统消息条: 房间超级消息按通告条滚动显示
 */
public class DanmuSystemMessageView extends SystemBroadcastWidget {

    public DanmuSystemMessageView(Context context) {
        super(context);
    }

    public DanmuSystemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMessage(RoomSuperMessageBean bean) {
        addRoomSuperMessage(bean);
    }
}
