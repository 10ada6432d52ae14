/*
 * Builds and drives the floating gift banners and the welcome banner of a live-room player screen.
 * For each incoming gift broadcast, showGiftBroadcast does one of four things: rebinds a banner
 * already shown, adds a new one from createGiftView while fewer than two are shown, swaps out a
 * lower-priced one, or drops the gift. showWelcomeMessage keeps a single welcome banner built by
 * createWelcomeView. Every banner carries its bean in its view tag; the matching logic and
 * bindExistingViews read that tag back. layoutMode (0 unless setLayoutMode changes it) is read
 * whenever a view is created or bound, and each banner removes itself from its container once its
 * fade-out animation ends.
 */
package tv.douyu.view.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.facebook.datasource.DataSource;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RankInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;

/**
 * Holds the owning activity, the layout mode and three prebuilt avatar layout params shared by
 * every gift view it creates or rebinds; it must be used on a thread with a Looper, because it
 * creates Handlers.
 */
public class LiveViewFactory {
    private Activity activity;
    private int layoutMode;

    private RelativeLayout.LayoutParams smallLayoutParams;//20
    private RelativeLayout.LayoutParams mediumLayoutParams;//32
    private RelativeLayout.LayoutParams largeLayoutParams;//40

    /**
     * Index equals the digit it draws, so showNumber can pick an image with comboDrawables[digit]
     * for digits 0 through 9.
     */
    private final int[] comboDrawables = new int[] {R.drawable.live_combo_0, R.drawable.live_combo_1, R.drawable.live_combo_2, R.drawable.live_combo_3, R.drawable.live_combo_4, R.drawable.live_combo_5, R.drawable.live_combo_6, R.drawable.live_combo_7, R.drawable.live_combo_8, R.drawable.live_combo_9};

    private RankInfoManager rankInfoManager;

    public LiveViewFactory(Activity activity) {
        this.activity = activity;
        rankInfoManager = RankInfoManager.getInstance(activity);

        // Avatar sizes come from Util.dip2px applied to 20 and 32; the large size is twice the
        // small one, and both larger params get a left margin of half the small size.
        int smallSize = (int) tv.douyu.misc.util.Util.dip2px(activity, 20f);
        int mediumSize = (int) tv.douyu.misc.util.Util.dip2px(activity, 32f);
        smallLayoutParams = new RelativeLayout.LayoutParams(smallSize, smallSize);
        smallLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mediumLayoutParams = new RelativeLayout.LayoutParams(mediumSize, mediumSize);
        mediumLayoutParams.setMargins(smallSize/2, 0, 0, 0);
        mediumLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Unlike the small and medium params, the large params add no CENTER_VERTICAL rule.
        largeLayoutParams = new RelativeLayout.LayoutParams(smallSize * 2, smallSize * 2);
        largeLayoutParams.setMargins(smallSize / 2, 0, 0, 0);
    }

    /**
     * 设置布局模式（0 或 1），决定礼物 view 使用的布局和背景
     *
     * @param layoutMode
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }


    /**
     * Re-applies content and restarts the fade-out timers for banners already sitting in the two
     * containers, using the bean each child holds in its tag. Gift children are expected to be
     * views made by createGiftView, and welcome children views made by createWelcomeView.
     */
    public void bindExistingViews(LinearLayout giftBroadcastLayout, LinearLayout tvRoomMoudle) {
        //礼物rongqi
        int giftChildCount = giftBroadcastLayout.getChildCount();
        for (int i = 0; i < giftChildCount; i++) {
            final View childView = giftBroadcastLayout.getChildAt(i);
            // A child whose tag was cleared yields null here, and it is handed on as is.
            GiftBroadcastBean giftBroadcastBean = (GiftBroadcastBean) childView.getTag();
            bindGiftView(childView, giftBroadcastBean, giftBroadcastLayout);
        }

        //其他rongqi
        int tvRoomMoudleChildCount = tvRoomMoudle.getChildCount();
        for (int i = 0; i < tvRoomMoudleChildCount; i++) {
            final View childView = tvRoomMoudle.getChildAt(i);
            RoomWelcomeMsgBean welcomeMsgBean = (RoomWelcomeMsgBean) childView.getTag();
            bindWelcomeView(childView, welcomeMsgBean, tvRoomMoudle);
        }
    }


