/*
 * Builds the live-room panel: a tab strip over a ViewPager of chat, room-info and rank fragments,
 * plus a follow button showing a fan count. initView inflates the layout and calls initPager,
 * which fixes the first three pages. updateShoppingTab later adds or drops a fourth shop page and
 * may schedule a bubble tip under the second tab. EventBus events, received only while attached,
 * refresh the follow count and state and supply the FollowManager that the follow click relies on.
 * The context must be a FragmentActivity for the pager adapter and a PlayerActivity for the event
 * handlers and the click listener.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.fragment.ChatFragment;
import tv.douyu.view.fragment.RankFragment;
import tv.douyu.view.fragment.RoomInfoFragment;
import tv.douyu.view.fragment.ShoppingFragment;
import tv.douyu.view.helper.LiveDotHelper;

/**
 * @描述 房间信息WIDGET
 */
public class RoomInfoWidget extends FrameLayout {

    public ViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;
    public LinearLayout followLayout;
    private TextView followCountText;
    private ImageView followImage;
    private TextView increaseText;
    public ChatFragment chatFragment;
    public RoomInfoFragment roomInfoFragment;
    public RankFragment rankFragment;
    private List<Fragment> fragments;
    private FollowManager followManager;
    private Context context;
    private ShoppingFragment shoppingFragment;
    private MainViewPagerAdapter pagerAdapter;
    /**
     * Titles pair with pages by index. The four-entry array is used only while the shop page is in
     * the pager, and the three-entry one otherwise.
     */
    private String[] tabTitles = new String[]{"\u804a\u5929", "\u4e3b\u64ad", "\u8d21\u732e\u699c", "\u5546\u54c1"};
    private String[] tabTitlesWithoutShop = new String[]{"\u804a\u5929", "\u4e3b\u64ad", "\u8d21\u732e\u699c"};

