/*
 * Shows a popup holding a horizontal list of rooms the user has watched, and lets a tap on a
 * room's cover switch the hosting player to that room. loadHistory starts the flow. For a
 * logged-in user it first fetches the server history and records it into HistoryManager; on
 * success or failure alike it then reads the stored room ids. Those ids are sent in one
 * comma-joined request for room details. The returned rows are appended to historyList, which the
 * adapter, the spacing decoration and the click handler all index into.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 我的足迹
 */
public class MyStepPopwindow extends PopupWindow {

    /**
     * Host activity, used for inflating rows, dp conversion, starting activities and room
     * switching; stays null with the Context-only constructor, which also skips initView.
     */
    private Activity activity;

    private RecyclerView recyclerView;

    private MyStepAdapter adapter;

    private TextView emptyView;

    /**
     * Rows shown by the adapter: getItemCount, bindItem, the item click handler and the spacing
     * decoration all read positions from this one list.
     */
    private ArrayList<LiveHistoryBean> historyList;

    /**
     * Room currently playing, set by loadHistory; a tap on this same room only shows a toast
     * instead of switching.
     */
    private String currentRoomId="";

    SpaceItemDecoration spaceDecoration;
    protected static final String separator = ",";
    /**
     * Ordered ids from HistoryManager, assigned in loadLocalHistory; requestPage and joinRoomIds
     * read it, so they must run after that assignment.
     */
    protected List<String> historyIds;

    private LinearLayout loadingLayout;


    /**
     * Log tag passed to MasterLog in both failure callbacks.
     */
    private String tag = "MyStepDialog";

    public MyStepPopwindow(Context context) {
        super(context);
    }

    /**
     * The container is the popup's content view; initView looks up the list, empty label and
     * loading views inside it, so it must contain those ids.
     */
    public MyStepPopwindow(Activity activity, View container, int width, int height) {
        super(container, width, height);
        this.activity = activity;
        initView(container);
    }

    private void initView(View container) {
        setAnimationStyle(R.style.MyStepAnimation);
        // A PopupWindow needs a non-null background on older Android versions for
        // setOutsideTouchable to dismiss it on outside taps.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(true);
        historyList = new ArrayList<>();

        recyclerView = (RecyclerView) container.findViewById(R.id.recyclerview_my_step);
        emptyView = (TextView) container.findViewById(R.id.tv_nodata);
        loadingLayout = (LinearLayout) container.findViewById(R.id.layout_loading);
        // A tap on the view with id mainlayout closes the popup.
        container.findViewById(R.id.mainlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        // Horizontal orientation makes the footprint cards scroll sideways, which the left/right
        // offsets in SpaceItemDecoration assume.
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);

        spaceDecoration = new SpaceItemDecoration(DisPlayUtil.dip2px(activity, 10));
        // Gap of 10dp converted to pixels; at density 3 this gives 30px, the spacing value used in
        // the examples below.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisPlayUtil.dip2px(activity, 10)));
        recyclerView.setLayoutManager(layout);

        adapter = new MyStepAdapter();

        historyList = new ArrayList<LiveHistoryBean>();
        recyclerView.setAdapter(adapter);


    }

    /**
     * Entry point each time the popup is about to show; it resets the list and shows the loading
     * layout until a page callback or the empty-history branch hides it.
     */
    public void loadHistory(String currentRoomId) {
        this.currentRoomId = currentRoomId;
        // Clearing first makes historyList.size() zero, so the later requestPage call starts from
        // the first stored id.
        historyList.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        // Logged-in users sync the server history into local storage before the list is built;
        // guests use only local history.
        if (UserInfoManger.getInstance().isLogin()) { //是否有登录
            requestHistory();
        } else {
            loadLocalHistory();
        }
    }


    public void requestHistory() {
        APIHelper.getInstance().getLiveHistoryList(SoraApplication.getInstance(), createSyncCallback());
    }

