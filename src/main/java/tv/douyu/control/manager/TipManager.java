/*
 * Shows the player's tip toasts, where one pending mode can hold back a single tip of a different
 * kind. setMode stores that mode, and show reads it and resets it.
 */
package tv.douyu.control.manager;

import android.content.Context;

import tv.douyu.misc.util.ToastUtils;

/**
 * The player's one-line tips. setMode records that a popup tip of another kind is up; the next
 * tip of a different kind is then skipped (once), so two tips do not cover each other.
 */
public class TipManager {
    private static TipManager instance;

    /** The loading of the stream failed. */
    public static final int TIP_LOAD_FAIL = 2;
    /** The hard decoder tip (a popup of its own). */
    public static final int TIP_HARD_DECODER = 3;

    private final Context context;
    private int mode;

    private TipManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TipManager getInstance(Context context) {
        if (instance == null) {
            instance = new TipManager(context);
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void show(int tip) {
        int current = mode;
        // The mode is cleared on every call, so it holds back at most one tip. Example: after
        // setMode(TIP_HARD_DECODER), a show(TIP_LOAD_FAIL) shows nothing and a second
        // show(TIP_LOAD_FAIL) shows the toast. A mode equal to the tip does not hold it back.
        mode = 0;
        if (current != 0 && current != tip) {
            return;
        }
        if (tip == TIP_LOAD_FAIL) {
            ToastUtils.show("视频加载失败，请检查网络后重试");
        }
    }
}