    /**
     * Runs the delayed bubble check and the dismiss posted back from the Timer thread. Its pending
     * callbacks are cleared on detach, so neither runs after the view leaves the window.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private BubbleTipWindow bubbleTipWindow;
    private long lastUpdateTime;

    public RoomInfoWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RoomInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent and added as this layout's only child at the end, after the
        // pager and strip are wired.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_room_widgt, null);
        pagerTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.viewpager_strip);
        viewPager = (ViewPager) view.findViewById(R.id.main_vp);
        followLayout = (LinearLayout) view.findViewById(R.id.follow_layout);
        followCountText = (TextView) view.findViewById(R.id.follow_count_txt);
        followImage = (ImageView) view.findViewById(R.id.follow_img);
        increaseText = (TextView) view.findViewById(R.id.increase_tv);
        // The listener only reacts to follow_layout's id, so it is attached to that view alone.
        followLayout.setOnClickListener(new MyClickListener());
        initPager();
        addView(view);
    }

    private void showBubbleTip() {
        // The checks run one second later, so the tab strip has had time to lay out its tabs
        // before a tab is measured.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The strip's first child holds one view per tab. The bubble points at the second
                // tab, so fewer than two tabs ends the check.
                ViewGroup vg = (ViewGroup) pagerTabStrip.getChildAt(0);
                boolean isActive = false;
                if (vg.getChildCount() < 2) {
                    return;
                }
                // Asked again here because updateShoppingTab checked it a second earlier and the
                // answer may have changed.
                isActive = SoraApplication.getInstance().fristCoverManager.shouldShowTip();
                if (!isActive) {
                    return;
                }
                // A finishing or unfocused activity gets no popup, since showing a window there
                // can fail or be hidden.
                if (context instanceof Activity) {
                    final FragmentActivity activity = (FragmentActivity) context;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (!activity.hasWindowFocus()) {
                        return;
                    }
                }

                // Prevents a second bubble from stacking on one that is still visible.
                if (bubbleTipWindow != null && bubbleTipWindow.isShowing()) {
                    return;
                }
                bubbleTipWindow = new BubbleTipWindow(context);
                View view = vg.getChildAt(1);
                // Centres the bubble under the tab. For example, a tab measured at 200 px and a
                // bubble 120 px wide give an x offset of 100 - 60 = 40.
                bubbleTipWindow.showAsDropDown(view, view.getMeasuredWidth() / 2 - bubbleTipWindow.getWidth() / 2, 0);
                timer = new Timer();
                // The TimerTask runs on the Timer's own thread, so the dismiss is posted through
                // handler to touch the window on the handler's thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bubbleTipWindow.dismiss();
                            }
                        });
                    }
                }, 3000);
            }
        }, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs on every child draw pass, so the room-info remind toggle is re-applied whenever
        // remindOn is set, even after its button is recreated.
        if (roomInfoFragment.remindOn) {
            roomInfoFragment.remindTButton.setToggleOn();
            roomInfoFragment.remindTButton.applyState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the onEventMainThread handlers
        // only fire while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Drops a pending bubble check, and cancelling the Timer stops a pending dismiss, so
        // neither touches the popup after detach.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(FollowEvent followEvent) {
        RoomBean room = ((PlayerActivity) context).getRoomBean();
        // An event with an empty room id applies to any room. Otherwise it only updates the panel
        // when it names the room the activity is showing.
        if (TextUtils.isEmpty(followEvent.getRoomId()) || TextUtils.equals(followEvent.getRoomId(), room.getId())) {
            setFormatFollow(followEvent.getFollowCount());
            setFollowStatus(followEvent.isFollowed());

            // Only type 2 events play the increase animation. Other types just refresh the count
            // and the button state.
            if (followEvent.getType() == 2) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_follow_increase);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        increaseText.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        increaseText.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Made visible before starting as well as in onAnimationStart, so the label shows
                // from the first frame. onAnimationEnd hides it again.
                increaseText.setVisibility(VISIBLE);
                increaseText.startAnimation(animation);
            }
        }
    }

    public void onEventMainThread(MemberInfoEvent memInEvent) {
        RoomBean room = ((PlayerActivity) context).getRoomBean();
        // Replaces followManager for the current room. Follow clicks do nothing until this event
        // has arrived at least once.
        followManager = FollowManager.obtain(context, memInEvent.memberInfo, room);
        setFormatFollow(NumberUtils.parseLongCeil(memInEvent.memberInfo.getFans_count()));
    }

    public void onEventMainThread(LoginSuccesMsgEvent msgEvent) {
    }

    /**
     * 格式化粉丝数量
     */
    public void setFormatFollow(long num) {
        String numStr;
        // Counts above 100000 are shown in units of 10000, cut (not rounded) to one decimal plus a
        // suffix character. For example, 123456 becomes 12.3456 and then "12.3". A count of
        // exactly 100000 is printed in full.
        if (num > 100000) {
            double formats = num / 10000.0;
            MasterLog.c("Formats", "Format string is " + formats);
            numStr = String.valueOf(formats).substring(0, String.valueOf(formats).indexOf(".") + 2);
            followCountText.setText(numStr + "\u4e07");
        } else {
            followCountText.setText(String.valueOf(num));
        }

    }

    /**
     * 设置ui状态
     *
     * @param isAlreadyFollow 是否已关注
     */
    private void setFollowStatus(boolean isAlreadyFollow) {
        // Followed and not-followed states each set the background selector, the icon and the
        // count colour together, so the three always match.
        if (isAlreadyFollow) {
            followLayout.setBackgroundResource(R.drawable.selector_followed);
            followImage.setImageResource(R.drawable.icon_followed);
            followCountText.setTextColor(0xFFFFFFFF);
        } else {
            followLayout.setBackgroundResource(R.drawable.selector_not_follow);
            followImage.setImageResource(R.drawable.icon_not_followed_state);
            followCountText.setTextColor(Util.getColor(R.color.main_header_mid));
        }
    }

    /**
     * 回调接口
     */
    public interface OnPageSelected {
        /**
         * Receives the index of each newly selected page: 0 chat, 1 room info, 2 rank, 3 shop when
         * present.
         */
        void onPageSelected(int position);
    }

