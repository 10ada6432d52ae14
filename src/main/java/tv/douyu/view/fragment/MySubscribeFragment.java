/*
 * Shows the user's subscribed video authors in a pull-to-refresh list that loads pages of 20, and
 * lets the user unsubscribe them one at a time or in bulk. Data enters through loadData, then
 * requestSubscribeList, and fills authorList, which the adapter reads directly. Edit mode is
 * toggled from the host activity's right-hand title button. It shows a bottom bar, turns off
 * pull-to-refresh and lets row clicks toggle checkboxes, with selected author uids held in
 * selectedUids. Unsubscribing goes through a confirm dialog to cancelSubscribe, which joins the
 * uids and reloads from the first page on success.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MySubscribeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * 我的订阅作者列表页面
 */
public class MySubscribeFragment extends SoraFragment implements View.OnClickListener {
    /**
     * 数据相关
     */
    private List<SubscribeAuthorBean> authorList = null;
    /**
     * Built over the same authorList instance, so list edits show up once notifyDataSetChanged is
     * called; it also shares letterAnim.
     */
    private MySubscribeAdapter adapter = null;

    /**
     * UI相关
     */
    private ListViewPromptMessageWrapper promptWrapper = null;

    /**
     * 控件
     */
    @InjectView(R.id.follow_list_view)
    PullToRefreshListView follow_list_view;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    private TextView rightTextView;

    /**
     * 对话框
     */
    private LoadingDialog loadingDialog = null;

    /**
     * private data
     */
    private int pageOffset;

    /**
     * 编辑相关属性
     */
    @InjectView(R.id.layout_cancel_follow)
    RelativeLayout layout_cancel_follow;
    @InjectView(R.id.tv_select_sum)
    TextView tv_select_sum;

    /**
     * Flag
     */
    private boolean inEditMode = false;
    private boolean allSelected = false;

    /**
     * Uids chosen for unsubscribing; filled by row clicks, select-all or a long press, and read by
     * cancelSubscribe.
     */
    private List<String> selectedUids = null;
    /**
     * Supplies the show and hide animations for the bottom cancel bar, and is passed on to the
     * adapter.
     */
    PersonalLetterAnim letterAnim = null;
    // 布局的高度
    int cancelLayoutHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be MyFollowActivity because of the cast below. Only the label is
        // set here; the click listener is attached later in onTabSelected.
        View rootView = createView(inflater, container, null, R.layout.activity_follow);

        // 设置右上角“编辑”按钮
        rightTextView = ((MyFollowActivity) getActivity()).mTvRight;
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("编辑");

