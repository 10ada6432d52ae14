/*
 * Anchor hub screen with cards for income, contribution rank, danmu helper and replay. afterViews
 * loads the anchor's attached room and also asks whether replays are enabled, showing the replay
 * card only when they are. Room results travel as handler messages: MSG_REFRESH updates the danmu
 * helper card from the room state, and MSG_ERROR shows a dialog whose button closes the screen. A
 * failed room load sets hasError, so the next tap on the danmu helper card retries the load
 * instead of opening the helper.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.BaseActivity;
import com.dy.live.activity.DanmuHelperActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.RequestErrorUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import com.dy.live.utils.CommonUtils;
import tv.douyu.view.view.customview.CustomItemModel;
import tv.douyu.view.view.customview.CustomLinearLayout;

/**
 * @描述 "我的收益"，"贡献榜"
 */
public class AnchorRelationDetailActivity extends BaseActivity {

    private final String incomeTitle = "我的收益";
    private final String rankTitle = "贡献榜";
    private final String timeMachineTitle = "时光机";
    private final String danmuHelperTitle = "弹幕助手";

    /**
     * This is the value that means a switch is on; it is compared with createReplay.
     */
    private final static String STATE_ON = "1";
    /**
     * These are message codes handled in onHandleMessage; the room callbacks send them instead of
     * updating views themselves.
     */
    private final static int MSG_REFRESH = 0x100;
    private final static int MSG_ERROR = 0x101;

    List<CustomItemModel> itemModels;
    private List<String> titleList;

    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLayout;

    private LinearLayout danmuHelperCard;
    private LinearLayout videoLookbackCard;
    private LinearLayout lineLayout;
    private TextView danmuLabel, danmuHint;
    private ImageView danmuIcon;