    /**
     * 当前选中的Viewpager页面
     */
    public int getCheckId() {
        // Returns 0 to 2, or 0 to 3 while the shop page is present.
        return viewPager.getCurrentItem();
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        roomInfoFragment = new RoomInfoFragment();
        chatFragment = new ChatFragment();
        rankFragment = new RankFragment();
        fragments = new ArrayList<>();
        fragments.add(chatFragment);
        fragments.add(roomInfoFragment);
        fragments.add(rankFragment);
        // A limit of 3 keeps every page, including a fourth shop page, alive while off screen, so
        // the fragments keep their state when tabs change.
        viewPager.setOffscreenPageLimit(3);
        // The adapter uses the activity's support fragment manager and the same list object, so
        // later changes to fragments show after notifyDataSetChanged.
        pagerAdapter = new MainViewPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitlesWithoutShop);
        viewPager.setAdapter(pagerAdapter);
        pagerTabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Hides the keyboard on every page change, so the chat input's keyboard does not
                // stay open over the other tabs.
                DeviceUtils.hideSoftInput(getContext());
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
                reportTabClick(position);
            }
        });
    }

    private OnPageSelected onPageSelectedListener;

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setOnPageSelected(OnPageSelected onPageSelected) {
        this.onPageSelectedListener = onPageSelected;
    }

    private void reportTabClick(int position) {
        // Each tab index sends its own click event. Index 3 also carries a type parameter. Other
        // indices send nothing.
        switch (position) {
            case 0:
                PointManager.getInstance().dot("click_hchat|page_studio_l");
                break;
            case 1:
                PointManager.getInstance().dot("click_hanchor|page_studio_l");
                break;
            case 2:
                PointManager.getInstance().dot("click_hsendlist|page_studio_l");
                break;
            case 3:
                PointManager.getInstance().dot("click_mdse_buy_tab|page_studio_l", "", DotUtil.buildKeyValueParams(new String[]{"type", "3"}));
                break;
        }

    }

    public void setRoomExtraInfo(RoomExtraInfoBean info) {
        // Passes the extra info straight to the room-info page, which is created in initPager
        // before this can be called.
        if (roomInfoFragment != null) {
            roomInfoFragment.updateExtraInfo(info);
        }
    }

    public void updateShoppingTab(String coverSrc, boolean isActive) {
        // 商品TAB开关
        isActive = isActive && TextUtils.equals("1", AppConfig.getInstance().getWabSwitchTab());
        if (isActive) {
            // 判断是否添加商品TAB
            if (fragments.size() == 3) {
                if (shoppingFragment == null) {
                    shoppingFragment = new ShoppingFragment();
                }
                fragments.add(shoppingFragment);
                pagerAdapter.setTitles(tabTitles);
                pagerAdapter.notifyDataSetChanged();
                pagerTabStrip.notifyDataSetChanged();
            }
            // Runs on every active call, so the category updates even when the page was already
            // present.
            shoppingFragment.setCategory(coverSrc);
        } else {
            // 判断是否删除商品TAB
            if (fragments.size() == 4) {
                // Moves off the shop page before removing it, so the pager is not left pointing at
                // an index that no longer exists.
                if (viewPager.getCurrentItem() == 3) {
                    viewPager.setCurrentItem(2);
                }
                // Index 3 is always the shop page, because it is only ever appended to the three
                // fixed pages.
                fragments.remove(3);
                pagerAdapter.setTitles(tabTitlesWithoutShop);
                pagerAdapter.notifyDataSetChanged();
                pagerTabStrip.notifyDataSetChanged();
            }
        }

        // Checked on every call, whether the shop page was added, removed or unchanged.
        // showBubbleTip repeats the check after its delay.
        if (SoraApplication.getInstance().fristCoverManager.shouldShowTip()) {
            showBubbleTip();
        }
    }

    private class MyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follow_layout:
                    // Logged-in users follow or unfollow through followManager. Logged-out users
                    // get a login dialog instead.
                    if (UserInfoManger.getInstance().isLogin()) {
                        if (followManager != null) {
                            followManager.onFollowClick(context);
                            if (((PlayerActivity) context).room != null) {
                                // The stat value is read after onFollowClick: "0" when
                                // isFollowing() reports true, "1" otherwise.
                                PointManager.getInstance().dot("click_hfollow|page_studio_l", ((PlayerActivity) context).room.getId(), LiveDotHelper.buildParam("stat", followManager.isFollowing() ? "0" : "1"));
                            }
                        }
                    } else {
                        if (((PlayerActivity) context).room != null) {
                            // The click is still reported when logged out, with an empty stat,
                            // before the login dialog opens.
                            PointManager.getInstance().dot("click_hfollow|page_studio_l", ((PlayerActivity) context).room.getId(), LiveDotHelper.buildParam("stat", ""));
                        }
                        LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, "Following", "click_hfollow");
                    }
                    break;
            }
        }
    }
}
