/*
 * Inflates a full-screen overlay that plays an animated image with a tip image next to it, adds it
 * to the container given at construction, and removes it again when the overlay is tapped.
 * addStepView lays out the inner LinearLayout in one of three ways: side by side and vertically
 * centred for a PlayerActivity in landscape, stacked with a top margin for a PlayerActivity in
 * portrait, and stacked and centred in the parent for any other context. The instance is its own
 * click listener, so every overlay it adds removes itself from that same container.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.PlayerActivity;

/**
 * @description：我的道具提示
 */
public class OnLongMyStepManager implements View.OnClickListener {


    private Context context;
    private RelativeLayout container;

    public OnLongMyStepManager(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    public void addStepView() throws IOException {

        // Inflated with a null parent, so the layout's root params are dropped; the MATCH_PARENT
        // params set next make the overlay cover the whole container.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_onlong_step_view, null);

        LinearLayout stepLayout = (LinearLayout) v.findViewById(R.id.layout_mystep);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.MATCH_PARENT));

        GifImageView gifImageView = (GifImageView) v.findViewById(R.id.giv_onlong_mystep);
        // The cast requires the drawable set on this view in the layout to be an
        // AnimationDrawable, otherwise a ClassCastException is thrown here; start() begins its
        // frames.
        AnimationDrawable drawable = (AnimationDrawable) gifImageView.getDrawable();
        drawable.start();

        ImageView tipImageView = (ImageView) v.findViewById(R.id.iv_mystep_tip);
        //播放页才需要区分横竖屏
        if (context instanceof PlayerActivity) {
            if (DeviceUtils.isLandscape()) {
                //横屏
                stepLayout.setOrientation(LinearLayout.HORIZONTAL);
                stepLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams tipparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 15dp top margin lowers the tip relative to the animated image when the two
                // sit in a row.
                tipparam.setMargins(0, DisPlayUtil.dip2px(context, 15f), 0, 0);
                tipImageView.setLayoutParams(tipparam);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                stepLayout.setLayoutParams(params);
            } else {
                //竖屏
                stepLayout.setOrientation(LinearLayout.VERTICAL);
                stepLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams gifparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // In portrait the two images stack with a 5dp gap under the animated image, and
                // the whole group gets a 10dp top margin below.
                gifparam.setMargins(0, 0, 0, DisPlayUtil.dip2px(context, 5f));
                gifImageView.setLayoutParams(gifparam);
                LinearLayout.LayoutParams tipparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipparam.setMargins(0, 0, 0, 0);
                tipImageView.setLayoutParams(tipparam);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DisPlayUtil.dip2px(context, 10f), 0, 0);
                stepLayout.setLayoutParams(params);
            }
        } else {
            stepLayout.setOrientation(LinearLayout.VERTICAL);
            stepLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisPlayUtil.dip2px(context, 10f), 0, 0);
            tipImageView.setLayoutParams(params);
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside the player page the group is centred both ways in the overlay, with a 10dp
            // gap above the tip.
            params_.addRule(RelativeLayout.CENTER_IN_PARENT);
            stepLayout.setLayoutParams(params_);
        }

        // The listener is on the overlay root, so onClick receives that same view and removes it.
        v.setOnClickListener(this);

        container.addView(v);
    }

    @Override
    public void onClick(View v) {
        // Guards against a null container passed to the constructor; the view removed is the
        // overlay added in addStepView.
        if (container != null) {
            container.removeView(v);
        }
    }
}
