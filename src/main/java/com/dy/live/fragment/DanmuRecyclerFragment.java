/*
 * Shows a vertically scrolling list of danmu entries that follows the newest entry unless the user
 * has scrolled up. addDanmu appends to danmuList, which the adapter shares, trims it against
 * MAX_DANMU_COUNT, and then either jumps to the last item or shows msgLeftView as a hint; tapping
 * that hint calls scrollToLatest. The scroll listener resets the shared autoScroll flag whenever
 * scrolling stops, depending on whether the bottom was reached. The fold button moves mainLayout
 * down or back up by changing its top margin. The public view methods rely on onCreateView having
 * run, since it builds the views first and then the list and adapter.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.DanmuBean;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.DanmuSystemMessageView;

public class DanmuRecyclerFragment extends Fragment {

	/**
	 * Size limit passed to DUtils.removeTrailingItems after every append in addDanmu.
	 */
	public static final int MAX_DANMU_COUNT = 5000;

	private static final String LOG_TAG = "ZC_DanmuRecyclerFragment";

	private RecyclerView recyclerView;

	public DanmuSystemMessageView systemMessageView;

	/**
	 * Hint shown while new entries arrive and autoScroll is false; a tap on it scrolls to the
	 * newest entry.
	 */
	private TextView msgLeftView;

	private LinearLayout foldListLayout;

	private LinearLayout mainLayout;

	/**
	 * False while mainLayout sits at its 12dp top margin; true after toggleCollapse has pushed it
	 * to 200dp.
	 */
	private boolean collapsed = false;

    /**
     * Created in setupRecyclerView and handed to the adapter, which receives it again through
     * setItems on each add; null until onCreateView runs.
     */
    private ArrayList<DanmuBean> danmuList;
    private DanmuRecyclerAdapter adapter;

	// 弹幕条目点击监听器
	public interface onDanmuItemClickListener {
		void onDanmuItemClick(int position);
	}

	/**
	 * Null means item taps are ignored; set through setItemClickListener.
	 */
	private onDanmuItemClickListener itemClickListener = null;

	public void setItemClickListener(onDanmuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * True while the list should follow new entries; cleared when scrolling stops away from the
	 * bottom, and set again on reaching the bottom or by scrollToLatest.
	 */
	private boolean autoScroll = true;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_danmu_recycler,
				container, false);
		// initViews must run first because setupRecyclerView attaches the adapter and scroll
		// listener to the recyclerView that initViews finds.
		initViews(view);
		setupRecyclerView();
		return view;
	}

	//初始化视图
    private void initViews(View view)
	{
		//找到各种View
		recyclerView = (RecyclerView) view
				.findViewById(R.id.mListView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

		systemMessageView = (DanmuSystemMessageView) view
				.findViewById(R.id.lauout_system_message);
		msgLeftView = (TextView) view
				.findViewById(R.id.mTxtMsgLeft);
		foldListLayout = (LinearLayout) view.findViewById(R.id.mBtnFoldList);
		mainLayout = (LinearLayout) view.findViewById(R.id.mMainLayout);

		msgLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToLatest();
			}
		});
		foldListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCollapse();
			}
		});
	}

	//切换收起状态
	private void toggleCollapse() {
		MasterLog.f("hua", "collapseDanmu");

		// The cast requires mainLayout to be a child of a RelativeLayout in
		// fragment_danmu_recycler.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Example: starting expanded, the first tap sets a 200dp margin and collapsed becomes
		// true; the next tap restores 12dp and sets it back to false.
		if (collapsed) {
			lp.topMargin = (int) UIUtils.dp2px(getActivity(), 12);
		} else {
			lp.topMargin = (int) UIUtils.dp2px(getActivity(), 200);
		}
		// Setting the params again makes the layout apply the changed margin.
		mainLayout.setLayoutParams(lp);
		collapsed = !collapsed;
	}

    //滚到视图最尾部
	private void scrollToLatest() {
		// Does nothing on an empty list, where getItemCount()-1 would be -1.
		if (danmuList.size() > 0) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount()-1);
			msgLeftView.setVisibility(View.GONE);
			// Turning autoScroll back on makes later addDanmu calls follow the newest entry again.
			autoScroll = true;
		}
	}

	//配置RecyclerView
	private void setupRecyclerView() {
        danmuList = new ArrayList<>();
		adapter = new DanmuRecyclerAdapter(getActivity(),danmuList);
        adapter.setOnItemClickListener(new DanmuRecyclerAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (itemClickListener != null) {
                    // Turns the tapped row view into its position before passing it to the outside
                    // listener.
                    itemClickListener.onDanmuItemClick(recyclerView.getChildPosition(view));
                }
            }
        });
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				MasterLog.f("xxx", "onScrolled\n" + dx + "\n" + dy);
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						MasterLog.f("xxx", "onScrollStateChanged 111111111");
						// canScrollVertically(1) is false only when no more content lies below,
						// meaning the list rests at the bottom.
						if(!recyclerView.canScrollVertically(1)){
							autoScroll = true;
							msgLeftView.setVisibility(View.GONE);
						}else {
							autoScroll = false;
						}
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						MasterLog.f("xxx", "onScrollStateChanged 222222222222222222");

						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						MasterLog.f("xxx", "onScrollStateChanged 333333333333333333");

						break;
				}
			}
		});
	}

	//显示或隐藏折叠按钮
	public void setFoldListVisible(boolean visible) {
		foldListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setMainBackgroundResource(int resId) {
		mainLayout.setBackgroundResource(resId);
	}

	public void addDanmu(CharSequence content) {
		addDanmu(content, -1);
	}

	public void addDanmu(CharSequence content, int level) {
		// Calls made while the fragment is not added to an activity are dropped without storing
		// the entry.
		if(isAdded())
		{
			// -1 means no level was given, so the single-argument DanmuBean constructor is used; a
			// caller passing -1 explicitly gets the same result.
			if (level == -1) {
				danmuList.add(new DanmuBean(content));
			} else {
				danmuList.add(new DanmuBean(content, level));
			}

			DUtils.removeTrailingItems(danmuList, MAX_DANMU_COUNT);
			adapter.setItems(danmuList);
			adapter.notifyDataSetChanged();
			// When the user has scrolled up, the position is kept and only the hint appears.
			if (!autoScroll) {
				// 已经向上滚动不进行定位
				msgLeftView.setVisibility(View.VISIBLE);
			} else {
				msgLeftView.setVisibility(View.GONE);
				//自动滚动到列表最下面那条弹幕
				recyclerView.scrollToPosition(adapter.getItemCount()-1);
			}
		}
	}

	//清除弹幕
	public void clearDanmu() {

		// Does nothing before setupRecyclerView has created the list and adapter; autoScroll keeps
		// its current value.
		if( danmuList != null && adapter != null ){
			danmuList.clear();
			adapter.notifyDataSetChanged();
			msgLeftView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
