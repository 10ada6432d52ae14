/*
 * Shows a one-time toast asking the viewer to share the room, either after a fixed watching time
 * or on a big gift of the viewer's own. startShareTask opens a task and clears the invited flag,
 * and onVideoPrepared arms the delayed invitation. The gift calls invite at once, and
 * cancelShareTask closes the task and drops the pending delay. Every path ends in invite, which
 * lets through only the first call of a task.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import tv.douyu.misc.util.ToastUtils;

/**
 * Invites the viewer to share the room once per visit: after watching for a while, or when the
 * viewer's own gift is a big one (a combo of at least SHARE_HITS, or the online gift). The task
 * lives from startShareTask to cancelShareTask of a player screen.
 */
public class ShareEventManager {
    private static ShareEventManager instance;

    /** Watching time before the invitation, in milliseconds. */
    private static final long WATCH_DELAY = 5 * 60 * 1000L;

    /** The combo count from which a gift counts as a big one. */
    private static final int SHARE_HITS = 10;

    /**
     * Tied to the main looper, so the delayed invitation and its toast run on the main thread,
     * whatever thread posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean taskActive;
    private boolean invited;
    private Runnable pendingInvite;

    public static synchronized ShareEventManager getInstance() {
        if (instance == null) {
            instance = new ShareEventManager();
        }
        return instance;
    }

    public void startShareTask() {
        // Cancelling first drops a delay left over from an earlier screen, so it cannot fire in
        // the new task.
        cancelShareTask();
        taskActive = true;
        invited = false;
    }

    public void cancelShareTask() {
        taskActive = false;
        if (pendingInvite != null) {
            handler.removeCallbacks(pendingInvite);
            pendingInvite = null;
        }
    }

    /** The video started: the invitation follows after the watching time. */
    public void onVideoPrepared(final Activity activity) {
        // Returning while a delay is pending stops repeated prepare events from stacking several
        // invitations or restarting the clock.
        if (!taskActive || invited || pendingInvite != null) {
            return;
        }
        pendingInvite = new Runnable() {
            @Override
            public void run() {
                // Cleared before invite, so a later onVideoPrepared in the same task can arm again
                // if this run did not invite.
                pendingInvite = null;
                invite(activity);
            }
        };
        handler.postDelayed(pendingInvite, WATCH_DELAY);
    }

    /** The viewer's own gift: type, price, name and combo count as the danmu server sends them. */
    public void shareGift(Activity activity, String type, String price, String giftName, String hits) {
        // A hits value that is null or not a number counts as 0. For example "12" passes and "9"
        // does not.
        if (parseInt(hits) >= SHARE_HITS) {
            invite(activity);
        }
    }

    /** The viewer received the online gift (sil: its amount). */
    public void shareOnlineGift(Activity activity, String sil) {
        if (!TextUtils.isEmpty(sil)) {
            invite(activity);
        }
    }

    private void invite(Activity activity) {
        // A null or finishing activity returns before invited is set, so a later trigger in the
        // same task can still show the toast.
        if (!taskActive || invited || activity == null || activity.isFinishing()) {
            return;
        }
        invited = true;
        ToastUtils.show("看得开心就分享给好友吧");
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
