/*
 * Adds no behaviour to BubbbleLayout; it only passes the three standard view constructors through,
 * including the attribute one that layout XML inflation needs.
 */
package tv.douyu.view.view.bubbleview;

import android.content.Context;
import android.util.AttributeSet;

import com.dy.live.widgets.bubbleview.BubbbleLayout;

/**
 * 竖屏直播间的主布局: 可以在上面飘出点赞气泡
 */
public class PlayMainBubbbleLayout extends BubbbleLayout {

    public PlayMainBubbbleLayout(Context context) {
        super(context);
    }

    public PlayMainBubbbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayMainBubbbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
