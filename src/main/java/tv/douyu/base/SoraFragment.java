/*
 * Base fragment that logs each lifecycle callback under a tag built from the subclass name,
 * inflates its content view once and reuses it, and reports page start and end to UMeng while the
 * page is visible. Visibility arrives by two paths: setUserVisibleHint for pages hosted in a
 * pager, and onResume or onPause acting on the current hint. Both paths go through
 * startPageTracking and endPageTracking, which share the pageStarted flag so each reported start
 * gets at most one end. onDestroy cancels OkHttp requests tagged with this fragment and drops
 * pending handler messages.
 */
package tv.douyu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.view.fragment.AllLiveFragment;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.fragment.ChildLiveFragment;
import tv.douyu.view.fragment.FollowOfflineFragment;
import tv.douyu.view.fragment.FollowOnlineFragment;
import tv.douyu.view.fragment.GameOneLevelFragment;
import tv.douyu.view.fragment.HomeFragment;
import tv.douyu.view.fragment.LiveFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.fragment.OftenGameFragment;
import tv.douyu.view.fragment.OutdoorFragment;
import tv.douyu.view.fragment.RecoFragment;
import tv.douyu.view.fragment.RoomInfoFragment;
import tv.douyu.view.fragment.SubscribeFragment;
import tv.douyu.view.fragment.VideoTabRecommendFragment;
import tv.douyu.view.fragment.WeekRankFragment;

public abstract class SoraFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, SHARE_PREF_KEYS {

	protected View contentView;

	/**
	 * Set in the constructor from the runtime subclass name, so a subclass named HomeFragment logs
	 * as ZC_HomeFragment.
	 */
	private String 		logTag;
	/**
	 * Last hint passed to setUserVisibleHint, so only a visible-to-hidden change ends tracking and
	 * repeated false hints do nothing.
	 */
	private boolean 	userVisible 	= false;
	/**
	 * True between a reported page start and its end; stops a second start when setUserVisibleHint
	 * and onResume both fire for the same visible page.
	 */
	private boolean 	pageStarted;
	private BtViewPagerModel viewPagerModel;
	public 	Handler 	handler 		= null;
	
	/**
	 * Created on first call, so it binds to the looper of the calling thread; onDestroy clears its
	 * callbacks only if it was created.
	 */
	public Handler getHandler() {
		if (handler == null)
			handler = new Handler();
		return handler;
	}
	
	public SoraFragment() {
		logTag = "ZC_" + getClass().getSimpleName();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MasterLog.d(logTag, "[onActivityCreated]");
		// Subclasses hook onPostCreate to run once the host activity's onCreate has finished.
		onPostCreate(savedInstanceState);
	}

