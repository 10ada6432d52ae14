/*
 * Shows a simple pull-to-refresh header driven by PtrFrameLayout callbacks: an arrow and hint text
 * while pulling, a progress view with refreshing text during the refresh, and completion text
 * afterwards. The arrow's drawable swaps when the pull crosses the refresh offset. Every callback
 * that shows one of the arrow and the progress view hides the other, so the two are not visible at
 * once.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import plugin.tv.douyu.android.R;

/**
 * Pull-to-refresh header with an arrow, a progress view and a status text.
 */
public class PullRefreshHeader extends FrameLayout implements PtrUIHandler {

    private TextView titleText;
    private View progressView;
    private View arrowView;

    public PullRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.nf_view_header_pullrefresh, this);
        arrowView = header.findViewById(R.id.arrow);
        // The title id comes from SweetAlert's R class, so the inflated layout must give the title
        // view that id.
        titleText = (TextView) header.findViewById(cn.pedant.SweetAlert.R.id.text);
        progressView = header.findViewById(R.id.progress);
        // Starts with the arrow shown and the progress view hidden.
        showArrow();
    }

    private void showArrow() {
        // hideArrow runs first to cancel any arrow animation before the arrow is made visible
        // again.
        hideArrow();
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
    }

    private void hideArrow() {
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // Reset shows the arrow again but leaves the title text as the last callback set it.
        showArrow();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        hideArrow();
        progressView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // Uses the resource-id overload of setText, which shows the same string as passing
        // getString's result.
        titleText.setText(R.string.nf_pull_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        // Completion clears any arrow animation and shows the arrow with the completion text in
        // place of the progress view.
        hideArrow();
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_refresh_complete));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Only a crossing of the refresh offset between two frames, while touched in the prepare
        // state, changes the text and arrow image: falling below restores pull_load1, rising above
        // shows pull_load2. Example: offset 120, last 118, current 125 picks the release text and
        // pull_load2; a position exactly at 120 on both frames changes nothing.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
                arrowView.setBackgroundResource(R.drawable.pull_load1);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(R.string.nf_pull_release_to_refresh);
                arrowView.setBackgroundResource(R.drawable.pull_load2);
            }
        }
    }

}