    /**
     * Returns the gift library of whichever player activity owns this factory, and null for any
     * other activity type.
     */
    private Map<String, GiftBean> getGiftMap() {
        Map<String, GiftBean> giftMap = null;
        if (activity instanceof PlayerActivity) {
            PlayerActivity playerActivity = (PlayerActivity) activity;
            giftMap = playerActivity.giftManager.getGifts();
        } else if (activity instanceof MobilePlayerActivity) {
            MobilePlayerActivity playerActivity = (MobilePlayerActivity) activity;
            giftMap = playerActivity.giftManager.getGifts();
        }
        return giftMap;
    }

    /**
     * 绑定礼物view
     */
    public void bindGiftView(final View giftBroadcastView, final GiftBroadcastBean giftBroadcastBean, final LinearLayout giftBroadcastLayout) {
        String giftName = "";
        String gifJpgPic = "";
        String bgPic = "";
        long giftViewStayTime = 0;

        // A type of "-1" takes name and image straight from the broadcast; an empty type looks the
        // gift up in the library by gfid; any other type leaves the view untouched.
        if (TextUtils.equals(giftBroadcastBean.getGiftType(), "-1")) {//免费礼物
            giftName = giftBroadcastBean.getGiftname();
            gifJpgPic = giftBroadcastBean.getFreeGiftUrl();
            giftViewStayTime = 500;
        } else if (TextUtils.equals(giftBroadcastBean.getGiftType(), "")) {//付费礼物
            GiftBean giftBean = getGiftMap().get(giftBroadcastBean.getGfid());
            if (giftBean == null) return;//礼物库没有这个礼物，不显示该礼物
            giftName = giftBean.getName() == null ? "" : giftBean.getName();
            gifJpgPic = giftBean.getMimg();
            bgPic = giftBean.getMobimg() == null ? "" : giftBean.getMobimg();
            // A missing or non-numeric stay time falls back to 3000 ms in parseStayTime.
            giftViewStayTime = parseStayTime(giftBean.getMobile_stay_time());
        } else {//未识别的礼物类型
            return;
        }

        // The tag is replaced with the newest bean, so later matching in showGiftBroadcast
        // compares against this broadcast.
        giftBroadcastView.setTag(giftBroadcastBean);

        /*
         * 头像图
         */
        CustomImageView giftIvIcon = (CustomImageView) giftBroadcastView.findViewById(R.id.board_gift_avatar_iv);

        // Low-value gifts keep the small 20-size slot but hide the avatar, so the row keeps its
        // spacing without drawing a face.
        if (isLowValueGift(giftBroadcastBean)) {
            giftIvIcon.setLayoutParams(smallLayoutParams);
            giftIvIcon.setVisibility(View.INVISIBLE);
        } else {
            if (layoutMode == 0) {
                giftIvIcon.setLayoutParams(mediumLayoutParams);
            } else {
                giftIvIcon.setLayoutParams(largeLayoutParams);
            }

            giftIvIcon.setVisibility(View.VISIBLE);
            String userUrl = AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(), giftBroadcastBean.getSid());
            ImageLoader.getInstance().loadImage(giftIvIcon, userUrl);
        }

        /*
         * 礼物系统图
         */
        final ImageView bgLeftIv = (ImageView) giftBroadcastView.findViewById(R.id.backGround_image);
        // Mode 1 always uses the fixed screen background; mode 0 loads the gift's mobile image in
        // portrait, falling back to live_main_bg, and uses the cross-screen image in landscape.
        if (layoutMode == 1) {
            bgLeftIv.setImageResource(R.drawable.live_screen_bg);
        } else {

            if (DeviceUtils.isPortrait()) {
                loadImageOrFallback(bgPic, bgLeftIv, R.drawable.live_main_bg);
            } else {
                bgLeftIv.setImageResource(R.drawable.live_cross_screen_bg);
            }
        }
        LinearLayout hitLayout = (LinearLayout) giftBroadcastView.findViewById(R.id.hit_layout);
        // Redraws the combo count into the digit slots; a null or non-numeric hits value leaves
        // the number hidden.
        showNumber(hitLayout, giftBroadcastBean.getHits());

        /*
         * 礼物提示语
         */
        TextView giftTvMsg = (TextView) giftBroadcastView.findViewById(R.id.board_gift_msg_tv);
        giftTvMsg.setText("送出\t" + giftName);

        /*
         * 礼物图
         */
        ImageView giftIvFadein = (ImageView) giftBroadcastView.findViewById(R.id.board_gift_icon_fadein_iv);
        loadImageOrFallback(gifJpgPic, giftIvFadein, R.drawable.no_gift);