    private RoomBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_relation_detail;
    }

    @Override
    protected void initData() {
        pageName = "ac_assistIndex";
    }

    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        danmuHelperCard = (LinearLayout) findViewById(R.id.card_danmu_helper);
        danmuLabel = (TextView) findViewById(R.id.label_danmu_helper);
        danmuHint = (TextView) findViewById(R.id.hint_danmu_helper);
        danmuIcon = (ImageView) findViewById(R.id.icon_danmu_helper);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.card_gift_helper).setOnClickListener(this);
        findViewById(R.id.card_danmu_helper).setOnClickListener(this);
        findViewById(R.id.card_contribution).setOnClickListener(this);
        danmuHelperCard.setOnClickListener(this);

        videoLookbackCard = (LinearLayout) findViewById(R.id.card_video_lookback);
        lineLayout = (LinearLayout) findViewById(R.id.line_layout);
        videoLookbackCard.setOnClickListener(this);
        title.setText(this.getResources().getString(R.string.index_title));
    }

    @Override
    protected void afterViews() {
        // A user who is not verified only gets a toast, and loading goes on either way.
        if (!UserInfoManger.getInstance().isIdentVerified()) {
            showLongToast("您还不是主播");
        }
        loadRoomInfo();
        DYApiManager.getInstance().fetchReplaySwitch(new HttpCallback<ReplaySwitchBean>() {
            @Override
            public void onResponse(String result) {
                MasterLog.f("xibo2", "ReplaySwitch result = " + result);
                super.onResponse(result);
            }

            @Override
            public void onSuccess(ReplaySwitchBean replaySwitchBean, String rawData) {
                if (replaySwitchBean != null) {
                    String createReplay = replaySwitchBean.getCreateReplay();
                    // Only "1" makes the replay card and its divider visible; any other value, a
                    // null bean or a failed request leaves their visibility unchanged.
                    if (TextUtils.equals(createReplay, STATE_ON)) {
                        //显示时光机入口
                        videoLookbackCard.setVisibility(View.VISIBLE);
                        lineLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        switch (message.what) {
            case MSG_ERROR:
                // message.obj carries the error text built in loadRoomInfo, and pressing the
                // single button closes the screen.
                showSingleButtonDialog(this, null, (String) message.obj, new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });
                break;
            case MSG_REFRESH:
                updateDanmuHelperState();
                break;
        }
    }

    private void updateDanmuHelperState() {
        // Without a room, the screen shows a toast and closes.
        if (room == null) {
            showLongToast("直播间数据获取失败");
            finish();
        } else {
            // State "1" makes the card clickable with black text and the enabled icon. Any other
            // state makes it unclickable, grey, with the not-live hint.
            if (room.getState().equals("1")) {
                danmuHelperCard.setClickable(true);
                danmuHint.setText(this.getResources().getString(R.string.index_danmuHelper_des));
                danmuLabel.setTextColor(this.getResources().getColor(R.color.black_text));
                danmuHint.setTextColor(this.getResources().getColor(R.color.black_text));
                danmuIcon.setImageResource(R.drawable.icon_danmu_helper_enabled);
            } else {
                danmuHelperCard.setClickable(false);
                danmuHint.setText(this.getResources().getString(R.string.hint_not_onLive));
                danmuLabel.setTextColor(this.getResources().getColor(R.color.gray));
                danmuHint.setTextColor(this.getResources().getColor(R.color.gray));
                danmuIcon.setImageResource(R.drawable.icon_danmu_helper_disabled);
            }
        }
    }

    private void loadRoomInfo() {
        // Any open dialog is closed before the loading dialog is shown. The dismiss listener
        // passed here finishes the screen.
        dismissDialog();
        showLoadingDialog(this, getResources().getString(R.string.loading), true, new IDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean data, String rawData) {
                dismissDialog();
                if (data != null) {
                    // Clearing hasError lets later taps on the danmu card open the helper. The
                    // room is also stored in UserRoomInfoManager.
                    hasError = false;
                    room = data;
                    UserRoomInfoManager.getInstance().setRoomBean(room);
                    handler.sendEmptyMessage(MSG_REFRESH);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, "服务器数据异常"));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
                // Uses the message RequestErrorUtils maps from the code, or the
                // toast_getAttachRoomURL_error string when that message is empty.
                String toastMsg = TextUtils.isEmpty(RequestErrorUtils.getErrorMessage(code)) ? getResources().getString(R.string.toast_getAttachRoomURL_error) : RequestErrorUtils.getErrorMessage(code);
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, toastMsg));
                hasError = true;
            }
        });
    }

    /**
     * True after the last room load failed; onClick reads it to choose between retrying and
     * opening the helper.
     */
    private boolean hasError = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_gift_helper:
                openAnchorIncome();
                sendDotEvent("btn_myGift", null);
                PointManager.getInstance().dot("click_pclive_gift|page_my");
                break;
            case R.id.card_contribution:
                openContributionRank();
                break;
            case R.id.card_video_lookback:
                openLookback();
                break;
            case R.id.card_danmu_helper:
                sendDotEvent("btn_danmuHelper", null);
                // After a failed load, the tap reloads the room instead of starting
                // DanmuHelperActivity.
                if (hasError) {
                    loadRoomInfo();
                } else {
                    PointManager.getInstance().dot("click_pclive_msgaide|page_my");
                    startActivity(new Intent(this, DanmuHelperActivity.class));
                }
                break;
            case R.id.btnClose:
                this.goBack(v);
                break;
        }
    }

    /**
     * 打开主播收益
     */
    private void openAnchorIncome() {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().dot("click_anchor_income|page_my");
            AuthorWebActivity.start(this, incomeTitle, AuthorWebActivity.TYPE_ANCHOR_INCOME);
        }
    }

    /**
     * 打开贡献榜
     */
    private void openContributionRank() {
        if (!CommonUtils.isFastClick()) {
            PointManager.getInstance().dot("click_anchor_rank|page_my");
            // Passes the current user's uid as the anchor and "1" as the tab parameter.
            AuthorWebActivity.startWithAnchor(this, rankTitle, AuthorWebActivity.TYPE_CONTRIBUTION_RANK, UserInfoManger.getInstance().getUid(), "1");
        }
    }

    /**
     * 时光机
     */
    private void openLookback() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "直播回看");
        // The replay list page (its address carries the login token) is passed as the "url" extra.
        intent.putExtra("url", DYApiManager.getInstance().getVideoUserListUrl());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that no dialog or card update runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
