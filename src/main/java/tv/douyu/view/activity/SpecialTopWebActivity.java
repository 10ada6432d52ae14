/*
 * Extends WebActivity with a close control and a back label in the toolbar, each enabled only when
 * the toolbar contains it. initViews looks both up after the base setup, and initType wires them:
 * the back button and back label route to onBackPressed, while close finishes the activity. Back
 * first dismisses an open avatar window, then steps the web view back, and only then uses the
 * default behavior.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.utils.AndroidBug5497Workaround;
import com.dy.live.utils.WindowUtil;

import plugin.tv.douyu.android.R;

public class SpecialTopWebActivity extends WebActivity {
    private TextView closeButton;
    private TextView backLabel;

    /**
     * This one listener is shared by the back button and the back label, so both follow the same
     * path as the system back key.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpecialTopWebActivity.this.onBackPressed();
        }
    };

    @Override
    protected void initViews() {
        AndroidBug5497Workaround.assistActivity(this);
        super.initViews();
        // These lookups need the toolbar that super.initViews sets up, so they must come after
        // it; either may be null if the toolbar has no such view.
        closeButton = (TextView) toolbar.findViewById(R.id.btn_close);
        backLabel = (TextView) toolbar.findViewById(R.id.back_label);
    }

    @Override
    protected void initType() {
        super.initType();
        // For the recruit-anchor page type, the web view's layout params are replaced with
        // match-parent params that keep a bottom margin equal to the navigation bar height.
        if (pageType == TYPE_RECRUIT_ANCHOR) {
            navigationBarHeight = WindowUtil.getNavigationBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = navigationBarHeight;
            webView.setLayoutParams(layoutParams);
        }
        // Each optional toolbar view is null-checked, because findViewById may not have found it.
        if (backButton != null) {
            backButton.setImageResource(R.drawable.icon_left_back_selector);
            backButton.setOnClickListener(backClickListener);
        }
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpecialTopWebActivity.this.finish();
                }
            });

        }
        if (backLabel != null) {
            backLabel.setVisibility(View.VISIBLE);
            backLabel.setOnClickListener(backClickListener);
        }
        imageRight.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // An open avatar window takes the press first. Otherwise the web view goes back one page
        // and the page's backpressed() script is invoked. Only with no history left does the
        // activity handle back itself.
        if (this.avatarWindow != null && this.avatarWindow.isShowing()) {
            this.avatarWindow.dismiss();
        } else if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            // Any exception from the script call is ignored, so the history step already taken
            // stands.
            try {
                webView.loadUrl("javascript:backpressed()");
            } catch (Exception e) {
            }

        } else {
            super.onBackPressed();
        }
    }
}
