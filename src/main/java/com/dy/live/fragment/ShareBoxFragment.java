/*
 * Shows a row of five share-platform icons and, in live-data mode, a rotating share text, then
 * shares the current room through LiveShareHandler when shareNow runs. newInstance puts the mode
 * and an optional feedback bean into the arguments; onCreate reads them along with the preset text
 * list, and onCreateView inflates the layout, binds the icons and paints the selection. Icon
 * clicks change selectedIndex, which picks the platform from SHARE_TYPES and supplies the
 * analytics parameters. shareNow checks the selection and platform availability, logs a click
 * event, and calls performShare, which builds the title, text, URL and cover image. shareListener
 * and onResume manage the sharing and resultHandled flags, so each result reaches ShareBoxListener
 * once until the next resume.
 */
package com.dy.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.bean.FormatFeedbackBean;
import com.dy.live.bean.RoomBean;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.ShareBoxListener;
import com.dy.live.utils.LiveTooParameters;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.LiveShareHandler;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.UMThirdUtils;

@SuppressLint("NewApi")
public class ShareBoxFragment extends Fragment implements View.OnClickListener {

    /**
     * Chooses the layout and behaviour. MODE_LIVE_DATA adds the share text, change, share and
     * empty-area controls; the other two modes differ only in which click event shareNow logs.
     */
    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_LIVE_DATA = 2;

    /**
     * The order matters: selectedIndex 0 to 4 maps to WeChat, circle, QQ, Qzone and Sina here and
     * in onClick and refreshShareIcons.
     */
    private static final UMShareHandler.Type[] SHARE_TYPES = {UMShareHandler.Type.WECHAT,
            UMShareHandler.Type.WECHAT_CIRCLE, UMShareHandler.Type.QQ, UMShareHandler.Type.QZONE, UMShareHandler.Type.SINA};

    ImageView wechatView;
    ImageView circleView;
    ImageView qqView;
    ImageView qzoneView;
    ImageView weiboView;
    TextView shareContentView; //分享内容
    TextView changeContentView; //换一换
    TextView shareButton; //立即分享
    FrameLayout emptyLayout;//空白处点击

    private ShareBoxListener shareBoxListener;
    private int liveMode;
    private FormatFeedbackBean feedbackBean;
    private ArrayList<String> shareTexts;//分享文案
    /**
     * Index into SHARE_TYPES of the selected platform, or -1 for none. It starts at 1, the circle
     * icon, and can only become -1 outside MODE_LIVE_DATA, by tapping the selected icon again.
     */
    private int selectedIndex = 1;
    /**
     * Set true after performShare starts a share and cleared by either callback or by onResume;
     * shareNow does nothing while it is true.
     */
    private boolean sharing = false; //是否正在授权、分享
    /**
     * Position of the next text showNextCopywriter shows from shareTexts; it wraps to 0 once it
     * reaches the list size.
     */
    private int copyIndex = 0;
    private long createTime;//页面创建的时间
    //分享回调是否已经处理过
    private boolean resultHandled = false;
    /**
     * Both callbacks clear sharing. Only the first callback since the last onResume then notifies
     * onShareFinish and, in MODE_LIVE_DATA, logs a success or failure event tagged with the
     * selected platform.
     */
    LiveShareHandler.ShareListener shareListener = new LiveShareHandler.ShareListener() {
        @Override
        public void onShareSuccess(UMShareHandler.Type type) {
            sharing = false;
            //已经处理过，先不管
            if (resultHandled) return;
            resultHandled = true;

            if (null != shareBoxListener) {
                shareBoxListener.onShareFinish();

            }
            if (liveMode == MODE_LIVE_DATA) {
                PointManager
                        .getInstance()
                        .dot("show_live_end_share_succ" +
                                        "|page_pliveset",
                                DotUtil.buildShareTypeParams(SHARE_TYPES[selectedIndex]));

            }
        }

        @Override
        public void onShareFailed(String errorMsg) {
            sharing = false;
            //已经处理过，先不管
            if (resultHandled) return;
            resultHandled = true;
            if (null != shareBoxListener) {
                shareBoxListener.onShareFinish();
            }
            if (liveMode == MODE_LIVE_DATA) {
                PointManager
                        .getInstance()
                        .dot("show_live_end_share_fail" +
                                        "|page_pliveset",
                                DotUtil.buildShareTypeParams(SHARE_TYPES[selectedIndex]));

            }
        }

    };

    /**
     * True from the start of a share until a callback arrives or onResume runs.
     */
    public boolean isSharing() {
        return sharing;
    }

