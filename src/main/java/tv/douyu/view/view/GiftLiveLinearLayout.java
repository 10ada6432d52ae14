/*
 * LinearLayout subclass that adds no behavior, only the two standard view constructors.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 直播间礼物栏的容器
 */
public class GiftLiveLinearLayout extends LinearLayout {

    public GiftLiveLinearLayout(Context context) {
        super(context);
    }

    public GiftLiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
