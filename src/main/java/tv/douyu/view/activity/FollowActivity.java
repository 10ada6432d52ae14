/*
 * Shows the rooms returned by getAllFollowList in a pull-to-refresh list fetched 20 at a time, and
 * unfollows either one room by long-press or several chosen with checkboxes in an edit mode.
 * Paging runs on pageOffset: pull-down resets it to 0, reaching the last row advances it by 20,
 * and a failed or offline paging load rolls it back. Selection lives in three places kept in step
 * by the click handlers, OnSelectAllClick and updateItemSelection: each FollowBean's check flag,
 * the selectedRoomIds list and allSelected. Unfollowing sends the selected ids comma-joined, posts
 * an UpdateMyFollowEvent on success and reloads from the first page.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.FollowListActAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.helper.PersonalLetterAnim;

public class FollowActivity extends BaseBackActivity  {


    @InjectView(R.id.follow_list_view)
    PullToRefreshListView follow_list_view;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more

    @InjectView(R.id.tv_select_sum)
    TextView tv_select_sum;

    @InjectView(R.id.layout_cancel_follow)
    RelativeLayout layout_cancel_follow;

    int cancelLayoutHeight;//给Listview的padding值

    private List<FollowBean> followList = null;
    private FollowListActAdapter followAdapter = null;
    private ListViewPromptMessageWrapper promptWrapper = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Moves in steps of 20, the page size requested in requestFollowList.
     */
    private int pageOffset;//分页

    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Room ids queued for unfollow; edit-mode taps and select-all build it, while a long-press
     * replaces it with one id.
     */
    private List<String> selectedRoomIds = null;
    PersonalLetterAnim personalLetterAnim = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        setupFollowList();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on every layout pass, so the list's bottom padding follows the cancel bar: padded
        // by the bar's height in edit mode, so the last rows are not hidden behind it, and zero
        // otherwise.
        layout_cancel_follow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cancelLayoutHeight = layout_cancel_follow.getHeight();
                MasterLog.c("dev_log" , "cancelLayoutHeight: " + cancelLayoutHeight);
                if (editMode) {
                    // A zero height means the bar has not been measured visible yet, so 240 px is
                    // used so the padding still takes effect.
                    if (cancelLayoutHeight == 0) {
                        cancelLayoutHeight = 240;
                    }
                    follow_list_view.getRefreshableView().setPadding(0 , 0 , 0 , cancelLayoutHeight);
                } else {
                    follow_list_view.getRefreshableView().setPadding(0 , 0 , 0 , 0);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode needs at least one row, but leaving it is always allowed even
                // if the list has since emptied.
                if (followAdapter.getCount() != 0 || editMode) {
                    toggleEditMode();
                } else {
                    ToastUtils.showToast("您还没有关注的主播");
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageOffset = 0;
        loadData(false, true);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode instead of closing the screen.
        if (editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the selection before flipping the mode so the label shows the plain text;
     * pull-to-refresh is off while editing and back on after, and leaving edit mode unchecks every
     * bean before the adapter gets the new mode.
     */
    private void toggleEditMode() {
        //切换编辑模式时，清空选项
        selectedRoomIds.clear();
        allSelected = false;
        updateSelectCount(selectedRoomIds.size());

        editMode = !editMode;
        if (editMode) {
            PointManager.getInstance().dot("click_follow_edit|page_follow");
            rightText.setText("取消");
            layout_cancel_follow.setAnimation(personalLetterAnim.getShowAnim());
            layout_cancel_follow.setVisibility(View.VISIBLE);
            follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            PointManager.getInstance().dot("click_follow_cancel|page_follow");
            rightText.setText("编辑");
            layout_cancel_follow.setAnimation(personalLetterAnim.getHideAnim());
            layout_cancel_follow.setVisibility(View.GONE);
            follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            //重置所有checkbox
            for (int i = 0; i < followAdapter.getCount(); i++) {
                followAdapter.getItem(i).setIsCheck(false);
            }
        }
        followAdapter.setEditMode(editMode);
    }

    private void setupFollowList() {

        loadingDialog = new LoadingDialog(FollowActivity.this);
        personalLetterAnim = new PersonalLetterAnim(FollowActivity.this);
        pageOffset = 0;
        followList = new ArrayList<>();
        selectedRoomIds = new ArrayList<>();

        // Tapping the prompt's retry reloads the first page with the loading view.
        promptWrapper = new ListViewPromptMessageWrapper(getFragmentActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        }, follow_list_view.getRefreshableView());
        promptWrapper.setErrorText("暂无关注 关注主播不错过每次开播");
        promptWrapper.setEmptyImage(R.drawable.icon_empty1);
        followAdapter = new FollowListActAdapter(FollowActivity.this, followList, personalLetterAnim);
        follow_list_view.getRefreshableView().setAdapter(followAdapter);
        // Pull stays off until the first request's onFinish switches it to PULL_FROM_START.
        follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
        follow_list_view.setOnRefreshListener(FollowActivity.this);
        follow_list_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to adapter items at position - 1, taking the first row of the list as a
                // header.
                if (!((SoraApplication)getFragmentActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getFragmentActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
                } else if (followAdapter.getItem(position - 1) == null) {
                    ToastUtils.showToast("数据错误");
                } else if (editMode) {
                    // In edit mode the row's checkbox is flipped directly, then mirrored into the
                    // bean and into selectedRoomIds.
                    CheckBox cbFollow = (CheckBox) view.findViewById(R.id.checkBox_follow);
                    cbFollow.setChecked(!cbFollow.isChecked());
                    followAdapter.getItem(position - 1).setIsCheck(cbFollow.isChecked());
                    updateItemSelection(cbFollow.isChecked(), followAdapter.getItem(position - 1).getRoomId());
                    if(isAllChecked()) {

                    }
                    PointManager.getInstance().dot("click_follow_item|page_follow");
                } else {
                    FollowBean bean = (FollowBean) followAdapter.getItem(position - 1);
                    // "pos" carries the raw row position, so the first data row is sent as "1".
                    PointManager.getInstance().dot("click_follow_my_room|page_follow", DotUtil.buildKeyValueParams(new String[]{
                            "rid" , bean.getRoomId() ,
                            "tid" , bean.getGameTagId(),
                            "pos" , String.valueOf(position)}));
                    bean.startPlayActivity(getFragmentActivity());
                }
            }
        });
        follow_list_view.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (followAdapter.getItem(position - 1) == null) {
                    ToastUtils.showToast("数据错误");
                }else {
                    // The whole selection is replaced by this one room, so confirming unfollows
                    // only it; returning true consumes the long-press so no item click follows.
                    selectedRoomIds.clear();
                    selectedRoomIds.add(followAdapter.getItem(position - 1).getRoomId());
                    showCancelDialog("是否取消关注");
                }
                return true;
            }
        });
        follow_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // After a short page nothing more is fetched until a reload clears isLastPage.
                if (isLastPage) return;
                if (!editMode) {
                    // Offsets go 0, 20, 40 and so on; scrolling to the end in edit mode fetches
                    // nothing.
                    pageOffset += 20;
                    loadData(false, false);
                }
            }
        });
        loadData(true, true);
    }

    //判断是否全部选中
    private boolean isAllChecked() {
        // Returns false at the first unchecked bean and also for an empty list, so true needs at
        // least one bean with every bean checked; e.g. 3 beans checked, checked, unchecked gives
        // false.
        boolean isAllChecked = false;
        for (FollowBean bean : followList) {
            if (bean.isCheck()) {
                isAllChecked = true;
            } else {
                return false;
            }
        }
        return isAllChecked;
    }

    private void loadData(boolean showProgress, boolean isClearData) {
        // Offline: shows the content, ends any pull in progress and, for a paging load, undoes the
        // +20 so the next attempt asks for the same page.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getFragmentActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            promptWrapper.showContent();
            follow_list_view.onRefreshComplete();
            if (!isClearData) {
                pageOffset -= 20;
            }
        } else {
            // With progress shown, pull is disabled until the request's onFinish turns it back on.
            if (showProgress) {
                promptWrapper.showLoading();
                follow_list_view.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestFollowList(isClearData);
        }
    }

    private void requestFollowList(final boolean isClearData) {
        // A clearing load always restarts at offset 0, whatever the caller set.
        if (isClearData) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getAllFollowList(this, pageOffset, 20, new DefaultListCallback<FollowBean>(getHandler()) {


            @Override
            public void onSuccess(List<FollowBean> obj) {

                // Fewer than 20 rows (or none) marks the last page; e.g. 13 rows ends paging,
                // while exactly 20 lets one more request run, which then comes back short.
                if (obj == null || obj.size() < 20) {
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
                // The old rows are cleared only on success, so a failed refresh keeps them on
                // screen.
                if (isClearData) {
                    followList.clear();
                }
                Util.appendList(obj, followList);
                followAdapter.notifyDataSetChanged();
                if (followList.size() == 0) {
                    promptWrapper.showEmpty();
                }
            }

            @Override
            public void onFailure(String message, String code) {
                // A failed paging load steps the offset back by 20 so the same page is asked for
                // next time.
                if (!isClearData) {
                    pageOffset -= 20;
                }
                promptWrapper.showContent();
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, ending the pull animation and re-enabling
                // pull-down.
                follow_list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                follow_list_view.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "我的关注");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "我的关注");
    }


    //全选
    @OnClick(R.id.btn_select_all) public void OnSelectAllClick() {
        PointManager.getInstance().dot("click_follow_selall|page_follow");
        allSelected = !allSelected;
        selectedRoomIds.clear();
        for (int i = 0; i < followAdapter.getCount(); i++) {
            if (allSelected) {
                selectedRoomIds.add(followAdapter.getItem(i).getRoomId());
            }
            followAdapter.getItem(i).setIsCheck(allSelected);
        }
        updateSelectCount(selectedRoomIds.size());
        followAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.tv_select_sum) public void OnCancelClick() {
        // The prompt names the count, e.g. three selected rooms give a message with 3.
        if (selectedRoomIds.size() > 0) {
            showCancelDialog("确认不再关注选中的" + selectedRoomIds.size() + "个主播？");
        } else {
            ToastUtils.showToast("请先选择直播间");
        }
    }

    /**
     * Confirming runs cancelFollow on whatever selectedRoomIds holds at that moment; cancelling
     * keeps the selection as it is.
     */
    public void showCancelDialog(String title) {
        MyAlertDialog cancelDialog = new MyAlertDialog(FollowActivity.this);
        cancelDialog.setMessage(title);
        cancelDialog.setNegativeText("取消");
        cancelDialog.showPositiveButton("确定");
        cancelDialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
                cancelFollow();
            }

            @Override
            public void onNegativeClick() {

            }
        });
        cancelDialog.show();
    }

    //取消关注
    private void cancelFollow() {
        loadingDialog.showLoading("正在取消关注");

        // Joins ids with commas and no trailing comma, e.g. "12" and "34" become "12,34".
        StringBuilder roomIdsStr = new StringBuilder();
        for (int i = 0; i < selectedRoomIds.size(); i++) {
            roomIdsStr.append(selectedRoomIds.get(i));
            if (i != selectedRoomIds.size() - 1) {
                roomIdsStr.append(",");
            }
        }
        APIHelper.getInstance().delFollowing(FollowActivity.this, roomIdsStr.toString(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String obj) {
                Map<String ,String> map = new HashMap<>();
                map.put( "stat",  "1");
                PointManager.getInstance().dot("click_follow_cancel_follow|page_follow", JSON.toJSONString(map));


                // On success the selection is cleared and the list reloads from page one with the
                // loading view; on failure the selection stays so the user can retry.
                EventBus.getDefault().post(new UpdateMyFollowEvent());
                selectedRoomIds.clear();
                updateSelectCount(selectedRoomIds.size());
                loadData(true, true);
            }

            @Override
            public void onFailure(String message, String code) {
                Map<String ,String> map = new HashMap<>();
                map.put( "stat",  "0");
                PointManager.getInstance().dot("click_follow_cancel_follow|page_follow", JSON.toJSONString(map));
                ToastUtils.showToast("取消关注失败");
            }

            @Override
            public void onFinish() {
                // The loading dialog closes whether the request succeeded or failed.
                loadingDialog.dismiss();
            }
        });
    }

    private void updateSelectCount(int selectCount) {
        // A non-empty selection shows its count in blue, e.g. "取消关注( 2 )"; zero shows grey text
        // without a count.
        if (selectCount > 0) {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_blue));
            tv_select_sum.setText("取消关注( " + selectCount + " )");
        }else {
            tv_select_sum.setTextColor(getResources().getColor(R.color.text_color_grey));
            tv_select_sum.setText("取消关注");
        }
    }

    public void updateItemSelection(boolean isChecked, String roomId) {
        if (isChecked) {
            // ArrayList.add always returns true, so a repeat add keeps a duplicate id; remove
            // drops one matching entry and returns false when none is found, leaving the label
            // unchanged.
            if (selectedRoomIds.add(roomId)) {
                updateSelectCount(selectedRoomIds.size());
            }
        } else {
            if (selectedRoomIds.remove(roomId)) {
                updateSelectCount(selectedRoomIds.size());
            }
        }
        // allSelected is recomputed by size alone, e.g. 5 ids against 5 rows gives true.
        if (selectedRoomIds.size() == followAdapter.getCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
    }
}
