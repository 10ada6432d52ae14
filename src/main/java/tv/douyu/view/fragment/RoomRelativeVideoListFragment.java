/*
 * Shows up to ten recommended videos for the room announced by an UpdateRoomVideoEvent, which
 * arrives on the main thread through EventBus between onCreate and onDestroy. Each event with a
 * room triggers requestVideos, whose callback fills a LinearLayoutForListView, sizes it to its
 * item count and passes that height to the parent fragment's HeightViewPager. Loading, error and
 * empty views are switched by showLoading, showError and hideStatusViews. Show and click events
 * are reported with the list position and, for source 2 videos, extra ranking fields.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.RoomVideoListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.view.eventbus.UpdateRoomVideoEvent;
import tv.douyu.view.view.HeightViewPager;
import tv.douyu.view.view.LinearLayoutForListView;

public class RoomRelativeVideoListFragment extends SoraFragment {

	@InjectView(R.id.video_list)
	LinearLayoutForListView video_list;

	@InjectView(com.kanak.emptylayout.R.id.load_layout)
	RelativeLayout load_layout;
	@InjectView(R.id.imageViewLoading)
	ImageView imageViewLoading;
	@InjectView(R.id.textViewMessage_loading)
	TextView textViewMessage;

	@InjectView(com.kanak.emptylayout.R.id.error_layout)
	RelativeLayout error_layout;
	@InjectView(R.id.buttonError)
	TextView buttonError;
	@InjectView(R.id.buttonMore)
	TextView buttonMore;

	@InjectView(com.kanak.emptylayout.R.id.empty_layout)
	LinearLayout empty_layout;

	/**
	 * Height the fragment needs, exposed through getListHeight. It starts at the default pager
	 * height and is recomputed after each successful load.
	 */
	private int listHeight;

	private RoomVideoListAdapter adapter;

	private RoomBean room;
	/**
	 * Once any load has succeeded, later requests skip the loading view and the offline error, so
	 * the current list stays visible.
	 */
	private boolean hasLoaded;

	public int getListHeight() {
		return listHeight;
	}

	public static RoomRelativeVideoListFragment newInstance() {
		return new RoomRelativeVideoListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, null, R.layout.fragment_room_video_list);
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		listHeight = getResources().getDimensionPixelSize(R.dimen.viewPager_height);
		video_list.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearLayoutForListView parent, Object item, int position) {
				// Starts playback, then reports the click with a 1-based position, so the first
				// row sends pos 1.
				videoList.get(position).startVideoPlayer(getActivity());
				{
					VideoInfoBean bean = videoList.get(position);
					Map<String, String> params = new HashMap<>();
					params.put("pos", String.valueOf(position + 1));
					params.put("vid", bean.getHash_id());
					params.put("tid", bean.getCid2());
					// Rank type, recommendation type and rpos are sent only for videos whose
					// source is 2.
					if (TextUtils.equals(bean.getVideoSource(), "2")) {
						params.put("rt", bean.getRankType());
						params.put("sub_rt", bean.getRecomType());
						params.put("rpos", bean.getRpos());
					}
					PointManager.getInstance().dot("click_recommend_vrecom_video|page_studio_l", DotUtil.mapToJson(params));
				}
			}
		});
	}

	/**
	 * Replaced wholesale by each non-empty result, so positions from the click listener index the
	 * current list.
	 */
	private List<VideoInfoBean> videoList = new ArrayList<>();

	public void onEventMainThread(UpdateRoomVideoEvent event) {
		this.room = event.room;
		// A null room is stored but requests nothing.
		if (room != null) {
			requestVideos();
		}
	}

	private void requestVideos() {
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			if (!hasLoaded) {
				hideStatusViews();
				showError();
			}
		} else {
			if (!hasLoaded)
				showLoading("正在加载中");
			// Only rooms with an owner uid are queried, and the request asks for the first 10
			// videos at offset 0.
			if (room != null && !TextUtils.isEmpty(room.getOwner_uid())) {
				APIHelper.getInstance().getAuthorRecommendVideoList(getActivity(), room.getId(), room.getOwner_uid(), room.getCateID(),
						0, 10, createVideoCallback());
			}
		}
	}

	private DefaultListCallback<VideoInfoBean> createVideoCallback() {
		return new DefaultListCallback<VideoInfoBean>(getHandler()) {
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs on success and error alike, hiding the loading view; on error, showError
				// has already shown the error view.
				hideStatusViews();
			}

			@Override
			public void onSuccess(List<VideoInfoBean> data) {
				super.onSuccess(data);
				hasLoaded = true;
				// A null or empty result restores the default height and shows the empty view.
				if (data == null || data.isEmpty()) {
					listHeight = getResources().getDimensionPixelSize(R.dimen.viewPager_height);
					video_list.setVisibility(View.GONE);
					empty_layout.setVisibility(View.VISIBLE);
				} else {
					reportShow(data);
					video_list.setVisibility(View.VISIBLE);
					empty_layout.setVisibility(View.GONE);

					videoList = data;
					adapter = new RoomVideoListAdapter(videoList, getContext());
					video_list.setAdapter(adapter);
					video_list.setItemHeight(DisPlayUtil.dip2px(getContext(), 90));
					ViewGroup.LayoutParams layoutParams = video_list.getLayoutParams();
					// Height is the item count times the 90dp item height, plus 12dp. If dip2px
					// gave 180 and 24 px, ten videos would give 10 * 180 + 24 = 1824 px.
					layoutParams.height = adapter.getCount() * video_list.getItemHeight() + DisPlayUtil.dip2px(getContext(), 12);
					listHeight = layoutParams.height;
					video_list.setLayoutParams(layoutParams);
					// The parent fragment's pager is resized to match, so getParentFragment() and
					// its view must be non-null here.
					HeightViewPager viewPager = (HeightViewPager) getParentFragment().getView().findViewById(R.id.main_vp);
					if (null != viewPager) {
						viewPager.setHeight(listHeight);
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				super.onFailure(errorCode, msg);
				showError();
			}
		};
	}

	/**
	 * Sends one show event per video, with the same 1-based position and source-2 ranking fields
	 * as the click report.
	 */
	private void reportShow(List<VideoInfoBean> videoInfoBeans) {
		for (int i = 0; i < videoInfoBeans.size(); i++) {
			VideoInfoBean bean = videoInfoBeans.get(i);
			Map<String, String> params = new HashMap<>();
			params.put("pos", String.valueOf(i + 1));
			params.put("vid", bean.getHash_id());
			params.put("tid", bean.getCid2());
			if (TextUtils.equals(bean.getVideoSource(), "2")) {
				params.put("rt", bean.getRankType());
				params.put("sub_rt", bean.getRecomType());
				params.put("rpos", bean.getRpos());
			}
			PointManager.getInstance().dot("show_recommend_vrecom_video|page_studio_l", DotUtil.mapToJson(params));
		}
	}

	private void showLoading(String text) {
		// Other status views are hidden first so only the loading layout shows. The cast requires
		// load_anim to be an AnimationDrawable.
		hideStatusViews();
		load_layout.setVisibility(View.VISIBLE);
		imageViewLoading.setImageResource(R.drawable.load_anim);
		AnimationDrawable ad = (AnimationDrawable) imageViewLoading.getDrawable();
		ad.start();
		textViewMessage.setText(text);
	}

	protected void showError() {
		// Shows the error state and wires up retry and help buttons.
		error_layout.setVisibility(View.VISIBLE);
		// Listeners are set again on each call. Retry reruns requestVideos with the current room,
		// and the help button opens the help URL in WebActivity.
		video_list.setVisibility(View.GONE);
		buttonError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestVideos();
			}
		});
		buttonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
				intent.putExtra("title", getResources().getString(R.string.title_help));
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Leaves video_list untouched; callers set its visibility separately.
	 */
	protected void hideStatusViews() {
		load_layout.setVisibility(View.GONE);
		error_layout.setVisibility(View.GONE);
		empty_layout.setVisibility(View.GONE);
	}

}