        /*
         * 监听用户点击事件
         */
        bgLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoManger userInfoManger = UserInfoManger.getInstance();
                if (!userInfoManger.isCurrentUser(giftBroadcastBean.getSid())) {

                    RankInfoBean rankInfoBean = rankInfoManager.getRankInfo(giftBroadcastBean.getLever());

                    if (rankInfoBean == null) {
                        return;
                    }
                    String nick = giftBroadcastBean.getSrc_ncnm();
                    String rg = giftBroadcastBean.getRg();
                    String pg = giftBroadcastBean.getPg();

                    tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
                    userInfoBean.setUid(giftBroadcastBean.getSid());
                    userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
                    userInfoBean.setName(nick);
                    userInfoBean.setMedal(giftBroadcastBean.getGt());
                    userInfoBean.setPg(pg);
                    userInfoBean.setRg(rg);
                    // Marks the event as coming from a gift banner, for subscribers that handle
                    // the event.
                    userInfoBean.setFromType(3);
                    userInfoBean.setCt(giftBroadcastBean.getCt());
                    userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(), ""));

                    AllUserInfoEvent allUserInfoEvent = new AllUserInfoEvent(userInfoBean);
                    EventBus.getDefault().post(allUserInfoEvent);
                }
            }
        });

        /*
         * 礼物动画
         */
        final LinearLayout giftIvLayoutnum = (LinearLayout) giftBroadcastView.findViewById(R.id.board_gift_icon_layout_num);

        // The fade-out waits stayTime + 500 ms before it starts, which is 500 ms less than a
        // freshly created view gets. For a free gift that is 500 + 500 = 1000 ms before fading.
        Animation giftAlphaAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_live_view_out);
        giftAlphaAnim.setStartOffset(giftViewStayTime + 500);
        giftBroadcastView.startAnimation(giftAlphaAnim);

        // Each bind creates its own spring, tension 20 and friction 3.5, that scales the combo
        // number; ScaleSpringListener maps the value directly to scale.
        final Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        ScaleSpringListener scaleSpringListener = new ScaleSpringListener(giftIvLayoutnum);
        spring.addListener(scaleSpringListener);

        giftAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // When the fade-out animation starts, right after being started here, the number
                // jumps to 1.8x and springs back to 1.0x, giving the combo pop.
                spring.setCurrentValue(1.8);
                spring.setEndValue(1.0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, because view animation
                // callbacks run while the parent is drawing. The tag is cleared first so the bean
                // no longer rides on the detached view.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        giftBroadcastView.setTag(null);
                        giftBroadcastLayout.removeView(giftBroadcastView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Inflates and populates a new gift banner and starts its entry, combo and fade-out
     * animations. It returns null when the gift type is unknown or a paid gift is missing from the
     * library. The caller must add the returned view to giftBroadcastLayout, which is the
     * container it later removes itself from.
     */
    public View createGiftView(final GiftBroadcastBean giftBroadcastBean, final LinearLayout giftBroadcastLayout) {

        String giftName = "";
        String gifJpgPic = "";
        String bgPic = "";
        long giftViewStayTime = 0;

        if (TextUtils.equals(giftBroadcastBean.getGiftType(), "-1")) {//免费礼物
            giftName = giftBroadcastBean.getGiftname();
            gifJpgPic = giftBroadcastBean.getFreeGiftUrl();
            giftViewStayTime = 500;
        } else if (TextUtils.equals(giftBroadcastBean.getGiftType(), "")) {//付费礼物
            GiftBean giftBean = getGiftMap().get(giftBroadcastBean.getGfid());
            if (giftBean == null) return null;//礼物库没有这个礼物，不显示该礼物
            giftName = giftBean.getName() == null ? "" : giftBean.getName();
            gifJpgPic = giftBean.getMimg();
            bgPic = giftBean.getMobimg() == null ? "" : giftBean.getMobimg();
            giftViewStayTime = parseStayTime(giftBean.getMobile_stay_time());
        } else {//未识别的礼物类型
            return null;
        }

        final View giftBroadcastView;
        // Mode 0 uses the board layout; any other mode uses the plain gift layout. Both must
        // provide the same view ids looked up below.
        if (layoutMode == 0) {
            giftBroadcastView = LayoutInflater.from(activity).inflate(R.layout.live_board_gift_view, null);
        } else {
            giftBroadcastView = LayoutInflater.from(activity).inflate(R.layout.live_gift_view, null);
        }

        giftBroadcastView.setTag(giftBroadcastBean);

        /*
         * 头像图
         */
        final CustomImageView giftIvIcon = (CustomImageView) giftBroadcastView.findViewById(R.id.board_gift_avatar_iv);
        if (isLowValueGift(giftBroadcastBean)) {
            giftIvIcon.setLayoutParams(smallLayoutParams);
            giftIvIcon.setVisibility(View.INVISIBLE);
        } else {
            if (layoutMode == 0) {
                giftIvIcon.setLayoutParams(mediumLayoutParams);
            } else {
                giftIvIcon.setLayoutParams(largeLayoutParams);
            }

            giftIvIcon.setVisibility(View.VISIBLE);
            String userUrl = AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(), giftBroadcastBean.getSid());
            ImageLoader.getInstance().loadImage(giftIvIcon, userUrl);
        }

        /*
         * 礼物系统图
         */
        final ImageView bgLeftIv = (ImageView) giftBroadcastView.findViewById(R.id.backGround_image);
        bgLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoManger userInfoManger = UserInfoManger.getInstance();
                if (!userInfoManger.isCurrentUser(giftBroadcastBean.getSid())) {
                    RankInfoBean rankInfoBean = rankInfoManager.getRankInfo(giftBroadcastBean.getLever());

                    if (rankInfoBean == null) {
                        return;
                    }
                    String nick = giftBroadcastBean.getSrc_ncnm();
                    String rg = giftBroadcastBean.getRg();
                    String pg = giftBroadcastBean.getPg();

                    tv.douyu.model.bean.UserInfoBean userInfoBean = new tv.douyu.model.bean.UserInfoBean();
                    userInfoBean.setUid(giftBroadcastBean.getSid());
                    userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
                    userInfoBean.setName(nick);
                    userInfoBean.setMedal(giftBroadcastBean.getGt());
                    userInfoBean.setPg(pg);
                    userInfoBean.setRg(rg);
                    userInfoBean.setFromType(3);
                    userInfoBean.setCt(giftBroadcastBean.getCt());
                    userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(), ""));

                    AllUserInfoEvent allUserInfoEvent = new AllUserInfoEvent(userInfoBean);
                    EventBus.getDefault().post(allUserInfoEvent);
                }
            }
        });
        if (layoutMode == 1) {
            bgLeftIv.setImageResource(R.drawable.live_screen_bg);
        } else {

            if (DeviceUtils.isPortrait()) {
                loadImageOrFallback(bgPic, bgLeftIv, R.drawable.live_main_bg);
            } else {
                bgLeftIv.setImageResource(R.drawable.live_cross_screen_bg);
            }
        }


        /*
         * 用户名
         */
        final TextView giftTvNick = (TextView) giftBroadcastView.findViewById(R.id.board_gift_nick_tv);
        giftTvNick.setText(giftBroadcastBean.getSrc_ncnm());

        /*
         * 礼物提示语
         */
        final TextView giftTvMsg = (TextView) giftBroadcastView.findViewById(R.id.board_gift_msg_tv);
        giftTvMsg.setText("送出\t" + giftName);

        /*
         * 礼物图
         */
        final ImageView giftIvFadein = (ImageView) giftBroadcastView.findViewById(R.id.board_gift_icon_fadein_iv);
        loadImageOrFallback(gifJpgPic, giftIvFadein, R.drawable.no_gift);

        final LinearLayout hitLayout = (LinearLayout) giftBroadcastView.findViewById(R.id.hit_layout);
        // Creates the seven hidden digit slots used by showNumber, so at most the first seven
        // digits of a combo count can be shown; bindGiftView relies on these slots already
        // existing.
        for (int i = 0; i < 7; i++) {
            ImageView imgView = new ImageView(activity);
            imgView.setVisibility(View.GONE);
            hitLayout.addView(imgView);
        }

        showNumber(hitLayout, giftBroadcastBean.getHits());

        /*
         * 礼物动画
         */
        final RelativeLayout giftAnimLayer = (RelativeLayout) giftBroadcastView.findViewById(R.id.board_gift_content_layer);
        // The content layer slides in from the left while the gift icon runs its own animation
        // below.
        Animation giftAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_enter_left);
        giftAnimLayer.startAnimation(giftAnim);

        final LinearLayout giftIvLayoutnum = (LinearLayout) giftBroadcastView.findViewById(R.id.board_gift_icon_layout_num);
        // The combo number stays hidden until the gift icon animation ends, and only then pops in
        // through the spring.
        giftIvLayoutnum.setVisibility(View.INVISIBLE);

        final Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        ScaleSpringListener scaleSpringListener = new ScaleSpringListener(giftIvLayoutnum);
        spring.addListener(scaleSpringListener);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_gift_icon_left);
        giftIvFadein.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftIvLayoutnum.setVisibility(View.VISIBLE);
                spring.setCurrentValue(1.8);
                spring.setEndValue(1.0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation giftAlphaAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_live_view_out);
        // A new banner stays stayTime + 1000 ms before fading. With the default paid stay time of
        // 3000, fading begins after 4000 ms.
        giftAlphaAnim.setStartOffset(giftViewStayTime + 1000);
        giftBroadcastView.startAnimation(giftAlphaAnim);

        giftAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Deferred removal, as in bindGiftView; once it runs, the banner no longer
                // occupies one of the two slots that showGiftBroadcast counts.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        giftBroadcastView.setTag(null);
                        giftBroadcastLayout.removeView(giftBroadcastView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return giftBroadcastView;
    }

    /**
     * Loads a bitmap through ImageLoader and puts it into imageView. A null bitmap or a failed
     * load shows fallbackRes instead, so the view always ends up with some image once the loader
     * reports back.
     */
    private void loadImageOrFallback(final String imgUrl, final ImageView imageView, final int fallbackRes) {
        ImageLoader.getInstance().loadBitmap(imgUrl, new ImageLoader.ResultBitmap() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(fallbackRes);
                }
            }

            @Override
            public void onFailure(DataSource dataSource) {
                imageView.setImageResource(fallbackRes);
            }
        });
    }

    /**
     * Any parse failure, including a null or non-numeric string, is swallowed and yields 3000; for
     * example "5000" gives 5000 and "abc" gives 3000.
     */
    private long parseStayTime(String stayTime) {
        long mobile_stay_time = 3000;
        try {
            //礼物的停留时间
            mobile_stay_time = Long.parseLong(stayTime);
        } catch (Exception e) {

        }
        return mobile_stay_time;
    }

    @TargetApi(11)
    public LayoutTransition createLayoutTransition() {
        LayoutTransition transiotion = new LayoutTransition();
        // 子 view 出现和消失时不使用动画
        transiotion.setAnimator(LayoutTransition.APPEARING, null);
        transiotion.setAnimator(LayoutTransition.DISAPPEARING, null);

        // These holders set the int properties left, top, right and bottom from 0 to 1 and keep
        // scaleX at 1 throughout.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofInt("right", 0, 1);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofInt("bottom", 0, 1);
        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f, 1f);

        Animator animator = ObjectAnimator.ofPropertyValuesHolder(this, pvh1,
                pvh2, pvh3, pvh4, pvh5).setDuration(transiotion
                .getDuration(LayoutTransition.CHANGE_APPEARING));

        transiotion.setAnimator(LayoutTransition.CHANGE_APPEARING, animator);
        transiotion.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, ObjectAnimator
                .ofPropertyValuesHolder(this, pvh1, pvh2, pvh3, pvh4, PropertyValuesHolder.ofFloat("scaleX", 1f, 1f, 1f))
                .setDuration(transiotion
                        .getDuration(LayoutTransition.CHANGE_DISAPPEARING)));
        return transiotion;
    }


    /**
     * Draws the decimal string hits as digit images in the prebuilt slots of hitLayout. All slots
     * are hidden first, so a shorter count never shows stale digits. For example, "123" with seven
     * slots shows three images and hides four, while "12a" returns with the whole layout GONE.
     */
    private void showNumber(LinearLayout hitLayout, String hits) {
        hitLayout.setVisibility(View.GONE);
        //子view全部隐藏
        int childCount = hitLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = hitLayout.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        if (hits == null) {
            return;
        }
        for (int i = 0; i < hits.length(); i++) {
            char c = hits.charAt(i);
            if (c < '0' || c > '9') {
                return;
            }
        }

        // Only leading digits that fit are shown: "123456789" with seven slots shows "1234567". An
        // empty string passes the check and leaves the layout visible but with no digits.
        int length = Math.min(hits.length(), childCount);

        for (int i = 0; i < length; i++) {

            int digit = hits.charAt(i) - '0';

            ImageView imgView = (ImageView) hitLayout.getChildAt(i);
            imgView.setVisibility(View.VISIBLE);
            // Each slot caches its current digit in its tag, so the drawable is replaced only when
            // the digit actually changes between combo updates.
            if (imgView.getTag() == null || ((Integer) imgView.getTag()).intValue() != digit) {
                imgView.setImageResource(comboDrawables[digit]);
                imgView.setTag(digit);
            }

        }
        hitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drives the scale of the combo number from a spring's current value.
     */
    private class ScaleSpringListener extends SimpleSpringListener {

        private LinearLayout target;

        public ScaleSpringListener(LinearLayout target) {
            this.target = target;
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
        }

        @SuppressLint("NewApi")
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            // The source and target ranges are both 2 to 1, so the scale equals the spring value:
            // it starts at 1.8 and settles at 1.0.
            float scale = (float) SpringUtil.mapValueFromRangeToRange(value, 2, 1, 2, 1);
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
    }

    /**
     * Created on the thread that constructs the factory; used only for the 200 ms delayed rebinds
     * in showGiftBroadcast.
     */
    private Handler handler = new Handler();

    /**
     * Routes one gift broadcast into the gift container. The checks run in a fixed order: rebind
     * an existing view when the match rules fire, add a new view while fewer than two are shown,
     * let the logged-in user's gift replace the top view, and otherwise replace the lowest-priced
     * view. The first matching rule returns, so reordering the blocks changes which banner a gift
     * lands in.
     */
    public void showGiftBroadcast(final GiftBroadcastBean giftBroadcastBean, final LinearLayout giftBroadcastLayout) {

        if (giftBroadcastBean == null) {
            return;
        }

        /*
         * 当前用户送的礼物,且已有当前用户的礼物在显示,直接更新该view
         */
        for (int i = 0; i < giftBroadcastLayout.getChildCount(); i++) {
            View giftBroadcastView = giftBroadcastLayout.getChildAt(i);
            GiftBroadcastBean giftBroadcastBean_repeat = (GiftBroadcastBean) giftBroadcastView.getTag();
            if (UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid()) && UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean_repeat.getSid())) {
                final View finalView = giftBroadcastView;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindGiftView(finalView, giftBroadcastBean, giftBroadcastLayout);
                    }
                }, 200);
                return;
            }
        }

        /*
         * 同一个人的同一种礼物,直接更新该view的连击数
         */
        for (int i = 0; i < giftBroadcastLayout.getChildCount(); i++) {
            View giftBroadcastView = giftBroadcastLayout.getChildAt(i);
            GiftBroadcastBean giftBroadcastBean_repeat = (GiftBroadcastBean) giftBroadcastView.getTag();
            if (TextUtils.equals(giftBroadcastBean.getSid(), giftBroadcastBean_repeat.getSid()) && TextUtils.equals(giftBroadcastBean.getGfid(), giftBroadcastBean_repeat.getGfid())) {
                final View finalView = giftBroadcastView;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindGiftView(finalView, giftBroadcastBean, giftBroadcastLayout);
                    }
                }, 200);
                return;
            }
        }

        // The new gift's price stays 0 when the library, the gift or its PC string is missing or
        // unparsable.
        long giftPc = 0;
        try {
            Map<String, GiftBean> giftLibrary = getGiftMap();
            if (getGiftMap() == null) {
                return;
            }
            GiftBean giftBean = giftLibrary.get(giftBroadcastBean.getGfid());
            //当前的礼物PC
            giftPc = Long.parseLong(giftBean.getPC());
        } catch (Exception e) {

        }

        // With fewer than two banners, the new one is appended, except the logged-in user's own
        // gift, which goes to index 0 so it shows first.
        if (giftBroadcastLayout.getChildCount() < 2) {
            View showView = createGiftView(giftBroadcastBean, giftBroadcastLayout);
            if (showView != null) {
                if (UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid())) {
                    giftBroadcastLayout.addView(showView, 0);
                } else {
                    giftBroadcastLayout.addView(showView);
                }
            }
            return;
        }


        /*
         * 当前用户送的礼物,直接替换第一个
         */
        if (UserInfoManger.getInstance().getConfigString("uid").equals(giftBroadcastBean.getSid())) {
            View newview = createGiftView(giftBroadcastBean, giftBroadcastLayout);
            if (newview != null) {
                View oldview = giftBroadcastLayout.getChildAt(0);
                oldview.clearAnimation();
                giftBroadcastLayout.removeView(oldview);
                giftBroadcastLayout.addView(newview, 0);
            }
            return;
        }


        /*
         * 已有两个礼物在显示，新添加的礼物要替换其中一个，到底替换哪个？
         */

        //获得当前两个礼物中PC值最小的那个排序
        int oldViewPosition = 0;

        // Finds the shown banner with the lowest price; ties go to the later index because of <=.
        // For example, prices [100, 500] pick index 0, and [500, 500] pick index 1.
        long oldPc = 0L;
        for (int i = 0; i < giftBroadcastLayout.getChildCount(); i++) {

            View giftBroadcastView = giftBroadcastLayout.getChildAt(i);
            GiftBroadcastBean giftBroadcastBean_repeat = (GiftBroadcastBean) giftBroadcastView.getTag();
            long pc = 0;
            try {
                Map<String, GiftBean> giftLibrary = getGiftMap();
                if (giftLibrary == null) {
                    return;//没有礼物库
                }
                GiftBean giftBean = giftLibrary.get(giftBroadcastBean_repeat.getGfid());
                pc = Long.parseLong(giftBean.getPC());
            } catch (Exception e) {

            }

            if (i == 0) oldPc = pc;
            if (pc <= oldPc) {
                oldViewPosition = i;
                oldPc = pc;
            }
        }

        // A gift priced below every shown banner is dropped. An equal price is accepted only when
        // the gift's ef flag is "1", and otherwise falls through and is dropped too.
        if (giftPc >= oldPc) {//当前礼物的pc值不小于列表礼物的
            Map<String, GiftBean> giftLibrary = getGiftMap();
            if (giftLibrary == null)
                return;
            GiftBean giftBean = giftLibrary.get(giftBroadcastBean.getGfid());
            if (giftBean == null) return;//礼物库没有这个礼物
            // On an equal price with the ef flag set, the banner with the oldest time is replaced,
            // ties again going to the later index. For example, times [30, 20] replace index 1.
            if (giftPc == oldPc && giftBean.getEf().equals("1")) {//当前礼物的pc值与列表pc值相等，当前礼物获得排序加成
                /**
                 * 根据时间排序,替换时间戳最旧的
                 */
                long oldTime = 0L;
                int oldposition = 0;
                for (int i = 0; i < giftBroadcastLayout.getChildCount(); i++) {
                    GiftBroadcastBean giftBroadcastBean_repeat = (GiftBroadcastBean) giftBroadcastLayout.getChildAt(i).getTag();
                    long Time = 0;
                    try {
                        Time = giftBroadcastBean_repeat.getTime();
                    } catch (Exception e) {

                    }
                    if (i == 0) oldTime = Time;
                    if (Time <= oldTime) {
                        oldTime = Time;
                        oldposition = i;
                    }
                }
                View newview = createGiftView(giftBroadcastBean, giftBroadcastLayout);

                if (newview != null) {
                    View oldview = giftBroadcastLayout.getChildAt(oldposition);
                    oldview.clearAnimation();
                    oldview.setTag(null);
                    giftBroadcastLayout.removeView(oldview);
                    giftBroadcastLayout.addView(newview, oldposition);
                }
                return;

            } else if (giftPc != oldPc) {
                //根据PC值排序,替换PC值小的
                View newview = createGiftView(giftBroadcastBean, giftBroadcastLayout);

                if (newview != null) {
                    View oldview = giftBroadcastLayout.getChildAt(oldViewPosition);
                    oldview.clearAnimation();
                    oldview.setTag(null);
                    giftBroadcastLayout.removeView(oldview);
                    giftBroadcastLayout.addView(newview, oldViewPosition);
                }
                return;
            }
        }
    }

    /**
     * Keeps at most one welcome banner: any existing child is removed before the new one is added,
     * even if the old one is mid-animation.
     */
    public void showWelcomeMessage(final RoomWelcomeMsgBean welcomeMsgBean, final LinearLayout tvRoomMoudle) {

        /*
         * 避免 welcomeView 已经显示，这时候要把其移除,避免出现两个相同的welcomeView
         */
        int childCount = tvRoomMoudle.getChildCount();
        if (childCount > 0) {
            tvRoomMoudle.removeAllViews();
        }

        /*
         * 创建新的 view
         */
        View welcomeView = createWelcomeView(welcomeMsgBean, tvRoomMoudle);
        tvRoomMoudle.addView(welcomeView);
    }

    /**
     * Inflates a welcome banner and chains its animations. The banner slides in; as it starts, the
     * avatar fades in; when the slide ends, the info row fades in; when that ends, the highlight
     * plays once and hides. The whole view starts fading after 4000 ms and then removes itself
     * from tvRoomMoudle.
     */
    public View createWelcomeView(final RoomWelcomeMsgBean welcomeMsgBean, final LinearLayout tvRoomMoudle) {
        /*
         * 创建新的 view
         */
        final View welcomeView = LayoutInflater.from(activity).inflate(R.layout.welcome_user_liveview, null);
        welcomeView.setTag(welcomeMsgBean);
        final CustomImageView Avatar = (CustomImageView) welcomeView.findViewById(R.id.tv_banner_Avatar);
        final ImageView level = (ImageView) welcomeView.findViewById(R.id.iv_banner_level);
        final TextView nickName = (TextView) welcomeView.findViewById(R.id.tv_banner_nickName);
        final ImageView hightlight = (ImageView) welcomeView.findViewById(R.id.iv_hightlight);
        final LinearLayout infoLayout = (LinearLayout) welcomeView.findViewById(R.id.ly_infoLayout);
        // An empty or null nickname keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(welcomeMsgBean.getNickName())) {
            nickName.setText(welcomeMsgBean.getNickName());
        }

        RankInfoManager rankInfoManager = RankInfoManager.getInstance(activity);
        // The level badge is looked up by the user's level through RankInfoManager, with
        // icon_default_level shown when the load fails or returns no bitmap.
        loadImageOrFallback(rankInfoManager.getMedalPic(welcomeMsgBean.getUserLever()), level, R.drawable.icon_default_level);
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfoBean = welcomeMsgBean.getUserInfo();
        String url = AvatarUrlManager.getInstance().getAvatarUrl(userInfoBean.getIc(), "");
        ImageLoader.getInstance().loadImage(Avatar, url);

        final RelativeLayout animLayer = (RelativeLayout) welcomeView.findViewById(R.id.rl_board_gift_content_layer);
        //进入动画
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.banner_enter_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

                Animation avatarAnim = AnimationUtils.loadAnimation(activity, R.anim.avatar_fade_in);
                avatarAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Avatar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                Avatar.startAnimation(avatarAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Animation infoAnim = AnimationUtils.loadAnimation(activity, R.anim.fadein);
                infoAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        infoLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        Animation highlightAnim = AnimationUtils.loadAnimation(activity, R.anim.highlight_p);
                        // The highlight is made visible only for its animation and hidden again
                        // when it ends, so it shows once per banner.
                        hightlight.setVisibility(View.VISIBLE);
                        highlightAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hightlight.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        hightlight.startAnimation(highlightAnim);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                infoLayout.startAnimation(infoAnim);
            }
        });

        animLayer.startAnimation(animation);
        //离开动画
        Animation animationOut = AnimationUtils.loadAnimation(activity, R.anim.banner_fade_out);
        // The exit fade is started right away but delayed by 4000 ms; the enter chain above runs
        // on child views during that delay.
        animationOut.setStartOffset(4000);
        welcomeView.startAnimation(animationOut);
        animationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted for the same reason as in the gift banners; removing the view
                // frees the container for the next showWelcomeMessage.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tvRoomMoudle.removeView(welcomeView);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return welcomeView;
    }


    /**
     * 是否为低价值礼物
     *
     * @param giftBroadcastBean
     */
    private boolean isLowValueGift(GiftBroadcastBean giftBroadcastBean) {
        boolean isLowValueGift = false;

        // 礼物价值
        long pc = NumberUtils.parseLongCeil(giftBroadcastBean.getPc());
        String type = giftBroadcastBean.getType();
        if (TextUtils.equals(type, "2")) {
            isLowValueGift = (pc <= 100) ? true : false;
        } else if (TextUtils.equals(type, "1")) {
            isLowValueGift = true;
        }
        return isLowValueGift;
    }


    /**
     * 绑定欢迎view
     */
    public void bindWelcomeView(final View welcomeView, RoomWelcomeMsgBean welcomeMsgBean, final LinearLayout tvRoomMoudle) {
        if (welcomeMsgBean == null) {
            return;
        }
        welcomeView.setTag(welcomeMsgBean);
        final ImageView Avatar = (ImageView) welcomeView.findViewById(R.id.tv_banner_Avatar);
        final ImageView level = (ImageView) welcomeView.findViewById(R.id.iv_banner_level);
        final TextView nickName = (TextView) welcomeView.findViewById(R.id.tv_banner_nickName);
        if (!TextUtils.isEmpty(welcomeMsgBean.getNickName())) {
            nickName.setText(welcomeMsgBean.getNickName());
        }
        RankInfoManager rankInfoManager = RankInfoManager.getInstance(activity);
        loadImageOrFallback(rankInfoManager.getMedalPic(welcomeMsgBean.getUserLever()), level, R.drawable.icon_default_level);
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfoBean = welcomeMsgBean.getUserInfo();
        String url = AvatarUrlManager.getInstance().getAvatarUrl(userInfoBean.getIc(), "");
        ImageLoader.getInstance().loadImage(Avatar, url);
        //退出动画
        Animation animationOut = AnimationUtils.loadAnimation(activity, R.anim.banner_fade_out);
        animationOut.setStartOffset(4000);
        welcomeView.startAnimation(animationOut);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tvRoomMoudle.removeView(welcomeView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
