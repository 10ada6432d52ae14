/*
 * Shows a home-page video tab that first fetches a category list and then picks one of two
 * layouts. With exactly two entries it pages videos of the second category into an outdoor-style
 * adapter; with more it builds a multi-category adapter from trimmed category and game lists. The
 * multi layout waits for two separate async results, category data and ads, tracked by hasCateData
 * and adDone, and builds its adapter only once both are set. Refresh gestures, lazy loading, the
 * retry prompt and reloads all go through loadData, which checks the network and restarts the
 * category fetch.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HomeRecoVideoAdapter;
import tv.douyu.control.adapter.HomeVideoOutdoorAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.HomeVideoGameBeanCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.HomeTitleBean;
import tv.douyu.model.bean.RecoVideoGameBean;
import tv.douyu.model.bean.VideoGameBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.eventbus.FragmentInditorEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 精推
 * 
 */
public class RecoVideoFragment extends ListReloadFragment {

	/**
	 * 广告列表
	 */
	private List<AdvertiseBean> adList;

	/**
	 * Videos shown in single-category mode. The first page replaces its contents and later pages
	 * append, and its size is the offset for the next page.
	 */
	protected List<VideoInfoBean> videoList = new ArrayList<VideoInfoBean>();

	@InjectView(R.id.main)
	public PullToRefreshListView list;

	private List<VideoGameBean> gameCateList = new ArrayList<>();
	private List<VideoGameBean> gameList = new ArrayList<>();
	private List<RecoVideoGameBean> cateBeans = new ArrayList<>();

	/**
	 * Values stored in cateType. cateType stays 0 until category data has been handled, so neither
	 * mode's branches run before that.
	 */
	private static int typeSingle = 1;
	private static int typeMulti = 2;

	private int cateType;

	/**
	 * 精推广告
	 */
	private boolean adDone = false;

	/**
	 * Set only after multi-category data is prepared, and cleared by every new category fetch and
	 * by its failure.
	 */
	private boolean hasCateData = false;

	/**
	 * Static, so this flag and the timestamp below are shared by all instances of this fragment
	 * rather than held per tab.
	 */
	public static boolean isVisibleToUser = false;

	public static long visibleTimeMillis;

	private HomeVideoOutdoorAdapter outdoorAdapter;
	private HomeRecoVideoAdapter recoAdapter;

	/**
	 * 单分类时的当前分类
	 */
	private RecoVideoGameBean currentCate;

	private ListViewPromptMessageWrapper promptWrapper;

