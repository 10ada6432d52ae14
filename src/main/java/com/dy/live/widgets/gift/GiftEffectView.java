/*
 * Plays animated GIF gift effects for ef codes 1 to 5, one at a time. show filters broadcasts by
 * the local gift configuration and converts them to GiftBroadcastBean; the needed GIF files are
 * then downloaded with OkHttp if missing, and the bean joins a queue only once its files exist.
 * playNext reads the queue head, fills the sender and gift texts and starts the matching
 * animation; VisibilityAnimationListener sets the animating flag at start, and at the end hides
 * the view, clears the texts, removes the head and plays the next after 800 ms. The liveMode
 * attribute picks the rocket animation resource and whether the current user's own gifts get
 * sender names.
 */
package com.dy.live.widgets.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.dy.live.bean.GiftBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.GiftEffectManager;
import com.dy.live.common.GiftInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.helper.LiveEffectAnimation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;

/**
 * 飞机 火箭动画
 */
public class GiftEffectView extends RelativeLayout {

    private Context context;
    private View rootView;

    private TextView nameText, contentText;
    private TextView nameLandscape, contentLandscape;

    private GifImageView rocketBottomView, planeRightView, carCenterView, kissCenterView;
    private GifImageView shipBottomView, waterBottomView;

    private RelativeLayout rocketLayout, shipLayout;

    /**
     * Set at animation start and cleared at its end by VisibilityAnimationListener; playNext does
     * nothing while it is true.
     */
    private boolean animating = false;
    private AnimationSet shipAnimSet, carAnimSet;

    /**
     * From the layout attribute, default false.
     */
    private boolean liveMode;
    /**
     * Effects waiting to play; the head is the one playing and is removed only when its animation
     * ends.
     */
    private List<GiftBroadcastBean> queue;

    private int dp230, dp235, dp50, dp40;
    private LiveEffectAnimation effectAnimation;

