/*
 * Lists followed rooms with paging and an edit mode for unfollowing several at once.
 * onViewInflated wires the select-all and unfollow buttons, the list taps and the paging
 * listeners, binds the activity's right button and asks for the first page. In edit mode a tap
 * toggles a room's check and keeps selectedRoomIds in step; outside it a tap opens the room. The
 * unfollow path runs confirmCancelFollow, then cancelFollow, which on success posts
 * UpdateMyFollowEvent, leaves edit mode and reloads from the start.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowListActAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.activity.MyFollowActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * 我的关注 tab of MyFollowActivity: the followed rooms, 20 a page. The activity's right button
 * ("编辑") switches to edit mode, where rooms are ticked and unfollowed together; back leaves
 * edit mode first.
 */
public class MyFollowFragment extends SoraFragment {

    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView listView;
    private View cancelLayout;
    private TextView selectSumText;

    private final List<FollowBean> followList = new ArrayList<>();
    /**
     * Room ids of the ticked rooms, in tick order; they are joined into the unfollow request.
     */
    private final List<String> selectedRoomIds = new ArrayList<>();
    private FollowListActAdapter adapter;
    private PersonalLetterAnim letterAnim;
    private boolean editMode;
    /**
     * Whether the last select-all tap selected everything; the next tap inverts it. Single taps do
     * not change it.
     */
    private boolean allSelected;
    /**
     * Offset of the last page asked for; it moves forward before a load-more request and back if
     * that request fails.
     */
    private int pageOffset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.activity_follow);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        View root = getContentView();
        listView = (PullToRefreshListView) root.findViewById(R.id.follow_list_view);
        cancelLayout = root.findViewById(R.id.layout_cancel_follow);
        selectSumText = (TextView) root.findViewById(R.id.tv_select_sum);
        selectSumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked the unfollow label does nothing, so no empty request is
                // sent.
                if (!selectedRoomIds.isEmpty()) {
                    confirmCancelFollow();
                }
            }
        });
        root.findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(!allSelected);
            }
        });

        letterAnim = new PersonalLetterAnim(getContext());
        adapter = new FollowListActAdapter(getActivity(), followList, letterAnim);
        ListView list = listView.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views; with one header, position 1 is the
                // first room, index 0.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= followList.size()) {
                    return;
                }
                FollowBean bean = followList.get(index);
                if (editMode) {
                    bean.setIsCheck(!bean.isCheck());
                    if (bean.isCheck()) {
                        // The check flag on the bean and the id list change together so the count
                        // label and the request agree.
                        selectedRoomIds.add(bean.getRoomId());
                    } else {
                        selectedRoomIds.remove(bean.getRoomId());
                    }
                    updateSelectCount();
                    adapter.notifyDataSetChanged();
                } else {
                    bean.startPlayActivity(getActivity());
                }
            }
        });
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only when the last page was full: at offset 0 with 20 rooms the
                // offset moves to 20; with 15 rooms nothing is asked.
                if (followList.size() >= pageOffset + PAGE_SIZE) {
                    pageOffset += PAGE_SIZE;
                    requestFollowList(false);
                }
            }
        });
        bindEditButton();
        requestFollowList(true);
    }

    /** The activity's right button toggles the edit mode of this tab. */
    private void bindEditButton() {
        // Only MyFollowActivity has the right button; under another host the edit mode cannot be
        // toggled from here.
        if (getActivity() instanceof MyFollowActivity) {
            TextView right = ((MyFollowActivity) getActivity()).mTvRight;
            if (right != null) {
                right.setText(editMode ? "取消" : "编辑");
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setEditMode(!editMode);
                    }
                });
            }
        }
    }

    /** The tab was selected in the activity: it takes over the right button again. */
    public void onTabSelected() {
        bindEditButton();
    }

    /**
     * True only in edit mode; handleBack then leaves it.
     */
    public boolean shouldHandleBack() {
        return editMode;
    }

    public void handleBack() {
        setEditMode(false);
    }

    private void setEditMode(boolean edit) {
        // Entering or leaving edit mode starts from no selection: ids, the select-all flag and
        // every check are reset.
        editMode = edit;
        selectedRoomIds.clear();
        allSelected = false;
        for (FollowBean bean : followList) {
            bean.setIsCheck(false);
        }
        updateSelectCount();
        adapter.setEditMode(edit);
        adapter.notifyDataSetChanged();
        if (edit) {
            cancelLayout.startAnimation(letterAnim.getShowAnim());
            cancelLayout.setVisibility(View.VISIBLE);
            // Pull to refresh is off while editing, since a reload would replace the rooms being
            // ticked.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            cancelLayout.startAnimation(letterAnim.getHideAnim());
            cancelLayout.setVisibility(View.GONE);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Rebinding updates the right button's label to 取消 or 编辑 for the new mode.
        bindEditButton();
    }

    private void selectAll(boolean select) {
        allSelected = select;
        // The id list is rebuilt from scratch, so repeated select-all taps never add duplicates.
        selectedRoomIds.clear();
        for (FollowBean bean : followList) {
            bean.setIsCheck(select);
            if (select) {
                selectedRoomIds.add(bean.getRoomId());
            }
        }
        updateSelectCount();
        adapter.notifyDataSetChanged();
    }

    private void updateSelectCount() {
        int count = selectedRoomIds.size();
        // With 3 ticked the label reads 取消关注(3) in blue; with none it reads 取消关注 in grey.
        selectSumText.setText(count > 0 ? "取消关注(" + count + ")" : "取消关注");
        selectSumText.setTextColor(getResources().getColor(count > 0 ? R.color.text_color_blue : R.color.text_color_grey));
    }

    private void confirmCancelFollow() {
        MyAlertDialog dialog = new MyAlertDialog(getActivity());
        dialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
                cancelFollow();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
        dialog.setMessage("确认不再关注选中的" + selectedRoomIds.size() + "个主播？");
        dialog.showPositiveButton("确定");
    }

    private void cancelFollow() {
        // Ids are joined with commas: ticked 12 and 34 become "12,34" in one request.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectedRoomIds.size(); i++) {
            if (i > 0) {
                ids.append(",");
            }
            ids.append(selectedRoomIds.get(i));
        }
        APIHelper.getInstance().delFollowing(getActivity(), ids.toString(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String obj) {
                // Other follow lists hear of the change first, then edit mode ends and the list
                // reloads from offset 0.
                EventBus.getDefault().post(new UpdateMyFollowEvent());
                setEditMode(false);
                requestFollowList(true);
            }

            @Override
            public void onFailure(String message, String code) {
                // On failure the edit mode and ticks stay as they were, so the user can try again.
                ToastUtils.showToast("取消关注失败");
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        requestFollowList(true);
    }

    private void requestFollowList(final boolean clear) {
        // A refresh restarts paging at offset 0; a load-more uses the offset already moved forward
        // by the caller.
        if (clear) {
            pageOffset = 0;
        }
        APIHelper.getInstance().getAllFollowList(getActivity(), pageOffset, PAGE_SIZE, new DefaultListCallback<FollowBean>(getHandler()) {
            @Override
            public void onSuccess(List<FollowBean> result) {
                super.onSuccess(result);
                if (clear) {
                    // Old rooms are dropped only when new ones arrive, so a failed refresh keeps
                    // the list.
                    followList.clear();
                }
                if (result != null) {
                    followList.addAll(result);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed load-more moves the offset back: after a failure at 40 it returns to
                // 20, and with 40 rooms held the next last-row check moves it to 40 again.
                if (!clear) {
                    pageOffset -= PAGE_SIZE;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull indicator once the request is done.
                listView.onRefreshComplete();
            }
        });
    }
}
