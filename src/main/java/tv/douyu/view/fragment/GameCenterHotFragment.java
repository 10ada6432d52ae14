/*
 * Shows a paged list of hot mobile games with an ad banner as a list header. loadData is run by
 * lazyLoad, pull-down, retry and scrolling to the last item; it checks the network, then requests
 * ads through loadAdvertise and a page of 20 games through requestGameList. A full refresh resets
 * pageOffset and replaces gameList, a load-more appends, and failures roll the offset back. Each
 * ad result replaces the previous banner header through showBanner, and banner page changes are
 * reported only while the page is visible to the user.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.GameCenterHotAdapter;
import tv.douyu.control.adapter.ViewHolder;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.activity.GameCenterActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.ScaleRelativeLayout;

public class GameCenterHotFragment extends BaseLazyFragment {

    @InjectView(R.id.game_center_list)
    PullToRefreshListView mPullToRefreshListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more

    public ListViewPromptMessageWrapper promptWrapper = null;
    public GameCenterHotAdapter adapter = null;
    public List<HotMobileGameBean> gameList = null;
    /**
     * Index of the first game to request; grows by 20 for each load-more and goes back to 0 on a
     * full refresh.
     */
    private int pageOffset;
    /**
     * The current banner header, kept so the next ad load can remove it.
     */
    private View bannerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_game_center);
    }

    @Override
    protected void onViewInflated() {

        pageOffset = 0;

        gameList = new ArrayList<>();

        // Pull stays off until the first request finishes; onFinish switches it to
        // pull-from-start.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(DisPlayUtil.dip2px(getContext(), 0.5f));

        adapter = new GameCenterHotAdapter(getContext(), 1, gameList);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the prompt reloads the first page and shows the loading view.
                loadData(true, true);
            }
        }, mPullToRefreshListView.getRefreshableView());

        promptWrapper.setErrorText("敬请期待~");
        promptWrapper.setEmptyImage(R.drawable.icon_empty_video_collection);

        //跳转游戏中心
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
                } else {
                    // Header views, the banner among them, shift the list positions, so
                    // headerCount is subtracted before indexing gameList.
                    int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                    MasterLog.g("hotgame", "headerCount: " + headerCount);
                    Intent intent = new Intent(getContext(), GameCenterActivity.class);
                    intent.putExtra("title", gameList.get(position - headerCount).title);
                    intent.putExtra("details_url", gameList.get(position - headerCount).detailsUrl);
                    getContext().startActivity(intent);
                }
            }
        });

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isLastPage) return;
                // The offset is advanced before loading; loadData and onFailure subtract the 20
                // again when the page can't be fetched.
                pageOffset += 20;
                loadData(false, false);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadData(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads ads and the first page without showing the loading view.
        loadData(false, true);
    }

    private long visibleStartTime;
    private boolean isUserVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "GameCenterHotFra is Visiable");
            // The banner dot in showBanner uses this time as its start.
            visibleStartTime = System.currentTimeMillis();
            isUserVisible = true;
        } else {
            isUserVisible = false;
        }
    }

    protected void loadData(final boolean showDialog, final boolean fullRefresh) {

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_game_center_hot, null);
            // Takes back the offset added by the last-item listener so the same page is asked for
            // again.
            if (!fullRefresh) pageOffset -= 20;
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
        } else {
            if (showDialog) {
                promptWrapper.showLoading();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Ads are reloaded on every load, load-more included.
            loadAdvertise();
            requestGameList(fullRefresh);
        }
    }

    public void requestGameList(final boolean fullRefresh) {

        //全量刷新，重头开始
        if (fullRefresh) pageOffset = 0;
        APIHelper.getInstance().getHotMobileGames(getContext(), pageOffset, 20, new DefaultListCallback<HotMobileGameBean>(getHandler()) {
            @Override
            public void onSuccess(List<HotMobileGameBean> response) {
                // A null page or one shorter than 20 ends paging.
                if (response != null && response.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                if (fullRefresh) {
                    gameList.clear();
                }
                // A full refresh cleared the list above, so the page replaces it; otherwise it is
                // appended.
                Util.appendList(response, gameList);

                adapter.notifyDataSetChanged();
                // An empty list after the update switches to the empty prompt.
                if (gameList == null || gameList.size() == 0)
                    promptWrapper.showEmpty();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Rolls back the load-more advance so the failed page is requested again.
                if (!fullRefresh) pageOffset -= 20;
                promptWrapper.showContent();
            }

            @Override
            public void onFinish() {
                mPullToRefreshListView.onRefreshComplete();
                // Turns pull-to-refresh on after every request, including the first.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
    }

    public void loadAdvertise() {

        // Requests ads for the GameCenter position.
        AdvertiseManager.getInstance(getActivity()).loadAds(getActivity(), new String[]{AdvertiseBean.Position.GameCenter.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(final List<AdvertiseBean> banners) {
                AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), banners, "0");
                // The old banner is removed only when more than one header is present and a banner
                // exists; removal comes before the empty check, so an empty ad list leaves no
                // banner.
                if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() > 1 && bannerView != null)
                    mPullToRefreshListView.getRefreshableView().removeHeaderView(bannerView);
                if (banners != null && banners.size() > 0) {
                    for (AdvertiseBean advertise : banners) {
                        // Each ad is flagged as coming from the game center before it is shown.
                        advertise.setFromGameCenter(true);
                    }
                    showBanner(banners);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
            }
        });
    }


    /**
     * Inflates a new banner header holding up to 8 ad slides, so 10 ads give 8 slides. More than
     * one slide cycles on its own with a visible indicator; a single slide stays still with the
     * indicator hidden.
     */
    private void showBanner(final List<AdvertiseBean> banners) {
        bannerView = View.inflate(getContext(), R.layout.list_silde_item, null);
        ScaleRelativeLayout scaleRelativeLayout = ViewHolder.get(bannerView, R.id.page_height);
        scaleRelativeLayout.setScale(0.18518f);
        SliderLayout sliderLayout = ViewHolder.get(bannerView, R.id.slider);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(3000);
        sliderLayout.setOnViewPaageChangedListener(new SliderLayout.OnViewPageChanged() {
            @Override
            public void onPageChanged(int position) {
                // Page changes are reported only while the page is visible, with the time it
                // became visible as the start.
                if (isUserVisible) {
                    MasterLog.c("v2.1.0-dot", "[HotGame Advertise] " + position + " and AdvertiseID is " + banners.get(position).getId());
                    DotManager.sendDotWithRid(System.currentTimeMillis() + "", visibleStartTime + "", "v_gamecenter_advertise", "f_hot_game", "0", banners.get(position).getId());
                }
            }
        });
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                // Caps the banner at 8 slides.
                if (i == 8) break;
                final AdvertiseBean bean = banners.get(i);
                TextSliderView sliderView = new TextSliderView(getContext());
                sliderView
                        .description("")
                        .image(bean.url)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .error(R.drawable.ad_default_img_200)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // A slide click hands its ad to the manager to open.
                                AdvertiseManager.getInstance(getContext())
                                        .openAdvertise(getActivity(), bean);

                            }
                        })
                        .errorDisappear(true)
                        .empty(R.drawable.ad_default_img_200);
                sliderView.hideDescription();

                sliderLayout.addSlider(sliderView);
            }

            if (sliderLayout.getSliderCount() > 1) {
                sliderLayout.startAutoCycle();
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            } else {
                sliderLayout.stopAutoCycle();
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }

            // The header is added only after the slides are in place, and only when there is at
            // least one ad.
            mPullToRefreshListView.getRefreshableView().addHeaderView(bannerView);
        }
    }
}
