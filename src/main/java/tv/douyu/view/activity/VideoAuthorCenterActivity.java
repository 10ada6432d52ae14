/*
 * Shows one video author's profile header above a pager holding that author's video list, and lets
 * a logged-in user subscribe or unsubscribe. onCreate lays out the collapsing header, then starts
 * the author fetch and, when the user is logged in, a subscription check; whichever reply arrives
 * second applies the subscribed state, coordinated through authorLoaded and subscribeStatus.
 * Subscribe and cancel requests share the subscribeRequesting flag, so only one runs at a time.
 * Their callbacks adjust the local subscriber count, restyle the button and post bus events.
 * Analytics points are recorded on page creation, on subscribe taps and on entering the author's
 * room.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.VideoAuthor;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.CancelSubSuccessMsgEvent;
import tv.douyu.view.eventbus.LoginSuccessSubscribeEvent;
import tv.douyu.view.eventbus.SubSuccessMsgEvent;
import tv.douyu.view.fragment.AuthorVideoListFragment;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

public class VideoAuthorCenterActivity extends BaseBackActivity {

    private String authorId;
    /**
     * Distance in pixels the header can scroll before only the toolbar remains; set in
     * initContentViews and used for the toolbar fade.
     */
    private int topHeight;
    /**
     * Screen height captured at creation; main_layout's height is this plus the current scroll
     * offset.
     */
    private int mainBaseHeight;
    /**
     * Pager height while the header is fully shown: screen height minus head_height minus one
     * pixel; it grows by the scroll offset.
     */
    private int pagerBaseHeight;
    private VideoAuthor author;
    /**
     * Set once the author request succeeds with a non-null body; subscription replies and count
     * changes consult it so they only act after refreshAuthorInfo has filled the header.
     */
    private boolean authorLoaded;
    /**
     * Raw status string from the subscription check, null until that reply arrives; the code
     * treats "1" as subscribed.
     */
    private String subscribeStatus;
    /**
     * Subscribed state as currently shown on the button; on a tap it decides between the cancel
     * dialog and a subscribe request.
     */
    private boolean subscribed;
    /**
     * True while an add or cancel request is in flight; each callback's onFinish clears it, and a
     * tap during a request is ignored.
     */
    private boolean subscribeRequesting;
    /**
     * Subscriber count parsed from the author data and stepped by one on each successful subscribe
     * or cancel.
     */
    private int subscribeCount;
    /**
     * Last cancel confirmation dialog, kept so a new one is not stacked over one that is still
     * showing.
     */
    private MyAlertDialog cancelDialog;

    @InjectView(R.id.main_layout)
    NestScrollFrameLayout main_layout;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.top_bg_layout)
    RelativeLayout top_bg_layout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.title_txt)
    TextView title_txt;
    @InjectView(R.id.avatar_image)
    CustomImageView avatar_image;
    @InjectView(R.id.author_name_txt)
    TextView author_name_txt;
    @InjectView(R.id.video_count_txt)
    TextView video_count_txt;
    @InjectView(R.id.subscribe_count_txt)
    TextView subscribe_count_txt;
    @InjectView(R.id.live_txt)
    TextView live_txt;
    @InjectView(R.id.subscribe_btn)
    LinearLayout subscribe_btn;
    @InjectView(R.id.subscribe_txt)
    TextView subscribe_txt;
    @InjectView(R.id.subscribe_img)
    ImageView subscribe_img;

    /**
     * Backs the pager adapter; initContentViews adds a single AuthorVideoListFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected String getPageCode() {
        // Page code for this screen; the same tag ends the analytics point names used below.
        return "page_author";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_author_center);
        // Registration here is paired with unregister in onDestroy, so LoginSuccessSubscribeEvent
        // reaches the activity only while it exists.
        EventBus.getDefault().register(this);
        initContentViews();
        PointManager.getInstance().dot("init_page_author|page_author");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "视频-作者视频页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "视频-作者视频页");
    }

    @Override
    protected void initViews() {

    }

    private void initContentViews() {
        // From KitKat on, header and toolbar are padded down by the status bar height, and that
        // height is also taken off the scroll range. Example: head_height 300, toolbarSize 56 and
        // a status bar of 24 give topHeight 220; below KitKat the same sizes give 244.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top_bg_layout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            topHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources().getDimensionPixelSize(R.dimen.toolbarSize) - StatusBarUtil.getStatusBarHeight(this);
        } else {
            topHeight = getResources().getDimensionPixelSize(R.dimen.head_height) - getResources().getDimensionPixelSize(R.dimen.toolbarSize);
        }

        // The name passed in the intent is shown at once so the header is not blank while the
        // author request runs; refreshAuthorInfo replaces it if the server returns a non-empty
        // name.
        String name = getIntent().getStringExtra("author_name");
        if (!TextUtils.isEmpty(name)) {
            title_txt.setText(name);
            author_name_txt.setText(name);
        }

        authorId = getIntent().getStringExtra("author_id");
        // Without an author id no requests are made, so counts, avatar and button keep their
        // layout defaults; the fragment below is still created with that same id.
        if (!TextUtils.isEmpty(authorId)) {
            loadAuthor();
        }

        // main_layout starts at full screen height and the pager at the space under the full
        // header. For example, a screen of 1920 with head_height 300 gives a pager of 1619.
        main_layout.setTopViewHeight(topHeight);
        ViewGroup.LayoutParams lp = main_layout.getLayoutParams();
        mainBaseHeight = DisPlayUtil.getScreenHeight(this);
        lp.height = mainBaseHeight;
        main_layout.setLayoutParams(lp);

        lp = pager.getLayoutParams();
        pagerBaseHeight = DisPlayUtil.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.head_height) - 1;
        lp.height = pagerBaseHeight;
        pager.setLayoutParams(lp);

        // Called with the header scroll offset; both heights grow by scrollY, so the pager keeps
        // filling the screen as the header slides away.
        main_layout.setOnRequestLayout(new NestScrollFrameLayout.OnRequestLayout() {
            @Override
            public void onRequestLayout(int scrollY) {
                // The toolbar fades in over the second half of the header scroll range
                if (scrollY >= topHeight / 2) {
                    toolbar.setVisibility(View.VISIBLE);
                    // The halves use integer division. With topHeight 220, scrollY 165 gives (165
                    // - 110) / 110 = 0.5 and scrollY 220 gives 1.0; for an odd topHeight the half
                    // rounds down.
                    toolbar.setAlpha(((float) scrollY - topHeight / 2) / (float) (topHeight / 2));
                } else {
                    toolbar.setVisibility(View.GONE);
                    toolbar.setAlpha(0.0f);
                }

                ViewGroup.LayoutParams lp = pager.getLayoutParams();
                lp.height = pagerBaseHeight + scrollY;
                pager.setLayoutParams(lp);

                ViewGroup.LayoutParams lp1 = main_layout.getLayoutParams();
                lp1.height = mainBaseHeight + scrollY;
                main_layout.setLayoutParams(lp1);
            }
        });
        fragments.add(AuthorVideoListFragment.newInstance(authorId));
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    @Override
    public void initToolBar(int position) {

    }

    /**
     * Launches the page with the two extras that initContentViews reads; authorName only seeds the
     * header until the author data loads.
     */
    public static void start(Context context, String authorId, String authorName) {
        Intent intent = new Intent(context, VideoAuthorCenterActivity.class);
        intent.putExtra("author_id", authorId);
        intent.putExtra("author_name", authorName);
        context.startActivity(intent);
    }

    private void loadAuthor() {
        // The author fetch and, for logged-in users, the subscription check are both issued here
        // and may finish in either order.
        APIHelper.getInstance().getAuthorInfo(this, authorId, new DefaultCallback<VideoAuthor>() {
            @Override
            public void onSuccess(VideoAuthor response) {
                super.onSuccess(response);
                if (null != response) {
                    authorLoaded = true;
                    // Applies any status that already arrived. If the check has not replied yet,
                    // subscribeStatus is null and the button shows unsubscribed until that reply
                    // corrects it.
                    updateSubscribeState("1".equals(subscribeStatus));
                    author = response;
                    refreshAuthorInfo();
                }
            }
        });
        // Logged-out users skip the check, so their button keeps the unsubscribed style applied
        // when the author loads.
        if (UserInfoManger.getInstance().isLogin())
            APIHelper.getInstance().isSubscribed(authorId, new DefaultStringCallback() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    JSONObject responseJson = JSON.parseObject(response);
                    subscribeStatus = responseJson.getString("status");
                    // If the author has not loaded yet, the status is only stored here and is
                    // applied later by the author callback.
                    if (authorLoaded) {
                        updateSubscribeState("1".equals(subscribeStatus));
                    }
                }
            });
    }

    private void refreshAuthorInfo() {
        video_count_txt.setText(VideoAuthor.getVideoCountStr(author.getVideoCount()));
        // subscribeCount becomes the base for the local plus or minus one after a subscribe or
        // cancel.
        subscribeCount = NumberUtils.parseIntCeil(author.getSubscribeCount());
        subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(author.getSubscribeCount()));
        if (!TextUtils.isEmpty(author.getName())) {
            title_txt.setText(author.getName());
            author_name_txt.setText(author.getName());
        }
        ImageLoader.getInstance().loadImage(avatar_image, author.getAvatar_url());
        // The live entry shows only when is_anchor is "1". An is_living of "1" adds the live icon;
        // otherwise the icon is cleared and the other label is used.
        if ("1".equals(author.getIs_anchor())) {
            if ("1".equals(author.getIs_living())) {
                live_txt.setText("正在直播");
                live_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_author_live, 0, 0, 0);

            } else {
                live_txt.setText("进入直播间");
                live_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            live_txt.setVisibility(View.VISIBLE);
        } else
            live_txt.setVisibility(View.GONE);
    }

    /**
     * Keeps the subscribed field and the button look in step. The subscribed style hides
     * subscribe_img and uses subscribe_btn_bg, while the other style shows the image and restores
     * the unsubscribed colours.
     */
    private void updateSubscribeState(boolean subscribed) {
        if (subscribed) {
            this.subscribed = true;
            subscribe_img.setVisibility(View.GONE);
            subscribe_txt.setText("已订阅");
            subscribe_txt.setTextColor(getResources().getColor(R.color.white));
            subscribe_btn.setBackgroundResource(R.drawable.subscribe_btn_bg);
        } else {
            this.subscribed = false;
            subscribe_img.setVisibility(View.VISIBLE);
            subscribe_txt.setText("订阅");
            subscribe_txt.setTextColor(getResources().getColor(R.color.subscribe_btn_color));
            subscribe_btn.setBackgroundResource(R.drawable.not_subscribe_btn_bg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!LoginDialogManager.getInstance().isDialogShowing())
            LoginDialogManager.getInstance().dismissLoginDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the login dialog manager so a login flow started from this page can
        // complete.
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the login dialog before the activity goes away and unregisters from the bus to
        // match onCreate.
        LoginDialogManager.getInstance().dismissLoginDialog(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_back)
    public void goBack() {
        onBackPressed();
    }

    private void requestSubscribe() {
        // Ignored while any subscribe or cancel request is pending; the onFinish in
        // createSubscribeCallback resets the flag.
        if (!subscribeRequesting) {
            subscribeRequesting = true;
            APIHelper.getInstance().addSubscribe(authorId, createSubscribeCallback());
        }
    }

    private void showCancelDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs;
        // setCancelable(false) below leaves only the buttons to close it.
        if (null == cancelDialog || !cancelDialog.isShowing()) {
            cancelDialog = new MyAlertDialog(this);
            cancelDialog.setMessage("确认取消对此主播订阅?");
            cancelDialog.showPositiveButton("确认");
            cancelDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // Uses the same in-flight guard as requestSubscribe, so confirming while a
                    // request is pending does nothing.
                    if (!subscribeRequesting) {
                        subscribeRequesting = true;
                        APIHelper.getInstance().cancelSubscribeChecked(authorId, createCancelCallback());
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
            cancelDialog.setCancelable(false);
            cancelDialog.show();
        }
    }

    @OnClick(R.id.subscribe_btn)
    public void subscribe() {
        // A logged-out tap opens the login dialog instead of sending a request.
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialogWithFac(this, "Subscribe", "click_author_order");
        } else {
            if (subscribed)
                showCancelDialog();
            else
                requestSubscribe();
            // subscribed changes only in the async callbacks, so stat records the state at tap
            // time: "0" for a tap that opens the cancel dialog and "1" for one that subscribes.
            if (UserInfoManger.getInstance().isLogin()) {
                Map<String, String> params = new HashMap<>();
                params.put("stat", subscribed ? "0" : "1");
                params.put("aid", authorId);
                PointManager.getInstance().dot("click_author_order|page_author", DotUtil.mapToJson(params));
            } else
                PointManager.getInstance().dot("click_author_order|page_author");
        }
    }

    /**
     * EventBus delivers this on the main thread; it starts a subscribe request, which is skipped
     * if one is already pending.
     */
    public void onEventMainThread(LoginSuccessSubscribeEvent event) {
        requestSubscribe();
    }

    private DefaultStringCallback createCancelCallback() {
        return new DefaultStringCallback() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing subscribeRequesting here lets the next subscribe or cancel request
                // start.
                subscribeRequesting = false;
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtils.showToast("取消订阅成功");
                // The count changes only after the author has loaded, since before that
                // subscribeCount is still 0. For example, 10 subscribers become 9 and the label is
                // rebuilt from that number.
                if (authorLoaded) {
                    --subscribeCount;
                    subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(String.valueOf(subscribeCount)));
                }
                updateSubscribeState(false);
                // The cancel event is posted after local state is updated, so other bus
                // subscribers see it once the button has changed.
                EventBus.getDefault().post(new CancelSubSuccessMsgEvent());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showToast(msg);
            }
        };
    }

    private DefaultStringCallback createSubscribeCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                subscribeRequesting = false;
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtils.showToast("订阅成功");
                if (authorLoaded) {
                    // Mirrors the cancel path: 10 becomes 11, but only when the author data has
                    // loaded.
                    ++subscribeCount;
                    subscribe_count_txt.setText(VideoAuthor.getSubscribeCountStr(String.valueOf(subscribeCount)));
                }
                updateSubscribeState(true);
                EventBus.getDefault().post(new SubSuccessMsgEvent());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // For failure code "20023" the button is switched to the subscribed style even
                // though the request failed; any message is still shown.
                if ("20023".equals(code))
                    updateSubscribeState(true);
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showToast(msg);
            }
        };
    }

    @OnClick(R.id.live_txt)
    public void gotoRoom() {
        // Does nothing until the author data has loaded, since the room id and the player start
        // both come from it.
        if (null != author) {
            // Posts BaseEvent(19) on the bus before starting the player, then records aid and rid
            // as an analytics point.
            EventBus.getDefault().post(new BaseEvent(19));
            author.startPlayer(this);
            Map<String, String> params = new HashMap<>();
            params.put("aid", authorId);
            params.put("rid", author.getRoomId());
            PointManager.getInstance().dot("click_author_room|page_author", DotUtil.mapToJson(params));
        }
    }
}
