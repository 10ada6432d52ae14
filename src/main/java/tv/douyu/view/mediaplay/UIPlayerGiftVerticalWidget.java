/*
 * Gift panel variant that reports TYPE_LANDSCAPE and repaints the inherited views on a light
 * background with black labels. It shows a first-use tip that hides itself after three seconds,
 * but only once a gift has been selected.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.Util;

public class UIPlayerGiftVerticalWidget extends UIBaseGiftWidget {

    boolean giftSelected = false;

    public UIPlayerGiftVerticalWidget(Context context) {
        super(context);
    }

    public UIPlayerGiftVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // The parent builds the views first, so the lookups below find them and can repaint them.
        super.initViews();

        findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(R.color.yuwan_info_bg_f5f5f5));

        findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(R.color.white));

        TextView tvRecharge = (TextView)findViewById(R.id.yuwan_info_recharge_label);
        TextView yuwanLabel= (TextView)findViewById(R.id.yuwan_info_yuwan_label);
        TextView yuchiLabel = (TextView)findViewById(R.id.yuwan_info_yuchi_label);

        tvRecharge.setTextColor(getResources().getColor(R.color.text_color_black));
        yuwanLabel.setTextColor(getResources().getColor(R.color.text_color_black));
        yuchiLabel.setTextColor(getResources().getColor(R.color.text_color_black));
    }

    @Override
    public int getScreenType() {
        return TYPE_LANDSCAPE;
    }


    @Override
    public void onGiftSelected(int position, Object[] param) {
        super.onGiftSelected(position, param);
        // Marks that a gift has been selected so the first-use tip can be shown.
        giftSelected = true;
    }

    @Override
    public void updateFirstTip() {
        // Nothing changes until a gift has been selected at least once.
        if (giftSelected) {
            // Util.isFirstTime with the key "giftTip" decides whether the tip shows; on later
            // calls a tip that is still visible is hidden at once.
            if (Util.isFirstTime(context, "giftTip")) {
                setFirstTipVisible(true);
            } else if (firstTipLayout.getVisibility() == View.VISIBLE) {
                firstTipLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setFirstTipVisible(boolean isVisible) {
        if (isVisible) {
            firstTipLayout.setVisibility(View.VISIBLE);
            // Each show posts its own hide 3000 ms later on the main looper; a later call does not
            // cancel an earlier pending hide.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstTipLayout.setVisibility(GONE);
                }
            }, 3000);
        } else {
            firstTipLayout.setVisibility(View.GONE);
        }
    }
}
