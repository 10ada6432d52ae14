/*
 * Lists live rooms for one category id in a pull-to-refresh list, fetched twenty at a time and
 * appended. The factory methods store the id, a portrait flag and an all flag as arguments;
 * onCreate reads them, and once the view is inflated initViews picks the adapter and loads the
 * first page. loadData chooses the endpoint by isAll and passes the current list size as the
 * offset; the callback appends the page, refills the adapter, and onFinish clears isLoading and
 * restores the pull mode. Pull-down and retry set isFirstPage so the next load clears the list
 * first.
 */
package tv.douyu.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.ThirdLevelAdpater;
import tv.douyu.control.adapter.ThirdLevelBaseAdapter;
import tv.douyu.control.adapter.ThirdLevelPortAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class ThirdLevelFragment extends SoraFragment {
	private static final String TAG = "ThirdLevelFragment";

	@InjectView(R.id.live_list_gv)
	public PullToRefreshListView mPullRefreshListView;

	private ListView listView;
	private ThirdLevelBaseAdapter adapter;
	private ListViewPromptMessageWrapper promptWrapper;
	private boolean isLoading;
	private boolean isPortCate;
	private boolean isAll;

	protected List<LiveBean> liveList = null;
	/**
	 * Static, so it is shared by every instance and holds the time of the latest one to become
	 * visible.
	 */
	public static long visibleStartTime;
	/**
	 * While true, the next loadData clears liveList, which makes the request offset 0.
	 */
	private boolean isFirstPage = true;
	private String thirdLevelId = "";

	public static ThirdLevelFragment newInstance(String thirdLevelId,
			boolean isPortCate) {
		ThirdLevelFragment fragment = new ThirdLevelFragment();
		// The 2 is only an initial capacity; the bundle grows to hold all three entries.
		Bundle bundle = new Bundle(2);
		bundle.putString("thirdCateId", thirdLevelId);
		bundle.putBoolean("isPortCate", isPortCate);
		// Fixed to false here, so these instances fetch through getThreeList.
		bundle.putBoolean("isAll", false);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ThirdLevelFragment newInstanceAll(String thirdLevelId,
			boolean isPortCate, boolean isAll) {
		ThirdLevelFragment fragment = new ThirdLevelFragment();
		Bundle bundle = new Bundle(2);
		bundle.putString("thirdCateId", thirdLevelId);
		bundle.putBoolean("isPortCate", isPortCate);
		bundle.putBoolean("isAll", isAll);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get arguments
		thirdLevelId = getArguments().getString("thirdCateId");
		// getArguments is only set by the two factory methods, so the fragment must be created
		// through one of them.
		isPortCate = getArguments().getBoolean("isPortCate");
		isAll = getArguments().getBoolean("isAll");
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, null, R.layout.fragment_all_game);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MasterLog.c("POINT", "LiveFragment is Visiable");
			visibleStartTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		initViews();
	}

	public void reload() {
		// Only scrolls back to the top; no data is fetched.
		if (listView != null) {
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Marks a fresh start so the list is cleared and the offset becomes 0.
		isFirstPage = true;
		loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Keeps the list, so the next page starts at its current size, e.g. offset 40 after two
		// pages.
		loadData();
	}

	protected void initViews() {
		liveList = new ArrayList<LiveBean>();

		// The portrait flag chooses which adapter renders the rooms.
		adapter = isPortCate ? new ThirdLevelPortAdapter(getActivity())
				: new ThirdLevelAdpater(getActivity());
		adapter.setIsAll(isAll);
		adapter.setCateId(thirdLevelId);
		listView = mPullRefreshListView.getRefreshableView();
		promptWrapper = new ListViewPromptMessageWrapper(getActivity(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isFirstPage = true;
						loadData();
					}
				}, mPullRefreshListView.getRefreshableView());

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// With auto loading on, reaching the last item fetches the next page;
						// otherwise the user pulls up, which mode BOTH allows.
						if (Config.getInstance(getActivity())
								.isAutoListLoading()) {
							loadData();
						}
					}
				});
		mPullRefreshListView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		loadData();
	}

	protected void loadData() {
		// The loading view is shown and pulling disabled on every call, before the in-flight check
		// below.
		promptWrapper.showLoading();
		// 正在等待的时候暂停上滑
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Offline: the refresh ends and the pull mode is restored without sending a request.
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			NiftyNotification.getInstance().show(getActivity(), "网络连接已断开",
					R.id.notify_live_main, null);
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setMode(Config.getInstance(getActivity()).isAutoListLoading()
					? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
			promptWrapper.showContent();
		} else if (!isLoading) {
			if (isFirstPage) {
				// Clearing before the request makes liveList.size() 0, so the first page is asked
				// for at offset 0.
				liveList.clear();
				isFirstPage = false;
			}
			if (!isAll) {
				MasterLog.g(TAG, "mThirdLevelId=" + thirdLevelId + "isPortCate="
						+ isPortCate);

				APIHelper.getInstance().getThreeList(thirdLevelId,
						liveList.size(), 20,
						createListCallback());
			} else {
				MasterLog.g(TAG, "all mThirdLevelId=" + thirdLevelId
						+ "isPortCate=" + isPortCate);

				APIHelper.getInstance().getLiveByGameId(getActivity(),
						liveList.size(), 20, thirdLevelId,
						createListCallback());
			}

			// Cleared only in the callback's onFinish, which also restores the pull mode.
			isLoading = true;
		}
	}

	private DefaultListCallback createListCallback() {
		return new DefaultListCallback<LiveBean>(getHandler()) {
			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setMode(Config.getInstance(getActivity()).isAutoListLoading()
						? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
			}

			@Override
			public void onSuccess(List<LiveBean> data) {
				super.onSuccess(data);
				// Pages are appended in arrival order; nothing is removed here.
				Util.appendList(data, liveList);

				// The no-data message appears only when the whole list is still empty after this
				// page.
				if (liveList.size() < 1)
					promptWrapper
							.showErrorMessage(getString(R.string.no_data));

				// The adapter is refilled with the entire list each time rather than only the new
				// page.
				adapter.clearData();
				adapter.addData(liveList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String code, String msg) {
				// On failure the loaded items are kept and the list content is shown again.
				super.onFailure(code, msg);
				MasterLog.g("tag", "msg:" + msg);
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				promptWrapper.showContent();
			}
		};
	}
}