    protected DefaultListCallback createSyncCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {
            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                // Merging the server list into HistoryManager before loadLocalHistory means the
                // ids read next include rooms watched on other devices.
                HistoryManager.getInstance().recordRooms(list);
                loadLocalHistory();
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.g(tag, "failed:" + code);
                // A failed sync still shows whatever history is stored locally.
                loadLocalHistory();
            }
        };
    }

    protected void loadLocalHistory() {
        String roomIds = HistoryManager.getInstance().getRoomIdsJoined();
        historyIds = HistoryManager.getInstance().getRoomIds();

        // No stored ids means nothing to request, so the loading view is replaced by the empty
        // label and a toast.
        if (TextUtils.isEmpty(roomIds)) {
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.show("暂无观看记录");
        } else {
            // The offset is the number of rows already shown, which is zero on the loadHistory
            // path.
            requestPage(historyList.size());
        }
    }

    private void requestPage(int offset) {
        // Sends up to 15 ids in one request; the page callback appends whatever details come back.
        String ids = joinRoomIds(historyIds, offset);
        APIHelper.getInstance().getLocalHistoryList(SoraApplication.getInstance(), ids, createPageCallback());
    }

    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> list) {
                super.onSuccess(list);
                loadingLayout.setVisibility(View.GONE);
                for (LiveHistoryBean history : list) {
                    // Rows are appended, not replaced, so existing positions keep their order.
                    historyList.add(history);
                }
                // An empty reply on an empty list shows the empty label; otherwise the adapter is
                // refreshed to draw the new rows.
                if (historyList.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtils.show("暂无观看记录");
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code,msg);
                // On failure the list keeps its current rows and only the loading view is hidden.
                loadingLayout.setVisibility(View.GONE);
                MasterLog.g(tag, "failed:" + msg);
            }
        };
    }

    //用逗号拼接房间id，最多取到第15个
    private String joinRoomIds(List<String> ids, int offset) {
        // Example: with 20 ids and offset 0, count is 15 and ids 0 through 14 are joined; with 4
        // ids, count is 4 and the result is "a,b,c,d".
        StringBuilder builder = new StringBuilder();
        int count;
        // The size check reads the historyIds field, while elements come from the ids argument;
        // requestPage passes that same list.
        if (historyIds.size()+offset>15){
            count = 15;
        }else {
            count = historyIds.size();
        }
        for (int i = offset; i < count; i++) {
            builder.append(ids.get(i));
            // Skipping the separator after index count - 1 leaves no trailing comma.
            if (i != (count - 1)) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * 我的足迹Item装饰器
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gap between cards, supplied from the 10dp conversion in initView.
         */
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Offsets depend on the total row count, which equals historyList.size() because
         * getItemCount returns that size.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // With zero or one row the single card is centred by giving it large equal left and
            // right margins.
            if (adapter.getItemCount() < 2) {
                outRect.left = spacing;
                outRect.right = spacing;
                //只有一个数据的时候居中显示
                if (DeviceUtils.isLandscape()) {
                    //横屏显示屏宽度
                    int dispalyWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
                    // Example: screen width 1080px, 5dp = 15px: (1080 - 90) / 2 = 495, then (1080
                    // - 495) / 2 = 292, so each side gets 292px.
                    int space = (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - ((dispalyWidth - (DisPlayUtil.dip2px(SoraApplication.getInstance(), 5f) * 6)) / 2)) / 2;
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    //竖屏显示屏宽度
                    int dispalyWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
                    // Same expression as the landscape branch, using the screen width read at
                    // layout time.
                    int space = (dispalyWidth - ((dispalyWidth - (DisPlayUtil.dip2px(SoraApplication.getInstance(), 5f) * 6)) / 2)) / 2;
                    outRect.left = space;
                    outRect.right = space;
                }


            } else if (adapter.getItemCount() == 2) {
                //有两个数据的时候
                if (parent.getChildPosition(view) == 0) {
                    // With spacing 30, the first card gets 30 left and 15 right, the second 15
                    // left and 30 right, so the gap between them is 30.
                    outRect.left = spacing;
                    outRect.right = spacing / 2;

                } else if (parent.getChildPosition(view) == (historyList.size() - 1)) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            } else {
                //超过两个
                if (parent.getChildPosition(view) == 0) {
                    // With three or more rows the first card gets three times the spacing on its
                    // left (90px at spacing 30), while inner cards get half the spacing on each
                    // side.
                    outRect.left = spacing * 3;
                    outRect.right = spacing / 2;

                } else if (parent.getChildPosition(view) == (historyList.size() - 1)) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }

        }
    }

    /**
     * Binds historyList rows to item views; each row shows room name, anchor nickname,
     * last-watched time, a live type icon and a cover image.
     */
    private class MyStepAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }


        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent ignores the item root's layout_ attributes, so
            // RecyclerView applies its own default layout params.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.fragment_histroy_item, null);
            return new ViewHolder(itemView);
        }


        public void bindItem(ViewHolder holder, int position) {

            LiveHistoryBean history = historyList.get(position);
            if (history != null) {
                holder.nameView.setText(history.getRoomName());
                holder.nicknameView.setText(history.getNickName());
                String lastTime = history.getLastTime();
                // When the server bean lacks a last-watched time, the time stored locally for that
                // room id is used.
                if (TextUtils.isEmpty(lastTime)) {
                    lastTime = HistoryManager.getInstance().getLastTime(history.getRoomId());
                }
                holder.lastTimeView.setText(DateUtils.formatTime(lastTime));
                String isVertical = history.getIsVertical();

                // The type icon appears only when show status is "1"; isVertical "1" picks the
                // mobile icon, any other value the PC icon.
                if ("1".equals(history.getShowStatus())) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    if ("1".equals(isVertical)) {
                        holder.typeIcon.setImageResource(R.drawable.live_type_mobile);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.live_type_pc);
                    }
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().loadImage(holder.coverView, history.getRoomSrc());


            }
        }


        @Override
        public int getItemCount() {
            return historyList.size();
        }


        /**
         * Holds the item's child views; only the cover image has a click listener, so taps
         * elsewhere on the card do nothing.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private FrameLayout container;//root view
            private TextView nameView;//房间名
            private CustomImageView coverView;//房间图片
            private TextView nicknameView;//主播名
            private TextView lastTimeView;//上一次观看时间
            private ImageView typeIcon;//房间类型

            public ViewHolder(View view) {
                super(view);
                container = (FrameLayout) view.findViewById(R.id.mainlayout_myStep);
                nameView = (TextView) view.findViewById(R.id.name_tv);
                coverView = (CustomImageView) view.findViewById(R.id.cover_iv);
                DisPlayUtil.fitImageView(container, 5);
                nicknameView = (TextView) view.findViewById(R.id.live_nickname);
                lastTimeView = (TextView) view.findViewById(R.id.live_last_time);
                typeIcon = (ImageView) view.findViewById(R.id.iv_live_type);
                coverView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the room lookup, so every branch below runs with
                // the popup closed.
                dismiss();
                LiveHistoryBean room = historyList.get(getPosition());
                if (room != null) {

                    //点击直播间
                    if (TextUtils.equals(currentRoomId, room.getRoomId())) {
                        // Picking the room already being watched shows a toast and does not reload
                        // it.
                        ToastUtils.show("您已进入该房间!");

                    } else if (!SoraApplication.getInstance().isNetworkConnected()) {
                        //当前网络连接不可用
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        // Records the click with the row position and room before navigating.
                        PointManager.getInstance().dot("click_watch_footpoint_room|page_studio_p", "", DotUtil.buildPlayerHistoryParams(activity, getPosition(), room));
                        // A room with a jump URL opens ShareActivityActivity with its
                        // ShareRoomInfo in the bundle instead of switching the stream.
                        if (!TextUtils.isEmpty(room.getJumpUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shareRoomInfo", ShareRoomInfo.getShareRoomInfo(room));
                            SwitchUtil.startActivity(activity, ShareActivityActivity.class, bundle);
                        } else {
                            // Switching happens only when the host is a PlayerActivity or
                            // MobilePlayerActivity; any other host gets no navigation.
                            if (activity instanceof PlayerActivity) {
                                ((PlayerActivity) activity).switchRoom(room.getIsVertical(), room.getRoomId(), room.getVerticalSrc());
                            } else  if (activity instanceof MobilePlayerActivity) {
                                ((MobilePlayerActivity) activity).switchRoom(room.getIsVertical(), room.getRoomId(), room.getVerticalSrc());
                            }
                        }


                    }
                }
            }
        }

    }


}
