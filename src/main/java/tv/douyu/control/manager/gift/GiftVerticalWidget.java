/*
 * Gift widget that reports screen type 3 and shows a first-time tip only after the user has
 * selected a gift. onGiftSelected sets hasGift after the base handling runs. updateFirstTip then
 * either shows the tip when Util.isFirstTime reports the "giftTip" key, or hides a visible tip
 * otherwise.
 */
package tv.douyu.control.manager.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import tv.douyu.misc.util.Util;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;

public class GiftVerticalWidget extends UIBaseGiftWidget {
    /**
     * Set on the first selection and not cleared anywhere in this class.
     */
    boolean hasGift = false;

    public GiftVerticalWidget(Context context) {
        super(context);
    }

    public GiftVerticalWidget(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getScreenType() {
        return 3;
    }

    @Override
    public void onGiftSelected(int position, Object[] views) {
        super.onGiftSelected(position, views);
        hasGift = true;
    }

    @Override
    public void updateFirstTip() {
        // Until a gift is selected, this call changes nothing.
        if (hasGift) {
            if (Util.isFirstTime(context, "giftTip")) {
                setFirstTipVisible(true);
            } else {
                if (firstTipLayout.getVisibility() == View.VISIBLE) {
                    firstTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setFirstTipVisible(boolean visible) {
        if (visible) {
            firstTipLayout.setVisibility(View.VISIBLE);
            // Posting to the main looper means the hide runs on the UI thread 3000 ms later,
            // whichever thread shows the tip.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            firstTipLayout.setVisibility(View.GONE);
        }
    }
}
