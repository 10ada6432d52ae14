/*
 * Right-side drawer that shows one panel at a time from a container holding a line switcher, a
 * live list, settings, gifts, a goods list and a red-packet view. Each show method marks the
 * drawer open, hides every child of the container, makes its own panel current and visible, fills
 * it with the given data and plays the slide-in animation. When the slide-in ends, it schedules
 * hiding the virtual keys and requests the room's prop list for the gift panel. hideCurrentView
 * plays the slide-out, whose end hides the current panel and reports event 1000. Events from the
 * child panels pass through one forwarding listener to whatever setListener installed, and the
 * context is cast to PlayerActivity.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.AliRedPackageView;
import tv.douyu.view.view.GoodsListLayout;

public class UIPlayerRightWidget extends FrameLayout {
    private static final String TAG = "ZC_UIPlayerRightWidget";

    private Context context;

    private ViewGroup panelContainer;
    private Animation showAnimation;
    private Animation hideAnimation;
    private UIEventListener eventListener;
    private View currentView;
    private UILineChangeWidget lineChangeWidget;
    private UILiveListWidget liveListWidget;
    public UIPlaySettingsWidget settingsWidget;
    public UIPresentWidget presentWidget;
    private GoodsListLayout goodsListLayout;
    public AliRedPackageView redPackageView;
    private MYUIRightListener listener;

    /**
     * Set by each show method and cleared by hideCurrentView. It is read when the slide-out ends,
     * for the event's last argument.
     */
    private boolean hidden = true;

    public UIPlayerRightWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerRightWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_right_widget, this);

        panelContainer = (ViewGroup) findViewById(R.id.view_player_RightPanel_main);
        lineChangeWidget = (UILineChangeWidget) findViewById(R.id.lineChangeLayout);
        liveListWidget = (UILiveListWidget) findViewById(R.id.liveListLayout);
        settingsWidget = (UIPlaySettingsWidget) findViewById(R.id.settingsLayout);
        presentWidget = (UIPresentWidget) findViewById(R.id.present_right);
        goodsListLayout = (GoodsListLayout) findViewById(R.id.right_goods_layout);
        // The goods list is at least half the screen width, in pixels from DisPlayUtil.
        goodsListLayout.setMinimumWidth(DisPlayUtil.getScreenWidth(context) / 2);
        // itemClickListener is a field initializer, so it is already assigned when the
        // constructors call initViews. Opening a goods item closes the drawer.
        goodsListLayout.setItemClickListener(itemClickListener);
        listener = new MYUIRightListener();
        redPackageView = (AliRedPackageView)findViewById(R.id.layout_ali_red_package);

        lineChangeWidget.setOnLineChangeListener(listener);
        liveListWidget.setOnLiveListItemClick(listener);
        settingsWidget.setListener(listener);

        //赠送礼物
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSend(int giftId, Object[] args) {
                // A sent gift goes to the listener as the gift_item id, with the send arguments as
                // data and the gift id in the last int.
                listener.onUiEvent(R.id.gift_item, args, 0, giftId);
            }

            @Override
            public void onRechargeClick() {
                // Tapping recharge closes the drawer.
                hideCurrentView();
            }
        });

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        // Hide and show get separate listeners: the hide listener clears the panel, and the show
        // listener does the work after opening.
        hideAnimation.setAnimationListener(new MyHideAnimatorListener());
        showAnimation.setAnimationListener(new MyShowAnimatorListener());
    }


    public void refreshGiftBalances() {
        presentWidget.giftWidget.refreshBalances();
    }

    public void showGiftPanel() {
        this.hidden = false;
        hideAllPanels();
        currentView = presentWidget;
        // Balances are refreshed before the panel appears.
        presentWidget.giftWidget.refreshBalances();
        setViewVisibility(currentView, VISIBLE);
        startAnimation(showAnimation);
    }

    GoodsListLayout.ItemClickListener itemClickListener = new GoodsListLayout.ItemClickListener() {
        @Override
        public void onGoodsOpened() {
            hideCurrentView();
        }
    };


    public void showLineChangeView(boolean isMobile, RoomBean roomBean) {
        List<LineBean> lineBeans = roomBean.getLineBeans();
        // With a null or empty line list the call does nothing: the drawer stays as it was and no
        // animation runs.
        if (lineBeans != null && !lineBeans.isEmpty()) {
            this.hidden = false;
            hideAllPanels();
            currentView = lineChangeWidget;
            setViewVisibility(currentView, VISIBLE);
            lineChangeWidget.setLines(isMobile, roomBean);
            startAnimation(showAnimation);
        }
    }


    public void showLiveListView(String cate_id) {
        MasterLog.c(TAG, "[showLiveListView] cateId:" + cate_id);
        this.hidden = false;
        hideAllPanels();
        currentView = liveListWidget;
        setViewVisibility(currentView, VISIBLE);
        liveListWidget.showCategory(cate_id);
        startAnimation(showAnimation);
    }


    public void showSettingsView(float brightness) {
        this.hidden = false;
        hideAllPanels();
        currentView = settingsWidget;
        setViewVisibility(currentView, VISIBLE);
        settingsWidget.setBrightness(brightness);
        startAnimation(showAnimation);
    }

    public void showGoodsListView(String uid){
        // An empty or null uid shows a toast and leaves the drawer unchanged.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.show(R.string.no_anchor_uid);
        } else {
            this.hidden = false;
            hideAllPanels();
            currentView = goodsListLayout;
            setViewVisibility(currentView, VISIBLE);
            goodsListLayout.loadGoods(uid, true);
            startAnimation(showAnimation);
        }
    }

    public void showRedPackageView(String uid){
        this.hidden = false;
        hideAllPanels();
        currentView = redPackageView;
        setViewVisibility(currentView, VISIBLE);
        redPackageView.showRedPackage(uid,false);
        startAnimation(showAnimation);
    }

    public void hideCurrentView() {
        // Does nothing if no panel was shown or the panel is already hidden, so this path never
        // starts the slide-out with currentView null.
        if (!isCurrentViewHidden()) {
            this.hidden = true;
            if (currentView != null && currentView.getVisibility() == VISIBLE) {
                startAnimation(hideAnimation);
            }
        }
    }

    public boolean isCurrentViewHidden() {
        // Only the current panel's visibility counts here, not the drawer's own.
        return currentView == null || currentView.getVisibility() != VISIBLE;
    }

    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }


    private void hideAllPanels() {
        // Runs before showing any panel, so only the newly current child of panelContainer ends up
        // visible.
        int count = panelContainer.getChildCount();
        MasterLog.c("ZC_", "[resetVisibility] count:" + count);
        for (int i = 0; i < count; i++) {
            View v = panelContainer.getChildAt(i);
            v.setVisibility(GONE);
        }
    }

    class MYUIRightListener implements UIEventListener {
        @Override
        public void onUiEvent(int event, Object data, int intData1, int intData2) {
            if (eventListener != null) {
                eventListener.onUiEvent(event, data, intData1, intData2);
            }
        }
    }


    public void setListener(UIEventListener uiEventListener) {
        this.eventListener = uiEventListener;
    }

    class MyShowAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            //如果蹦出虚拟按键，隐藏它
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ((PlayerActivity) context).setVirtualKeyboard(false);
                    MasterLog.c("virtual-x", "关闭虚拟按键");
                }
            }, 500L);

            //面板打开后请求道具数据
            APIHelper.getInstance().getPropsList(((PlayerActivity) context).getRoomId(), new DefaultCallback<PropBean>() {
                @Override
                public void onSuccess(PropBean propBean) {
                    presentWidget.propWidget.setPropData(propBean);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // currentView is the panel that was current when the slide-out began, unless a show
            // call replaced it during the slide.
            currentView.setVisibility(GONE);
            if (eventListener != null) {
                // The last argument is 0 when the drawer is closed, or 1 if a show call reopened
                // it before the slide ended.
                eventListener.onUiEvent(1000, null, 0, hidden ? 0 : 1);
            }
            if (currentView instanceof UIPlayerGiftWidget) {
                presentWidget.giftWidget.resetGallery();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the red-packet view when the drawer leaves the window.
        if(redPackageView != null){
            redPackageView.release();
        }
    }
}
