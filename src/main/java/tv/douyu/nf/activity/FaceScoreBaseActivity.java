/*
 * Runs the frame shared by the face-score list screens: onCreate sets the layout, fits the pull
 * header, shows the loading state and then hands over to initViews3. A pull calls onRefreshBegin,
 * which checks the network before refreshData, and each load ends in hideLoading, which also ends
 * the pull. showLoading and showMessage change the state view only while hasData is false, so a
 * list that already has data is never covered. The static selectedTab is shared by every instance;
 * this class only reads it and never writes it.
 */
package tv.douyu.nf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dputils.NetUtils.NetUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.view.DYPullRefreshHeader;

/**
 * Base of the face-score list screens: a pull-to-refresh list, the loading / failed / empty /
 * no-nearby / no-permission states, and a hot/nearby switch in the action bar. selectedTab is the
 * current tab (0 hot, 1 nearby).
 */
public abstract class FaceScoreBaseActivity extends SoraActivity implements PtrHandler {

    /** switchState values. */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NEAR_EMPTY = 3;
    public static final int STATE_NO_PERMISSION = 4;

    /**
     * Static, so it is shared by all instances and outlives any one activity; here it is read in
     * initViews and in the two click handlers.
     */
    public static int selectedTab = 0;

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout ptrframe;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;
    @InjectView(R.id.near)
    View nearEmpty;
    @InjectView(R.id.np_permission)
    View npPermission;

    private View hotNearContainer;
    private TextView tvHot;
    private TextView tvNear;

    protected abstract int getLayoutId();

    protected abstract void initViews3();

    protected abstract void onHotTabSelected();

    protected abstract void onNearTabSelected();

    /** Reloads the first page after a pull. */
    protected abstract void refreshData(PtrFrameLayout ptrframe);

    /**
     * Package-private; its answer decides whether showLoading and showMessage may replace the list
     * with a state view.
     */
    abstract boolean hasData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header setup below uses ptrframe, so the view fields must already be bound once
        // setContentView returns.
        setContentView(getLayoutId());
        DYPullRefreshHeader header = new DYPullRefreshHeader(this);
        ptrframe.setHeaderView(header);
        // The header is set as the pull header and also registered as a UI handler, so it receives
        // the pull progress callbacks that drive its drawing.
        ptrframe.addPtrUIHandler(header);
        // The activity itself decides whether a pull may start (checkCanDoRefresh) and what a pull
        // does (onRefreshBegin).
        ptrframe.setPtrHandler(this);
        // Loading is shown before initViews3 runs, so the spinner is the first screen until a
        // subclass's load changes the state.
        switchState(STATE_LOADING);
        initViews3();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The switch may sit in the action bar or in the page itself: the whole window is searched.
        hotNearContainer = findViewById(R.id.ll_hot_near_container);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        tvNear = (TextView) findViewById(R.id.tv_near);
        // Without either tab view there is no switch and no listeners are set; setTabSelected and
        // setHotNearContainerVisible still work because they check for null.
        if (tvHot == null || tvNear == null) {
            return;
        }
        // Mirrors the shared selectedTab: for example, selectedTab 1 selects tvNear and clears
        // tvHot, and any value other than 0 or 1 leaves both unselected.
        setTabSelected(selectedTab == 0, selectedTab == 1);
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while selectedTab names the hot tab, so onHotTabSelected runs
                // only when the stored tab is something else.
                if (selectedTab != 0) {
                    setTabSelected(true, false);
                    onHotTabSelected();
                }
            }
        });
        tvNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the nearby tab: onNearTabSelected runs only while selectedTab is
                // not 1.
                if (selectedTab != 1) {
                    setTabSelected(false, true);
                    onNearTabSelected();
                }
            }
        });
    }

    /**
     * Applies the two flags exactly as given, so both true or both false are allowed; selectedTab
     * is not touched.
     */
    public void setTabSelected(boolean isHotSelected, boolean isNearSelected) {
        if (tvHot != null) {
            tvHot.setSelected(isHotSelected);
        }
        if (tvNear != null) {
            tvNear.setSelected(isNearSelected);
        }
    }

    public void setHotNearContainerVisible(boolean visible) {
        if (hotNearContainer != null) {
            // GONE rather than INVISIBLE, so a hidden switch takes up no space.
            hotNearContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows exactly one of the state views; the others are hidden. */
    protected void switchState(int state) {
        hideAllStates();
        // An unknown state falls to the default branch, so after hideAllStates every state view
        // stays hidden.
        switch (state) {
            case STATE_LOADING:
                setVisible(loading);
                break;
            case STATE_FAILED:
                setVisible(loadFailed);
                break;
            case STATE_EMPTY:
                setVisible(loadEmpty);
                break;
            case STATE_NEAR_EMPTY:
                setVisible(nearEmpty);
                break;
            case STATE_NO_PERMISSION:
                setVisible(npPermission);
                break;
            default:
                break;
        }
    }

    protected void hideAllStates() {
        // The array is built from the current fields on each call, so views already cleared by
        // reset are skipped by the null check.
        View[] views = {loading, loadFailed, loadEmpty, nearEmpty, npPermission};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void setVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Called by the presenters' views when a load ends, so the pull header closes. */
    public void hideLoading() {
        // Only the spinner is hidden; a failed or empty view that is showing stays as it is.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (ptrframe != null) {
            ptrframe.refreshComplete();
        }
    }

    public void showLoading() {
        // With data on screen, a reload keeps the list visible instead of showing the spinner.
        if (!hasData()) {
            switchState(STATE_LOADING);
        }
    }

    public void showMessage(String message) {
        // The message text is never shown; a failure only switches to the failed view, and only
        // when there is no data.
        if (!hasData()) {
            switchState(STATE_FAILED);
        }
    }

    public void close() {
        // Hides only the failed view; the list and the other state views stay as they were.
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the content is scrolled to its top, as the library's default
        // check decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline, the pull ends at once with a toast and refreshData is not called, so the
        // header does not stay open.
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        // The header stays open until refreshComplete is called on frame, directly or through
        // hideLoading, once the subclass's load ends.
        refreshData(frame);
    }
}