    /**
     * Creates the fragment without a feedback bean; in MODE_LIVE_DATA, formatShareText then
     * returns null for every text.
     */
    public static ShareBoxFragment newInstance(int liveMode) {
        return newInstance(liveMode, null);
    }

    /**
     * The bean is put into the Bundle only when non-null, so onCreate's getSerializable returns
     * null for it otherwise.
     */
    public static ShareBoxFragment newInstance(int liveMode, FormatFeedbackBean feedbackBean) {
        ShareBoxFragment fragment = new ShareBoxFragment();
        Bundle args = new Bundle();
        args.putInt("liveMode", liveMode);
        if (feedbackBean != null)
            args.putSerializable("feedbackBean", feedbackBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveMode = getArguments().getInt("liveMode");
        feedbackBean = (FormatFeedbackBean) getArguments().getSerializable("feedbackBean");
        // The text list is fetched once here, and showNextCopywriter cycles through this same
        // reference.
        shareTexts = UserRoomInfoManager.getInstance().getSelectedList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Every mode other than MODE_LIVE_DATA, including MODE_PORTRAIT, inflates
        // layout_share_box2.
        switch (liveMode) {
            case MODE_LANDSCAPE:
                view = inflater.inflate(R.layout.layout_share_box2, container, false);
                break;
            case MODE_LIVE_DATA:
                view = inflater.inflate(R.layout.layout_share_live_data, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.layout_share_box2, container, false);
                break;
        }

        // initViews has to run first because refreshShareIcons dereferences the five icon fields
        // it assigns.
        initViews(view);
        refreshShareIcons();
        return view;
    }

    private void initViews(View view) {
        wechatView = (ImageView) view.findViewById(R.id.share_wechat);
        circleView = (ImageView) view.findViewById(R.id.share_circle);
        qqView = (ImageView) view.findViewById(R.id.share_qq);
        qzoneView = (ImageView) view.findViewById(R.id.share_qzone);
        weiboView = (ImageView) view.findViewById(R.id.share_weibo);
        wechatView.setOnClickListener(this);
        circleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        // The text, change, share and empty-area views are looked up only in MODE_LIVE_DATA, so in
        // other modes these fields stay null and shareNow is reached only through its public
        // method.
        if (liveMode == MODE_LIVE_DATA) {
            shareContentView = (TextView) view.findViewById(R.id.txtShareContent); //分享内容
            // Shows the first text right away, before the change button is bound, so copyIndex is
            // 1 after inflation when the list is non-empty.
            showNextCopywriter();
            changeContentView = (TextView) view.findViewById(R.id.changeShareContent); //显示其他分享内容
            changeContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextCopywriter();
                }
            });
            shareButton = (TextView) view.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareNow();
                }
            });
            emptyLayout = (FrameLayout) view.findViewById(R.id.emptyLayout);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the empty area only reports cancellation; it neither resets the
                    // selection nor stops a share in progress.
                    if (shareBoxListener!=null){
                        shareBoxListener.onShareCancelled();
                    }
                }
            });
        }
    }

    /**
     * Shows the text at copyIndex and then advances it; with three texts, successive calls show
     * index 0, 1, 2, then 0 again, because the index is reset once it reaches the size. Each call,
     * including the first one from initViews, sends a v_end_share_next event with the current time
     * and createTime. A null or empty list leaves the text view as the layout set it and sends
     * nothing.
     */
    private void showNextCopywriter() {
        if (shareTexts != null && shareTexts.size() > 0) {
            // createTime is 0 unless setCreateTime was called before this runs.
            DotManager.sendDotWithRid(System.currentTimeMillis() + "", createTime + "", "v_end_share_next", "ac_summary", UserRoomInfoManager.getInstance().getRoomId(), "0");
            if (copyIndex >= shareTexts.size()) {
                copyIndex = 0;
            }
            String text = shareTexts.get(copyIndex);
            shareContentView.setText(formatShareText(text));
            copyIndex++;
        }
    }

    public void setShareBoxListener(ShareBoxListener listener) {
        shareBoxListener = listener;
    }

    /**
     * Maps the clicked icon to its SHARE_TYPES index. In MODE_LIVE_DATA the selection can move but
     * never becomes -1, while other modes toggle: tapping QQ twice gives 2 and then -1.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (liveMode != MODE_LIVE_DATA) {//再次点击已选中的平台则取消选择
            if (viewId == R.id.share_wechat)
                selectedIndex = (selectedIndex != 0 ? 0 : -1);
            else if (viewId == R.id.share_circle)
                selectedIndex = (selectedIndex != 1 ? 1 : -1);
            else if (viewId == R.id.share_qq)
                selectedIndex = (selectedIndex != 2 ? 2 : -1);
            else if (viewId == R.id.share_qzone)
                selectedIndex = (selectedIndex != 3 ? 3 : -1);
            else if (viewId == R.id.share_weibo)
                selectedIndex = (selectedIndex != 4 ? 4 : -1);
        } else {
            if (viewId == R.id.share_wechat)
                selectedIndex = 0;
            else if (viewId == R.id.share_circle)
                selectedIndex = 1;
            else if (viewId == R.id.share_qq)
                selectedIndex = 2;
            else if (viewId == R.id.share_qzone)
                selectedIndex = 3;
            else if (viewId == R.id.share_weibo)
                selectedIndex = 4;
        }
        // Repaints all five icons so that only the selected one uses its highlighted drawable.
        refreshShareIcons();

    }

    /**
     *  分享 前提是授权
     */
    public void shareNow() {
        // With no selection the box is closed through onShareFinish without sharing.
        if (selectedIndex == -1) {
            /*没有选择分享目标*/
            if (null != shareBoxListener) {
                MasterLog.f("huaa", "onShareFinish  1111");
                shareBoxListener.onShareFinish();
            }
            return;
        }
        Activity activity = getActivity();
        if (activity != null && UMThirdUtils.isPlatformAvailable(activity, SHARE_TYPES[selectedIndex])) {
            /*已授权分享*/
            if (!sharing) {
                // The click event name depends on the mode, and each event carries the selected
                // platform as its parameters.
                if (liveMode == MODE_LIVE_DATA) {
                    PointManager
                            .getInstance()
                            .dot("click_live_end_share" +
                                            "|page_pliveset",
                                    DotUtil.buildShareTypeParams(SHARE_TYPES[selectedIndex]));
                } else if (liveMode == MODE_LANDSCAPE) {
                    PointManager
                            .getInstance()
                            .dot("click_live_ltype_share" +
                                            "|page_pliveset",
                                    DotUtil.buildShareTypeParams(SHARE_TYPES[selectedIndex]));
                } else if (liveMode == MODE_PORTRAIT) {
                    PointManager
                            .getInstance()
                            .dot("click_live_ptype_share" +
                                            "|page_pliveset",
                                    DotUtil.buildShareTypeParams(SHARE_TYPES[selectedIndex]));
                }
                // sharing is set after performShare returns, so it also becomes true when
                // performShare returned early without a room bean; in that case only onResume
                // clears it.
                performShare(liveMode == MODE_LIVE_DATA);
                sharing = true;
            }
        } else {
            /*分享目标未授权*/
            if (null != shareBoxListener) {
                // When the platform is unavailable or the activity is gone, the listener receives
                // onShareUnauthorized.
                shareBoxListener.onShareUnauthorized();
            }
        }
    }

    /*true 主播自定义的话术*/
    private void performShare(boolean isMinechoose) {
        // Without a room bean nothing is shared and no listener callback fires.
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if (roomBean == null) {
            return;
        }

        UMShareHandler.Type type = SHARE_TYPES[selectedIndex];
        String shareUrl = buildShareUrl();
        String shareTitle = roomBean.getName();
        String shareContent;
        String shareImage = UserRoomInfoManager.getInstance().getCoverUrl();
        // In MODE_LIVE_DATA the text is whatever the text view currently shows, which is the text
        // the user last cycled to; Sina also gets the URL and a fixed suffix appended.
        if (isMinechoose) {//自己设置的分享文案
            shareContent = shareContentView.getText().toString();
            if (type == UMShareHandler.Type.SINA) {
                shareContent = shareContent + shareUrl + "来自#星河#全球领先的综合直播平台！";
            }
        } else {
            //获取内容
            ArrayList<String> dataList = UserRoomInfoManager.getInstance().getDataList();
            // Otherwise the text is a random entry from the data list or, when that list is null
            // or empty, the default copywriter resource filled with the user's nickname and the
            // room id.
            if (dataList == null || dataList.size() <= 0) {
                shareContent = String.format(getResources().getString(R.string.default_share_copywriter)
                        , UserInfoManger.getInstance().getNicknameValue(), roomBean.getId());
            } else {
                // randomInRange is called with 0 and size - 1 as its bounds, so for three entries
                // the bounds are 0 and 2.
                int randomInRange = NumberUtils.randomInRange(0, dataList.size() - 1);
                shareContent = dataList.get(randomInRange);
            }
            // Placeholders are replaced literally: "Room %roomId%" with room id 123 becomes "Room
            // 123".
            shareContent = shareContent.replace("%roomId%", roomBean.getId());
            shareContent = shareContent.replace("%roomName%", roomBean.getName());
            shareContent = shareContent.replace("%anchorName%", roomBean.getNick());

            // %url% becomes the share URL only for Sina; other platforms have it removed, and the
            // URL is still passed separately to setShareInfo.
            if (type == UMShareHandler.Type.SINA) {
                shareContent = shareContent.replace("%url%", shareUrl);
            } else {
                shareContent = shareContent.replace("%url%", "");
            }
        }

        // A new handler is built for each share and bound to shareListener, whose callbacks end
        // the round.
        LiveShareHandler shareHandler = new LiveShareHandler(getActivity(), type);
        shareHandler.setShareInfo(shareTitle, shareContent, shareUrl, shareImage);
        shareHandler.setListener(shareListener);
        shareHandler.shareNow();
        MasterLog.f("share", "img url = " + shareImage);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing both flags here means a share that never called back does not block shareNow
        // after the next resume, and the next result is reported again.
        sharing = false;
        resultHandled = false;
    }

    /**
     * Each icon shows its c_ drawable when its index equals selectedIndex and its w_ drawable
     * otherwise; with -1, all five show w_.
     */
    private void refreshShareIcons() {
        wechatView.setImageDrawable(selectedIndex == 0 ?
                getResources().getDrawable(R.drawable.c_wechat) : getResources().getDrawable(R.drawable.w_wechat));
        circleView.setImageDrawable(selectedIndex == 1 ?
                getResources().getDrawable(R.drawable.c_circle) : getResources().getDrawable(R.drawable.w_circle));
        qqView.setImageDrawable(selectedIndex == 2 ?
                getResources().getDrawable(R.drawable.c_qq) : getResources().getDrawable(R.drawable.w_qq));
        qzoneView.setImageDrawable(selectedIndex == 3 ?
                getResources().getDrawable(R.drawable.c_qzone) : getResources().getDrawable(R.drawable.w_qzone));
        weiboView.setImageDrawable(selectedIndex == 4 ?
                getResources().getDrawable(R.drawable.c_sina) : getResources().getDrawable(R.drawable.w_sina));
    }

    /**
     * Builds apiBaseUrl + "/room/share/" + room id, adds fromuid with the user id when logged in,
     * and swaps one host name for another if present. For room 123 and uid 9, the path ends
     * "/room/share/123?fromuid=9". It reads the room bean without a null check; performShare
     * checks it before calling.
     */
    private String buildShareUrl() {
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        String shareUrl = LiveTooParameters.apiBaseUrl + "/room/share/" + roomBean.getId();
        if (UserInfoManger.getInstance().isLogin()) {
            shareUrl += ("?fromuid=" + UserInfoManger.getInstance().getUid());
        }
        if (shareUrl.contains("api.livecdn.example")) {
            shareUrl = shareUrl.replace("api.livecdn.example", "live.example");
        }
        return shareUrl;
    }

    /**
     *设置页面创建的时间，埋点使用
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /*根据列表里的值替换分享文案*/
    private SpannableStringBuilder formatShareText(String formatedStr) {
        // Returns null when the text is empty or no feedback bean was given. Otherwise the whole
        // text is coloured white and each of the five placeholders is replaced by its feedback
        // value in orange, so "%viewers% viewers" with a max viewer count of 500 becomes an orange
        // "500" followed by white text.
        SpannableStringBuilder ssb = null;
        if (!TextUtils.isEmpty(formatedStr) && feedbackBean != null) {
            ssb = new SpannableStringBuilder(formatedStr);
            int length = ssb.length();
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // sources and oldChStrs are parallel arrays: entry i of sources replaces entry i of
            // oldChStrs, so both must stay in the same order and length.
            CharSequence sources[] = new CharSequence[5];
            String oldChStrs[] = new String[]{
                    "%livelong%",
                    "%viewers%",
                    "%newfollow%",
                    "%shares%",
                    "%giftnum%"
            };
            sources[0] = feedbackBean.getLiveTimeLength();
            sources[1] = String.valueOf(feedbackBean.getMaxViewer());
            sources[2] = String.valueOf(feedbackBean.getNewFollower());
            sources[3] = String.valueOf(feedbackBean.getRoomSharedTimes());
            sources[4] = String.valueOf(feedbackBean.getGiftNum());
            for (int i = 0; i < sources.length; i++) {
                SpannableStringBuilder source = new SpannableStringBuilder(sources[i]);
                source.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dy_orange)), 0, source.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sources[i] = source;
            }
            // TextUtils.replace swaps each placeholder for its orange source while the white span
            // stays on the surrounding text.
            ssb = (SpannableStringBuilder) TextUtils.replace(ssb, oldChStrs, sources);

        }
        return ssb;
    }
}
