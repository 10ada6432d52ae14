/*
 * A repeating timer task that sends type "2" dot data, which carries the received-traffic delta,
 * for its room through the DanmuManager. It sends only while the manager's client reference still
 * points to a client.
 */
package tv.douyu.control.manager.Dot;

import com.orhanobut.logger.MasterLog;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * 持续性计时器
 */

public class WatchTask extends TimerTask {

    private DanmuManager danmuManager;
    private String roomId;
    private PlayerDotTaskCallback callback;

    public WatchTask(DanmuManager danmuManager, String roomId, PlayerDotTaskCallback callback) {
        this.danmuManager = danmuManager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        MasterLog.c("DOTPLAYER", "Watch Times");
        // With no client, nothing is sent and the traffic baseline is left as it is.
        if (danmuManager.getClientRef().get() != null) {
            String[] args = DotManager.buildDotData("2", roomId, callback,0);
            danmuManager.sendArgs(args);
        }
    }
}
