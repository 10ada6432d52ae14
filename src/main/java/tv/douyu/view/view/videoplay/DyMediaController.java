/*
 * Shows or hides itself, with an optional delayed hide posted on a main-looper handler. show and
 * hide both drop any pending hide first, so repeated show calls restart the timer: show() at 0 ms
 * and again at 2000 ms hides at 5000 ms.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频播放的控制层容器: 放在播放器上方, show(timeout)显示(timeout为0时一直显示, 否则到时自动隐藏);
 * type区分使用场景(如4为列表内播放)
 */
public class DyMediaController extends FrameLayout {

    public static final int DEFAULT_TIMEOUT = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int type;
    private boolean showing = false;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public DyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout 毫秒, 0表示不自动隐藏
     */
    public void show(int timeout) {
        showing = true;
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideRunnable);
        // A zero or negative timeout leaves it visible until hide is called.
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        showing = false;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending hide stops it firing on a detached view; showing keeps its last
        // value.
        handler.removeCallbacks(hideRunnable);
    }
}
