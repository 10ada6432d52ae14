/*
 * A timer task for the player's event count. On each run, if the callback has counted any events,
 * it builds type "0" dot data with that count and sends it through the DanmuManager. It then
 * resets the count whether or not it sent anything.
 */
package tv.douyu.control.manager.Dot;

import com.orhanobut.logger.MasterLog;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * 定时器
 */

public class EcTask extends TimerTask {
    private DanmuManager danmuManager;
    private String roomId;
    private PlayerDotTaskCallback callback;

    public EcTask(DanmuManager danmuManager, String roomId, PlayerDotTaskCallback callback) {
        this.danmuManager = danmuManager;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void run() {
        MasterLog.c("DOTPLAYER", "dot...");
        // Runs with nothing counted send nothing.
        if (callback.getCount() > 0) {
            String[] args = DotManager.buildDotData("0", roomId, callback,0);
            danmuManager.sendArgs(args);
            MasterLog.c("DOTPLAYER", "ec number is " + callback.getCount());
        }
        // 计数器归0
        callback.reset();
    }
}
