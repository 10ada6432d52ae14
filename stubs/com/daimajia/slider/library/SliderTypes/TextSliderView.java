/* Stand-in for the image slider fork built on com.daimajia.slider:library (the fork is not served): a slide showing
 * its image with a caption bar at the bottom. The caption is the description, or the bundle's "extra" string when no
 * description is set; hideDescription() leaves the bar out. */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    private boolean descriptionHidden;

    public TextSliderView(Context context) {
        super(context);
    }

    /** Shows the image alone, without the caption bar. */
    public void hideDescription() {
        descriptionHidden = true;
    }

    @Override
    public View getView() {
        // The frame, image and caption are built in code here, whereas the daimajia library's
        // TextSliderView inflates its render_type_text layout and fills in its description view.
        FrameLayout root = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        String caption = getDescription();
        if (TextUtils.isEmpty(caption)) {
            caption = getBundle().getString("extra");
        }
        if (!descriptionHidden && !TextUtils.isEmpty(caption)) {
            TextView text = new TextView(mContext);
            text.setText(caption);
            text.setTextColor(Color.WHITE);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setBackgroundColor(0x77000000);
            int pad = (int) (mContext.getResources().getDisplayMetrics().density * 6);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            root.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bindEventAndShow(root, image);
        return root;
    }
}
