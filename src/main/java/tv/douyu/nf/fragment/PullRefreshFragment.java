/*
 * Base for fragments whose content sits in a pull-to-refresh frame and that switch between
 * loading, failed and empty placeholder views. initView installs a DYPullRefreshHeader and
 * registers the fragment as the frame's handler. A pull then reaches onRefreshBegin, which checks
 * connectivity and a minimum interval before calling the subclass's loadData. The BaseView
 * callbacks and showState toggle the placeholders, and several of them leave the screen alone once
 * hasData reports content.
 */
package tv.douyu.nf.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.BaseView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.view.DYPullRefreshHeader;
import tv.douyu.view.activity.WebActivity;

/**
 * 支持下拉刷新的fragment基类
 */
public abstract class PullRefreshFragment extends BindFragment implements BaseView, PtrHandler {
    /**
     * State codes accepted by showState; any other value leaves every view unchanged.
     */
    public static final int STATE_LOADING = 0x00;

    public static final int STATE_FAILED = 0x01;

    public static final int STATE_EMPTY = 0x02;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout ptrframe;

    @InjectView(R.id.error_message)
    TextView errorMessage;

    @InjectView(R.id.more)
    TextView more;

    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(cn.pedant.SweetAlert.R.id.loading)
    View loading;

    @InjectView(R.id.load_failed)
    View loadFailed;

    @InjectView(R.id.load_empty)
    View loadEmpty;

    /**
     * Epoch millis of the last pull that was let through to loadData; 0 means none yet, so the
     * first pull is never throttled.
     */
    long lastRefreshTime = 0;

    /**
     * Minimum seconds between pulls that reach loadData; being static, it is shared by every
     * instance, and each initView overwrites it from config.
     */
    static long refreshIntervalSeconds = 30;

    @Override
    protected void initView() {
        // parseLong throws NumberFormatException unless the config value is a plain decimal
        // number.
        refreshIntervalSeconds = Long.parseLong(AppConfig.getInstance().getLbsRefresh());
        initPtrHeader();
        // With data already present, the spinner, failure and empty views are hidden; without
        // data, the refresh frame itself is hidden.
        if (hasData()) {
            hideLoading();
            close();
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        } else {
            if (ptrframe != null) {
                ptrframe.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The header is both drawn by the frame and registered as a UI handler so it receives pull
     * progress; horizontal drags are ignored so sideways scrolling in the content does not start a
     * refresh.
     */
    private void initPtrHeader() {
        DYPullRefreshHeader header = new DYPullRefreshHeader(getContext());
        ptrframe.setHeaderView(header);
        ptrframe.addPtrUIHandler(header);
        ptrframe.setPtrHandler(this);
        ptrframe.disableWhenHorizontalMove(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout innerFrame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(innerFrame, content, header);
    }

    @OnClick(R.id.more)
    public void errorMore() {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
        intent.putExtra("title", getResources().getString(R.string.title_help));
        getContext().startActivity(intent);
    }

    @Override
    public final void onRefreshBegin(final PtrFrameLayout ptrFrame) {
        // Every early exit calls refreshComplete so the header retracts even though nothing loads.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
            ptrFrame.refreshComplete();
            return;
        }

        // Example: with a 30 s interval (30000 ms), a pull 12000 ms after the last accepted one is
        // rejected, while one at 31000 ms passes; lastRefreshTime changes only for accepted pulls,
        // so rejected pulls do not extend the wait.
        if (System.currentTimeMillis() - lastRefreshTime < refreshIntervalSeconds * 1000) {
            ptrFrame.refreshComplete();
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        // The subclass is responsible for completing this refresh; hideLoading also calls
        // refreshComplete on the frame.
        loadData(ptrFrame);

    }

    @Override
    public void showLoading() {
        if (loading != null && !hasData()) {
            if (loading != null)
                loading.setVisibility(View.VISIBLE);
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        }
    }

    protected abstract void loadData(final PtrFrameLayout ptrFrame);

    @Override
    public void hideLoading() {
        if (loading != null) {
            if (ptrframe != null) {
                ptrframe.refreshComplete();
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private, so only subclasses in this package can implement it; the placeholder
     * methods use it to keep existing content on screen.
     */
    abstract boolean hasData();

    @Override
    public void showMessage(String message) {
        if (loadFailed != null && !hasData()) {
            if (loadFailed != null)
                loadFailed.setVisibility(View.VISIBLE);
            if (ptrframe != null)
                ptrframe.setVisibility(View.GONE);
            if (loadEmpty != null)
                loadEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    /**
     * Shows exactly one of the three placeholders and hides the other two; the refresh frame is
     * not touched.
     */
    public void showState(int state) {
        switch (state) {
            case STATE_LOADING:
                if (loading != null)
                    loading.setVisibility(View.VISIBLE);
                if (loadFailed != null)
                    loadFailed.setVisibility(View.GONE);
                if (loadEmpty != null)
                    loadEmpty.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                if (loading != null)
                    loading.setVisibility(View.GONE);
                if (loadFailed != null)
                    loadFailed.setVisibility(View.VISIBLE);
                if (loadEmpty != null)
                    loadEmpty.setVisibility(View.GONE);
                break;
            case STATE_EMPTY:
                if (loading != null)
                    loading.setVisibility(View.GONE);
                if (loadFailed != null)
                    loadFailed.setVisibility(View.GONE);
                if (loadEmpty != null)
                    loadEmpty.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏加载中、加载失败和空数据的view
     */
    public void resetViews() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (loadFailed != null)
            loadFailed.setVisibility(View.GONE);
        if (loadEmpty != null)
            loadEmpty.setVisibility(View.GONE);
    }
}