        return rootView;
    }

    /**
     * If the activity is missing or is not a MyFollowActivity, the exception is swallowed and
     * rightTextView stays null. The second block then fails too and is also ignored, so the label
     * and listener are silently skipped.
     */
    public void onTabSelected() {
        try {
            if (rightTextView == null)
                rightTextView = ((MyFollowActivity) getActivity()).mTvRight;
        } catch (Exception e) {
        }

        try {
            rightTextView.setText(inEditMode ? "取消" : "编辑");
            rightTextView.setOnClickListener(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_right:
                // An empty list blocks entering edit mode with a toast, but leaving edit mode is
                // always allowed.
                if (adapter.getCount() == 0 && !inEditMode) {
                    ToastUtils.show("暂无订阅的作者");
                } else {
                    toggleEditMode();
                }
                break;

        }
    }

    /**
     * Any earlier selection is discarded on every switch, so the sum label goes back to plain
     * grey. Entering edit mode disables pulling; leaving it restores pull-from-start and unchecks
     * every item before the adapter is told the mode.
     */
    public void toggleEditMode() {
        selectedUids.clear();
        allSelected = false;
        updateSelectSum(selectedUids.size());
        inEditMode = !inEditMode;

        if (inEditMode) {
            if (rightTextView != null)
                rightTextView.setText("取消");
            layout_cancel_follow.setAnimation(letterAnim.getShowAnim());
            layout_cancel_follow.setVisibility(View.VISIBLE);
            follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (rightTextView != null)
                rightTextView.setText("编辑");
            layout_cancel_follow.setAnimation(letterAnim.getHideAnim());

            layout_cancel_follow.setVisibility(View.GONE);
            follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            for (int i = 0; i < adapter.getCount(); i++)
                adapter.getItem(i).setIsCheck(false);
        }
        adapter.setEditMode(inEditMode);
    }

    @Override
    protected void onViewInflated() {
        // Sets up all state and listeners once the injected views exist, then starts the first
        // load with a loading prompt.
        loadingDialog = new LoadingDialog(getContext());
        letterAnim = new PersonalLetterAnim(getContext());

        pageOffset = 0;
        authorList = new ArrayList<>();
        selectedUids = new ArrayList<>();
        // The retry click on the prompt repeats a full refresh from page 0.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        }, follow_list_view.getRefreshableView());

        promptWrapper.setErrorText("暂无订阅的作者");
        promptWrapper.setEmptyImage(R.drawable.follow_no_data_icon);
        adapter = new MySubscribeAdapter(getContext(), authorList, letterAnim);
        follow_list_view.getRefreshableView().setAdapter(adapter);

        follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        follow_list_view.setOnRefreshListener(this);

        follow_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row click is refused while offline.
                if (((SoraApplication) getActivity().getApplication()).isNetworkConnected() == false) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
                    return;
                }
                // The code treats position as one row ahead of the adapter index, so position - 1
                // is the author's index.
                if (adapter.getItem(position - 1) == null) {
                    ToastUtils.show("数据错误");
                } else {
                    if (inEditMode) {
                        // In edit mode the row's checkbox is flipped, and the bean and
                        // selectedUids are updated to match.
                        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_follow);
                        checkBox.setChecked(!checkBox.isChecked());
                        adapter.getItem(position - 1).setIsCheck(checkBox.isChecked());
                        updateSelectedUid(checkBox.isChecked(), adapter.getItem(position - 1).authorUid);
                        if (isAllChecked()) ;
                    } else {
                        SubscribeAuthorBean author = adapter.getItem(position - 1);
                        VideoAuthorCenterActivity.start(getActivity(), author.getAuthorUid(),author.getAuthorName());
                    }
                }


            }
        });
        // A long press replaces any current selection with just this author before confirming.
        // Returning true consumes the event, so no normal click follows.
        follow_list_view.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getItem(position - 1) == null) {
                    ToastUtils.show("数据错误");
                } else {
                    selectedUids.clear();
                    selectedUids.add(adapter.getItem(position - 1).authorUid);
                    showCancelDialog("是否取消订阅");
                }
                return true;
            }
        });
        follow_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // After a short page no more loads start, and paging is paused while editing. The
                // offset is advanced before the request and rolled back by 20 if it fails or there
                // is no network.
                if (isLastPage) return;
                if (!inEditMode) {
                    pageOffset += 20;
                    loadData(false, false);
                }

            }
        });
        // This runs on each layout pass. The bar's height is 0 while hidden, so in edit mode a
        // zero height falls back to 240 px of bottom padding, which keeps the last rows clear of
        // the bar.
        layout_cancel_follow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public
            void onGlobalLayout() {
                // 隐藏时大小为0
                cancelLayoutHeight = layout_cancel_follow.getHeight();
                MasterLog.c("dev", "cancelLayoutHeight: " + cancelLayoutHeight);
                if (inEditMode) {
                    if (cancelLayoutHeight == 0)
                        cancelLayoutHeight = 240;
                    // 为底部取消栏留出空间
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, cancelLayoutHeight);
                } else {
                    follow_list_view.getRefreshableView().setPadding(0, 0, 0, 0);
                }
            }

        });
        loadData(true, true);
    }


    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * Returns false for an empty list, because the flag only turns true after at least one checked
     * item; otherwise it returns true only when every item is checked.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = false;
        for (SubscribeAuthorBean author : authorList) {
            if (!author.isCheck()) {
                return false;
            } else
                isAllChecked = true;
        }
        return isAllChecked;
    }

    /**
     * Offline, nothing is requested: the notification is shown, the refresh spinner is ended and a
     * paging step is undone, so offset 40 drops back to 20 and offset 0 stays 0. isShowLoading
     * also disables pulling until the request's onFinish.
     */
    private void loadData(boolean isShowLoading, boolean isRefresh) {
        if (SoraApplication.getInstance().isNetworkConnected() == false) {
            try {
                NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            } catch (Exception e) {
            }
            promptWrapper.showContent();
            follow_list_view.onRefreshComplete();
            if (!isRefresh)
                pageOffset = Math.max(0, pageOffset - 20);
        } else {
            if (isShowLoading) {
                promptWrapper.showLoading();
                follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestSubscribeList(isRefresh);

        }
    }

    /**
     * A refresh always restarts at offset 0; otherwise the current pageOffset is requested with a
     * limit of 20.
     */
    private void requestSubscribeList(final boolean isRefresh) {
        if (isRefresh) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getSubscribeList(pageOffset, 20, new DefaultListCallback<SubscribeAuthorBean>(this.getHandler()) {
            @Override
            public void onSuccess(List<SubscribeAuthorBean> subscribeAuthorBeans) {
                // A null or short page, for example 7 items, marks the last page; exactly 20 items
                // keeps paging open.
                if (subscribeAuthorBeans == null || subscribeAuthorBeans.size() < 20) {
                    // 没有更多数据
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }

                // A refresh replaces the list, while a paging load adds the new page to what is
                // already shown.
                if (isRefresh) {
                    authorList.clear();
                }
                Util.appendList(subscribeAuthorBeans, authorList);
                adapter.notifyDataSetChanged();

                promptWrapper.hideLayout();
                // The empty prompt appears only when nothing is left after the merge, for example
                // after unsubscribing the last author.
                if (authorList.size() == 0) {
                    promptWrapper.showEmpty();
                }
            }

            @Override
            public void onFailure(String status, String statusMsg) {
                // Only a paging load gives back its 20-step; a refresh's offset is already 0.
                if (!isRefresh)
                    pageOffset = Math.max(0, pageOffset - 20);
                promptWrapper.showContent();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, re-enabling pull-from-start and ending any
                // refresh spinner.
                follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                follow_list_view.onRefreshComplete();
            }
        });
    }

    /*****************************************************************
     * @按钮响应事件 *
     ******************************************************************/
    @OnClick(R.id.btn_select_all)
    public void OnSelectAllClick() {
        // Pressing the button alternates between selecting and clearing all rows. Turning it on
        // adds every loaded author's uid; turning it off leaves selectedUids empty.
        allSelected = !allSelected;
        selectedUids.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (allSelected)
                selectedUids.add(adapter.getItem(i).authorUid);
            adapter.getItem(i).setIsCheck(allSelected);
        }
        updateSelectSum(selectedUids.size());
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_select_sum)
    public void OnCancelClick() {


        // The message is singular for exactly one uid and plural otherwise; with none selected a
        // toast is shown instead.
        if (selectedUids.size() > 0) {
            if (selectedUids.size() == 1) {
                showCancelDialog("确认不再订阅该视频作者？");
            } else
                showCancelDialog("确认不再订阅这些视频作者？");
        } else {
            ToastUtils.show("请先选择视频作者");
        }
    }

    public void showCancelDialog(String msg) {
        final MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setMessage(msg);
        dialog.setNegativeText("取消");
        dialog.showPositiveButton("确定");
        dialog.setCallback(
                new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositiveClick() {
                        // Only the positive button acts; it unsubscribes whatever selectedUids
                        // holds at that moment.
                        cancelSubscribe();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }
        );
        dialog.show();
    }

    /*****************************************************************
     * @下拉刷新 *
     ******************************************************************/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads from the first page, without the full-screen loading prompt.
        pageOffset = 0;
        loadData(false, true);
    }

    /*****************************************************************
     * @请求UI接口 *
     ******************************************************************/
    private void cancelSubscribe() {
        loadingDialog.showLoading("正在取消订阅");

        // The uids are joined with commas and no trailing separator, so a, b and c become "a,b,c"
        // and a single uid is sent alone.
        StringBuilder subscribeIds = new StringBuilder();
        for (int i = 0; i < selectedUids.size(); i++) {
            subscribeIds.append(selectedUids.get(i));
            if (i != selectedUids.size() - 1)
                subscribeIds.append(",");
        }
        APIHelper.getInstance().cancelSubscribeChecked(subscribeIds.toString(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String s) {
                final Map<String, String> event = new HashMap<>();
                event.put("stat", "1");

                // On success the selection and label are reset, and the list reloads from page 0
                // so removed authors disappear.
                selectedUids.clear();
                updateSelectSum(selectedUids.size());
                loadData(true, true);
            }

            @Override
            public void onFailure(String status, String statusMsg) {
                final Map<String, String> event = new HashMap<>();
                event.put("stat", "0");

                ToastUtils.show("取消订阅失败");
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed whether the request succeeded or failed.
                loadingDialog.dismiss();
            }
        });
    }

    /*****************************************************************
     * @辅助方法 *
     ******************************************************************/
    private void updateSelectSum(int sum) {
        // With a count the label turns blue and shows it, for example "取消订阅( 3 )"; with 0 it goes
        // back to grey text without a count.
        if (sum > 0) {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_blue));
            tv_select_sum.setText("取消订阅( " + sum + " )");
        } else {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_grey));
            tv_select_sum.setText("取消订阅");
        }
    }

    /**
     * The label is updated only when the list actually changed. remove returns false for a uid
     * that is not present, so unchecking an unselected uid does nothing.
     */
    public void updateSelectedUid(boolean isCheck, String uid) {
        if (isCheck) {
            if (selectedUids.add(uid))
                updateSelectSum(selectedUids.size());
        } else {
            if (selectedUids.remove(uid))
                updateSelectSum(selectedUids.size());
        }
        // allSelected follows whether the selection count equals the row count, for example 3 of
        // 3, so the next select-all press clears instead of selecting.
        if (selectedUids.size() == adapter.getCount())
            allSelected = true;
        else
            allSelected = false;
    }
}