	protected void injectViews(Bundle savedInstanceState) {
		// Binds against getView(), so this only finds views once onCreateView has returned one.
		ButterKnife.inject(getFragment(), getView());
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		MasterLog.d(logTag, "[onPostCreate]");
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	protected Fragment getFragment() {
		return this;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		MasterLog.d(logTag, "[onAttach]");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MasterLog.d(logTag, "[onCreate]");
	}

	/**
	 * Meant to be called from a subclass onCreateView with its layout id. Inflation, ButterKnife
	 * binding and onViewInflated run only on the first call; later calls return the same view, so
	 * state set on it survives the fragment's view being destroyed and recreated.
	 */
	public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int resourceId) {
		// reuse the inflated view, detaching it from its previous parent
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			contentView = inflater.inflate(resourceId, container, false);
			ButterKnife.inject(getFragment(), contentView);
			onViewInflated();
		}
		return contentView;
	}

	public View getContentView() {
		return contentView;
	}

	protected void onViewInflated() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MasterLog.d(logTag, "[setUserVisibleHint] "+ isVisibleToUser);
		// A true hint calls startPageTracking every time, which re-initialises the page dot; the
		// pageStarted flag keeps the UMeng start from repeating.
		if (isVisibleToUser)
			startPageTracking();
		else if(!isVisibleToUser && userVisible) {
			endPageTracking();
		}
		userVisible = isVisibleToUser;
	}

	@Override
	public void onStart() {
		super.onStart();
		MasterLog.d(logTag, "[onStart]");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a fragment whose hint is true starts tracking on resume, so off-screen pager pages
		// stay untracked; a fragment outside a pager keeps the default true hint and is tracked
		// here.
		if (getUserVisibleHint())
			startPageTracking();
		MasterLog.d(logTag, "[onResume]" + getUserVisibleHint());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint())
			endPageTracking();
		MasterLog.d(logTag, "[onPause]"+ getUserVisibleHint());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onStop() {
		super.onStop();
		MasterLog.d(logTag, "[onStop]");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests started with this fragment as tag are cancelled so their callbacks do not reach
		// a destroyed fragment.
		OkHttpUtils.getInstance().cancelTag(this);
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MasterLog.d(logTag, "[onDetach]");
	}
	
	private void startPageTracking() {
		// The page dot is recorded with the current time in milliseconds on every call, even for
		// pages that have no name.
		PointManager.getInstance().initPageDot(getPageKey(), String.valueOf(System.currentTimeMillis()));
		// Fragments whose class is not matched in getPageName get an empty name and are never
		// reported to UMeng.
		if (getPageName() != null && !"".equals(getPageName())) {
			if (!pageStarted) {
				pageStarted = true;
				UMengUtils.onPageStart(getContext(), getPageName());
				MasterLog.g(logTag, "[onPageStart]");
			}
		}
	}
	
	/**
	 * This only ends tracking that startPageTracking started, so an end without a matching start is never
	 * sent.
	 */
	private void endPageTracking() {
		if (getPageName() != null && !"".equals(getPageName())) {
			if (pageStarted) {
				pageStarted = false;
				UMengUtils.onPageEnd(getContext(), getPageName());
				MasterLog.g(logTag, "[onPageEnd]");
			}
		}
	}
	
	/**
	 * Matches the simple name of the runtime class, so a subclass of a listed fragment that has
	 * its own class name gets the empty name.
	 */
	private String getPageName() {
		String className = getClass().getSimpleName();
		String name = "";
		if(className.equals(RecoFragment.class.getSimpleName())){
			name = "首页推荐";
		}else if(className.equals(LiveFragment.class.getSimpleName())){
			name = "直播大厅";
		}else if(className.equals(MoreFragment.class.getSimpleName())){
			name = "个人中心";
		}else if(className.equals(AllLiveFragment.class.getSimpleName())){
			name = "全部直播";
		}else if(className.equals(ChatFragment.class.getSimpleName())){
			name = "竖屏弹幕";
		}else if(className.equals(ChildLiveFragment.class.getSimpleName())){
			name = "子直播Fragment";
		}else if(className.equals(FollowOnlineFragment.class.getSimpleName())){
			name = "开播关注";
		}else if(className.equals(FollowOfflineFragment.class.getSimpleName())){
			name = "未开播关注";
		}else if(className.equals(GameOneLevelFragment.class.getSimpleName())){
			name = "首页一级页面";
		}else if(className.equals(HomeFragment.class.getSimpleName())){
			name = "首页主页面";
		}else if(className.equals(LiveFragment.class.getSimpleName())){
			name = "首页直播";
		}else if(className.equals(OftenGameFragment.class.getSimpleName())){
			name = "游戏常用模块";
		}else if (className.equals(OutdoorFragment.class.getSimpleName())) {
			name = "首页户外";
		} else if(className.equals(RoomInfoFragment.class.getSimpleName())){
			name = "房间信息";
		} else if(className.equals(WeekRankFragment.class.getSimpleName())){
			name = "贡献排行榜";
		} else if(className.equals(VideoTabRecommendFragment.class.getSimpleName())){
			name = "视频-推荐页面";
		} else if(className.equals(SubscribeFragment.class.getSimpleName())){
			name = "关注-视频订阅";
		}
		return name;
	}

	public BtViewPagerModel getViewPagerModel() {
		return viewPagerModel;
	}

	public void setViewPagerModel(BtViewPagerModel viewPagerModel) {
		this.viewPagerModel = viewPagerModel;
	}

	/**
	 * Default key for the page dot; subclasses override it to give their own.
	 */
	protected String getPageKey() {
		return "";
	}

}