    /**
     * Bound to the looper of the thread that builds the view; used to delay the next effect by 800
     * ms.
     */
    private Handler handler = new Handler();

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Reads index 0 of gift_banner_view as liveMode, then creates the queue and dimensions,
     * inflates the layout, finds the views and builds the animation sets; findViews needs the
     * inflated root, so this order matters.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        liveMode = ta.getBoolean(0, false);
        ta.recycle();
        initDimens();
        rootView = inflate(context, R.layout.gift_effect_view, this);
        findViews();
        initAnimations();
    }

    /**
     * 初始化动画.
     */
    private void initAnimations() {
        effectAnimation = new LiveEffectAnimation();
        // Each AnimationSet(false) holds an enter and an exit animation that keep their own
        // interpolators; both sets are built once and reused for every car or ship effect.
        shipAnimSet = new AnimationSet(false);
        shipAnimSet.addAnimation(effectAnimation.shipEnterAnimation());
        shipAnimSet.addAnimation(effectAnimation.shipExitAnimation());

        effectAnimation = new LiveEffectAnimation();
        carAnimSet = new AnimationSet(false);
        carAnimSet.addAnimation(effectAnimation.carEnterAnimation());
        carAnimSet.addAnimation(effectAnimation.carExitAnimation());
    }

    private void findViews() {
        nameText = (TextView) rootView.findViewById(R.id.name);
        contentText = (TextView) rootView.findViewById(R.id.content);
        rocketLayout = (RelativeLayout) rootView.findViewById(R.id.rocket_layout);
        rocketBottomView = (GifImageView) rootView.findViewById(R.id.rocket_bottom_iv);
        planeRightView = (GifImageView) rootView.findViewById(R.id.plane_right_iv);

        carCenterView = (GifImageView) rootView.findViewById(R.id.car_center_iv);
        kissCenterView = (GifImageView) rootView.findViewById(R.id.kiss_center_iv);
        shipBottomView = (GifImageView) rootView.findViewById(R.id.ship_bottom_iv);
        waterBottomView = (GifImageView) rootView.findViewById(R.id.water_bottom_iv);
        shipLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout_ship);
        nameLandscape = (TextView) rootView.findViewById(R.id.name_landscape);
        contentLandscape = (TextView) rootView.findViewById(R.id.content_landscape);
    }

    private void initDimens() {
        // The queue is created here, so this must run before anything can be enqueued.
        queue = new ArrayList<>();
        dp230 = DisPlayUtil.dip2px(context, 230);
        dp235 = DisPlayUtil.dip2px(context, 235);
        dp50 = DisPlayUtil.dip2px(context, 50);
        dp40 = DisPlayUtil.dip2px(context, 40);
    }

    public void show(LiveToolDanmuBean bean) {
        // Only broadcasts with a new-format bean and a local gift whose ef is "1" to "5" are
        // queued; anything else is dropped silently. ef and the gift name come from the local
        // configuration because convertBroadcast does not copy them.
        GiftNewBroadcastBean newBroadcastBean = bean.getGiftNewBroadcastBean();
        if (newBroadcastBean != null) {
            String gfid = newBroadcastBean.getGfid();
            //匹配本地礼物配置
            GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(gfid);
            if (giftBean != null) {
                String ef = giftBean.getEf();
                if (TextUtils.equals(ef, "1") || TextUtils.equals(ef, "2") ||
                        TextUtils.equals(ef, "3") || TextUtils.equals(ef, "4") || TextUtils.equals(ef, "5")) {
                    GiftBroadcastBean broadcastBean = convertBroadcast(newBroadcastBean);
                    broadcastBean.setEf(ef);
                    broadcastBean.setGiftname(giftBean.getName());
                    enqueueEffect(broadcastBean);
                }

            }
        }
    }


    /**
     * Copies the new broadcast's fields into the older bean type, storing uid as sid and level as
     * lever; ef and the gift name are left unset.
     */
    public static GiftBroadcastBean convertBroadcast(GiftNewBroadcastBean newBroadcastBean) {
        GiftBroadcastBean broadcastBean = new GiftBroadcastBean();
        broadcastBean.setGfid(newBroadcastBean.getGfid());
        broadcastBean.setGfcnt(newBroadcastBean.getGfcnt());
        broadcastBean.setHits(newBroadcastBean.getHits());
        broadcastBean.setSid(newBroadcastBean.getUid());
        broadcastBean.setSrc_ncnm(newBroadcastBean.getSrc_ncnm());
        broadcastBean.setDw(newBroadcastBean.getDw());
        broadcastBean.setLever(newBroadcastBean.getLevel());
        broadcastBean.setRg(newBroadcastBean.getRg());
        broadcastBean.setPg(newBroadcastBean.getPg());
        broadcastBean.setIc(newBroadcastBean.getIc());//图标
        broadcastBean.setCm(newBroadcastBean.getCm());
        return broadcastBean;
    }

    /**
     * 检测该礼物是否需要本地飞机等动画,并把它加入队列中
     *
     * @param broadcastBean 礼物
     */
    private void enqueueEffect(GiftBroadcastBean broadcastBean) {
        File file;
        String gifUrl;
        try {
            //匹配本地礼物列表
            GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(broadcastBean.getGfid());
            if (giftBean != null) {
                // Each ef picks a cached GIF file and its download URL: 1 and 2 use the big effect
                // icon, 3 and 4 use m_ef_gif_1, and 5 needs two files, handled separately; unknown
                // codes drop the broadcast.
                switch (giftBean.getEf()) {
                    case "1":
                        file = GiftEffectManager.rocketGif;
                        gifUrl = giftBean.getMobile_big_effect_icon_0();
                        break;
                    case "2":
                        file = GiftEffectManager.planeGif;
                        gifUrl = giftBean.getMobile_big_effect_icon_0();
                        break;
                    case "3":
                        file = GiftEffectManager.kissGif;
                        gifUrl = giftBean.getM_ef_gif_1();
                        break;
                    case "4":
                        file = GiftEffectManager.carGif;
                        gifUrl = giftBean.getM_ef_gif_1();
                        break;
                    case "5":
                        //检查是否已经下载了两个gif图
                        downloadShipGifs(broadcastBean);
                        return;
                    default:
                        return;
                }
                // A cached file queues the bean at once; otherwise it is queued only after a
                // successful download saved under that file's name. Any exception in this method
                // is printed and the broadcast dropped.
                if (file != null && file.isFile()) {
                    //已经下载了
                    queue.add(broadcastBean);
                    playNext();
                } else {
                    downloadAndQueue(gifUrl, file, broadcastBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载两个gif图, 全部下载成功后加入队列
     *
     * @param broadcastBean 礼物
     */
    private void downloadShipGifs(final GiftBroadcastBean broadcastBean) {
        // Uses the cached ship and water GIFs when both exist; if either is missing, both are
        // downloaded in sequence, ship from m_ef_gif_2 and then water from m_ef_gif_1, and the
        // bean is queued only after the second succeeds. A failed download is ignored and the
        // broadcast never plays.
        GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(broadcastBean.getGfid());
        final String gifUrl2 = giftBean.getM_ef_gif_2();
        final String gifUrl1 = giftBean.getM_ef_gif_1();
        final File shipFile = GiftEffectManager.shipGif;
        final File waterFile = GiftEffectManager.waterGif;
        if (shipFile.isFile() && waterFile.isFile()) {
            queue.add(broadcastBean);
            playNext();
        } else {
            OkHttpUtils.get().url(gifUrl2).build().execute(new FileCallBack(GiftEffectManager.effectDir, GiftEffectManager.shipGif.getName()) {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(File response) {
                    onDownloaded(response);
                }

                @Override
                public void inProgress(float progress) {

                }

                public void onDownloaded(File file) {
                    downloadAndQueue(gifUrl1, GiftEffectManager.waterGif, broadcastBean);
                }
            });

        }
    }

    /**
     * 播放队列中的下一个.
     */
    private void playNext() {
        // Returns while an effect is running; the ending listener calls back here through the
        // handler once the current effect finishes.
        if (animating || (queue != null && queue.size() < 0)) {
            return;
        }
        GiftBroadcastBean broadcastBean;
        try {
            // The head is read but not removed, so VisibilityAnimationListener can drop it when
            // its animation ends.
            broadcastBean = queue.get(0);
        } catch (NullPointerException e) {
            return;
        }
        showNames(broadcastBean);
        startAnimation(broadcastBean);
    }

    private void startAnimation(GiftBroadcastBean broadcastBean) {
        // ef "1" picks one of two rocket animation resources by liveMode. Each branch attaches a
        // VisibilityAnimationListener, so the end of the animation hides the view and advances the
        // queue.
        switch (broadcastBean.getEf()) {
            case "1":
                int id = liveMode ? R.anim.rocket_rise_anim : R.anim.rocket_rise_live_anim;
                Animation rocketAnimation = AnimationUtils.loadAnimation(context, id);
                playGif(rocketBottomView, GiftEffectManager.rocketGif, rocketAnimation);
                break;
            case "2":
                rocketAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_plane_rise);
                playGif(planeRightView, GiftEffectManager.planeGif, rocketAnimation);
                break;
            case "3":
                // An alpha animation from 1 to 1 changes nothing visible; it only holds the kiss
                // GIF on screen for 3000 ms and drives the end callback. The drawable is cleared
                // first so loadGif decodes the file again.
                Animation kissAnimation = new AlphaAnimation(1, 1);
                kissAnimation.setDuration(3000);
                kissCenterView.setImageDrawable(null);
                playGif(kissCenterView, GiftEffectManager.kissGif, kissAnimation);
                break;


            case "4":
                playGif(carCenterView, GiftEffectManager.carGif, carAnimSet);
                break;
            case "5":
                // The listener is on the ship set but hides the whole ship layout; both GIFs are
                // loaded, only the ship view animates, and the layout is shown right after the
                // animation starts.
                shipAnimSet.setAnimationListener(new VisibilityAnimationListener(shipLayout));
                loadGif(shipBottomView, GiftEffectManager.shipGif);
                loadGif(waterBottomView, GiftEffectManager.waterGif);
                shipBottomView.startAnimation(shipAnimSet);
                shipLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void playGif(GifImageView gifImageView, File file, Animation animation) {
        // The listener is set before starting so its start callback sets animating; the view is
        // made visible right after.
        animation.setAnimationListener(new VisibilityAnimationListener(gifImageView));
        loadGif(gifImageView, file);
        gifImageView.startAnimation(animation);
        gifImageView.setVisibility(View.VISIBLE);
    }

    private void showNames(GiftBroadcastBean bean) {
        // In liveMode, sender names are written only when the sender is not the current user and
        // DeviceUtils.isSupported() holds; otherwise the name views keep their text. The gift
        // texts are always set.
        if (liveMode) {
            if (!UserInfoManger.getInstance().isCurrentUser(bean.getSid()) && DeviceUtils.isSupported()) {//自己送的礼物不显示高级礼物飘字特效
                nameLandscape.setText(bean.getSrc_ncnm());
                nameText.setText(bean.getSrc_ncnm());
            }
        } else {
            nameLandscape.setText(bean.getSrc_ncnm());
            nameText.setText(bean.getSrc_ncnm());
        }
        contentLandscape.setText("送给主播一个" + bean.getGiftname());
        contentText.setText("送出" + bean.getGiftname());
    }

    /**
     * 动画结束后隐藏视图并播放队列中的下一个
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        /**
         * The view hidden when the animation ends; with null, the end only clears animating.
         */
        private View view;

        public VisibilityAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // With a non-null view, the end hides it, clears the portrait texts, drops the
            // finished head and, if more remain, plays the next after 800 ms.
            animating = false;
            if (view != null) {
                view.setVisibility(View.GONE);
                nameText.setText(null);
                contentText.setText(null);
                if (queue != null && queue.size() > 0) {
                    queue.remove(0);
                }
                if (queue != null && queue.size() > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playNext();
                        }
                    }, 800);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void loadGif(GifImageView view, File file) {
        // Decodes the file only when the view has no drawable, so a GIF loaded once stays on the
        // view and later calls reuse it; on IOException the drawable is set to null.
        if (view.getDrawable() == null) {
            GifDrawable gifFromFile = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(fis);
                gifFromFile = new GifDrawable(bis);
            } catch (IOException e) {
                e.printStackTrace();
            }
            view.setImageDrawable(gifFromFile);
        }
    }


    private void downloadAndQueue(String url, final File file, final GiftBroadcastBean broadcastBean) {
        // An empty URL does nothing, so the broadcast is dropped. The download is saved in
        // effectDir under the target file's name; errors are ignored, and only success queues the
        // bean and calls playNext.
        if (!TextUtils.isEmpty(url)) {
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(GiftEffectManager.effectDir, file.getName()) {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(File response) {
                    onDownloaded(response);
                }

                @Override
                public void inProgress(float progress) {


                }

                public void onDownloaded(File downloaded) {
                    queue.add(broadcastBean);
                    playNext();
                }
            });
        }
    }
}