	/**
	 * 页面参数
	 */
	private HomeTitleBean homeTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, null, R.layout.fragment_outdoor);
	}

	/**
	 * Passes the title bean as a serializable argument. onCreate reads it back, and the ad
	 * position and adapter titles depend on it.
	 */
	public static RecoVideoFragment newInstance(HomeTitleBean bean) {
		RecoVideoFragment fragment = new RecoVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("titleBean", bean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != getArguments()) {
			homeTitle = (HomeTitleBean) getArguments().getSerializable("titleBean");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a change to visible records the time; hiding clears the flag but keeps the last
		// timestamp.
		if (isVisibleToUser) {
			visibleTimeMillis = System.currentTimeMillis();
			RecoVideoFragment.isVisibleToUser = true;
		} else
			RecoVideoFragment.isVisibleToUser = false;
	}

	public void onEventMainThread(FragmentInditorEvent event) {
		// Only events with type 3 and index 0 toggle the shared flag, and unlike
		// setUserVisibleHint this path does not update visibleTimeMillis.
		if (event.getType() == 3 && event.getIndex() == 0) {
			if (!event.isVisible()) {
				RecoVideoFragment.isVisibleToUser = false;
			} else {
				RecoVideoFragment.isVisibleToUser = true;
			}
		}
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		initListView();
	}

	/**
	 * 禁用下拉刷新
	 */
	private void disablePullToRefresh() {
		list.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void reloadData() {
		// Shows the refresh header itself, so loadData is called without the full-page loading
		// prompt.
		list.setRefreshing();
		loadData(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		// A pull-up also restarts the category fetch; paging in single mode goes through
		// onLastItemVisible instead.
		loadData(false);
	}

	protected void initListView() {
		// Pulling stays disabled until a load result arrives and switches the mode to
		// PULL_FROM_START.
		disablePullToRefresh();
		list.setOnRefreshListener(this);
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prompt's retry action reloads with the loading indicator shown.
				loadData(true);
			}
		}, list.getRefreshableView());

		list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (Config.getInstance(getActivity()).isAutoListLoading()) {
					// Auto paging applies only in single-category mode and only once at least 16
					// videos are listed. loadMoreVideos ignores the call while a request is in
					// flight.
					if (cateType == typeSingle && videoList.size() >= 16) {
						loadMoreVideos();
					}
				}
			}
		});
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		// The first load shows the full loading prompt.
		loadData(true);
	}

	/**
	 * @param loadLocal
	 *            是否显示加载图标
	 */
	private void loadData(boolean loadLocal) {
		if (loadLocal) {
			promptWrapper.showLoading();
		}

		// When offline, no request is made: the toast explains it, and the prompt and refresh
		// header are cleared so the list is not left spinning.
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			ToastUtils.showToast(R.string.network_disconnect);
			promptWrapper.showContent();
			list.onRefreshComplete();
		} else {
			loadCateList();
		}
	}

	private void loadMoreVideos() {
		// isLoading blocks overlapping page requests. It is set right after dispatch and cleared
		// in the callback's onFinish.
		if (!isLoading) {
			if (isFirstPage) {
				// Ads are requested only with the first page. Later pages start at the current
				// list size, so with 20 videos loaded and pageSize 20 the next call asks for
				// offset 20, count 20.
				loadAdvertise();
				APIHelper.getInstance().getCate2VideoList(getContext(), 0, pageSize, currentCate.getCate_id(), createVideoCallback());
			} else
				APIHelper.getInstance().getCate2VideoList(getContext(), videoList.size(), pageSize, currentCate.getCate_id(),
						createVideoCallback());
			isLoading = true;
		}
	}

	private void loadCateList() {
		// Resetting both flags means the multi adapter is built only after this fetch and its
		// matching ad load have both finished again.
		hasCateData = false;
		adDone = false;
		APIHelper.getInstance().getHomeVideoBaseInfo(getContext(), new HomeVideoGameBeanCallback(getHandler()) {
			@Override
			public void onFailure(String errorCode, String msg) {
				super.onFailure(errorCode, msg);
				hasCateData = false;
				list.onRefreshComplete();
				list.setMode(PullToRefreshBase.Mode.DISABLED);
				promptWrapper.showContent();
			}

			@Override
			public void onSuccess(List<RecoVideoGameBean> data) {
				super.onSuccess(data);
				cateBeans = data;
				handleCateData();
			}
		});
	}

	private void handleCateData() {
		gameList.clear();

		// Fewer than two entries is treated as empty. Pull-down stays enabled so the user can
		// retry.
		if (null == cateBeans || cateBeans.size() < 2) {
			list.onRefreshComplete();
			list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			promptWrapper.showErrorMessage("当前分类为空");
			return;
		} else if (cateBeans.size() == 2) {
			MasterLog.f("tag", "SINGLE_CATE");
			cateType = typeSingle;
			// With exactly two entries, the second one is the category whose videos are paged.
			// isFirstPage makes loadMoreVideos start at offset 0 and also load ads.
			currentCate = cateBeans.get(1);
			isFirstPage = true;
			loadMoreVideos();
		} else {
			cateType = typeMulti;

			// 游戏分类
			List<VideoGameBean> beans = new ArrayList<>();
			// Collects each non-null game bean. The first collected one is then dropped before the
			// rest become gameList.
			for (RecoVideoGameBean videoGameBean : cateBeans) {
				VideoGameBean bean = videoGameBean.getGameBean();
				if (bean != null)
					beans.add(bean);
			}
			// 移除所有分类
			beans.remove(0);
			gameList = beans;

			// 最多显示15个分类
			gameCateList.clear();
			// With more than 15 games, only the first 15 are kept and a synthetic entry flagged as
			// total is appended, so 19 games give 16 entries. Otherwise gameCateList becomes the
			// same list object as gameList.
			if (beans.size() > 15) {
				for (int i = 0; i < 15; i++) {
					gameCateList.add(beans.get(i));
				}

				// 全部分类
				VideoGameBean gameBean = new VideoGameBean();
				gameBean.setCateName("全部分类");
				gameBean.setTotal(true);
				gameCateList.add(gameBean);
			} else {
				gameCateList = beans;
			}

			// 分类视频
			if (cateBeans.size() > 16) {
				// Keeps at most 16 category entries; the cleanup below then removes entries
				// through this view.
				cateBeans = cateBeans.subList(0, 16);// 只保留前面的数据
			}

			// 清楚无效视频
			for (Iterator<RecoVideoGameBean> iterator = cateBeans.iterator(); iterator.hasNext();) {
				RecoVideoGameBean videoGameBean = iterator.next();
				List<VideoInfoBean> videoList = videoGameBean.getVideoList();
				// Each kept category ends with 2 or 4 videos. Null or fewer than 2 drops the
				// category, 3 loses its last video, more than 4 is cut to the first 4, and 2 or 4
				// stay as they are.
				if (videoList == null || videoList.size() < 2) {
					iterator.remove();
					continue;
				}
				if (videoList.size() == 3) {
					videoList.remove(2);
					videoGameBean.setVideoList(videoList);
				} else if (videoList.size() > 4) {
					videoGameBean.setVideoList(videoList.subList(0, 4));
				}
			}

			// Starts the ad load and marks the category half as ready. updateAdapter does nothing
			// until the ad callback also sets adDone.
			loadAdvertise();
			hasCateData = true;
			updateAdapter();
		}
	}

	private void updateAdapter() {
		// Without an activity there is no window to post to.
		if (getActivity() == null) {
			return;
		}
		getActivity().getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				// 主线程
				if (adDone && hasCateData && getActivity() != null) {
					list.onRefreshComplete();
					list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					// A new adapter is built each time from the current ads, the capped category
					// list and the trimmed category beans.
					recoAdapter = new HomeRecoVideoAdapter(adList, gameCateList, cateBeans, getActivity());
					recoAdapter.setTitle(homeTitle.title);
					recoAdapter.setAllGameList(gameList);
					list.getRefreshableView().setAdapter(recoAdapter);
				}
			}
		});
	}

	private void setupAdapter() {
		// Builds the single-category adapter around videoList itself, so later pages only need
		// notifyDataSetChanged.
		outdoorAdapter = new HomeVideoOutdoorAdapter(adList, videoList, getActivity());
		outdoorAdapter.setTitle(homeTitle.title);
		list.setAdapter(outdoorAdapter);
	}

	/**
	 * 获取精推/户外/娱乐广告
	 */
	private String getAdPosition() {
		// Index 0, 1 and 2 map to the game, entertainment and outdoor ad slots. Any other index
		// returns null, which loadAdvertise treats as no ads.
		String position = null;
		if (homeTitle.index == 0) {
			position = AdvertiseBean.Position.Home_Game.getValue();
		} else if (homeTitle.index == 1) {
			position = AdvertiseBean.Position.Home_Entertainment.getValue();
		} else if (homeTitle.index == 2) {
			position = AdvertiseBean.Position.Home_OutDoor.getValue();
		}
		return position;
	}

	private void loadAdvertise() {
		final String position = getAdPosition();
		// Without an ad slot the multi layout must still be unblocked, so adDone is set at once.
		if (TextUtils.isEmpty(position)) {
			if (cateType == typeMulti) {
				adDone = true;
				updateAdapter();
			}
		} else {
			final String roomId = "0";
			AdvertiseManager.getInstance(getActivity()).loadAds(getActivity(), new String[] { position }, roomId, new AdvertiseManager.AdUICallBack() {
				@Override
				public void onSuccess(List<AdvertiseBean> data) {
					adList = data;
					// In single mode the ads go to the outdoor adapter if it already exists.
					// Otherwise setupAdapter picks up adList when it builds the adapter.
					if (cateType == typeMulti) {
						adDone = true;
						updateAdapter();
					} else {
						if (outdoorAdapter != null)
							outdoorAdapter.setAdList(adList);
					}
					// Reports the loaded ads under room id 0, the same id used to load them.
					AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), data, roomId);
				}

				@Override
				public void onError(String code, String errorMsg) {
					// An ad failure still sets adDone in multi mode, so the categories show
					// without ads. In single mode the failure is ignored.
					if (cateType == typeMulti) {
						adDone = true;
						updateAdapter();
					}
				}
			});
		}
	}

	private DefaultListCallback createVideoCallback() {
		return new DefaultListCallback<VideoInfoBean>(getHandler()) {
			@Override
			public void onFinish() {
				super.onFinish();
				// Clears the guard set in loadMoreVideos whether the page succeeded or failed.
				isLoading = false;
			}

			@Override
			public void onSuccess(List<VideoInfoBean> data) {
				super.onSuccess(data);
				// The first page replaces any earlier videos instead of appending to them.
				if (isFirstPage) {
					videoList.clear();
				}
				Util.appendList(data, videoList);
				// An empty result shows the no-data message and ends first-page handling. A
				// non-empty first page builds the adapter once, and later pages refresh it.
				if (videoList.size() < 1) {
					isFirstPage = false;
					promptWrapper.showErrorMessage(getString(R.string.no_data_video));
				} else if (isFirstPage) {
					setupAdapter();
					isFirstPage = false;
				} else
					outdoorAdapter.notifyDataSetChanged();
				list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				list.onRefreshComplete();
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// Failure also disables pulling and clears the prompt, and the next paging request
				// is treated as a later page.
				isFirstPage = false;
				list.onRefreshComplete();
				list.setMode(PullToRefreshBase.Mode.DISABLED);
				promptWrapper.showContent();
			}
		};
	}

	private final int firstPageSize = 15;
	private boolean isFirstPage = true;
	private boolean isLoading;
	private long timestamp;
	/**
	 * Page size for every video request, the first page included.
	 */
	private final int pageSize = 20;
}
