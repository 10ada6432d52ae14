/*
 * Overlay column with three entry buttons: an online-yuwan gift entry, a shopping button, and a
 * game icon whose image and URL come from setBizSuptData. Gift and shopping clicks log a tracking
 * point and pass the view id to the listener. The game icon opens a dialog loaded with the URL
 * stored in the icon's tag. All three ignore clicks that CommonUtils.isFastClick flags. showPanel
 * and hidePanel slide the column in or out, and when the animation ends it sets the final
 * visibility and reports event 6003, unless toggleVisibility has already jumped to the reverse
 * state.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BizSuptBean;
import tv.douyu.view.dialog.BizSuptGameDialog;
import tv.douyu.view.view.CustomImageView;

public class UIPlayerOnLineYuWanWidget extends FrameLayout implements View.OnClickListener {

    private ImageView newGiftImage;


    private ImageButton shoppingBtn;
    private CustomImageView bizSuptImage;


    private Context context;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * True when no animated change is pending. It starts true, is cleared by showPanel and
     * hidePanel, and is set again by toggleVisibility. While it is true, the animation end does
     * nothing and toggleVisibility returns early.
     */
    private boolean cancelled = true;

    /**
     * Holds the target of the latest show, hide or toggle, and is sent to the listener as 1 for
     * shown and 0 for hidden.
     */
    private boolean hidden = true;

    private UIEventListener eventListener;

    private BizSuptGameDialog gameDialog;

    private static final String TAG = "ZC_UIPlayerLockWidget";

    public UIPlayerOnLineYuWanWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerOnLineYuWanWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_online_yuwan_widget, this);

        newGiftImage = (ImageView) findViewById(R.id.newgift);
        newGiftImage.setOnClickListener(this);

        bizSuptImage = (CustomImageView) findViewById(R.id.imgb_biz_supt_h);
        bizSuptImage.setOnClickListener(this);

        shoppingBtn= (ImageButton) findViewById(R.id.imgb_shopping);
        shoppingBtn.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        // Both animations share one listener class; hideOnEnd picks GONE or VISIBLE as the end
        // state.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public void setListener(UIEventListener uiEventListener) {
        this.eventListener = uiEventListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.newgift:
                // A click counts only when a listener is set and the click falls outside the
                // fast-click window, so the tracking point is logged only for clicks that are
                // passed on.
                if (eventListener != null && !CommonUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_fgift|page_studio_l", DotUtil.getPlayerPageId(context), "");
                    eventListener.onUiEvent(v.getId(), null, 0, 0);
                }
                break;
            case R.id.imgb_shopping:
                if (eventListener != null && !CommonUtils.isFastClick()) {
                    // Uses the same gate as the gift entry, but the tracking point carries a
                    // type=2 parameter instead of the page id.
                    PointManager.getInstance().dot("click_mdse_buy_tab|page_studio_l", "",
                            DotUtil.buildKeyValueParams(new String[]{"type", "2"}));
                    eventListener.onUiEvent(v.getId(), null, 0, 0);
                }
                break;
            case R.id.imgb_biz_supt_h:
                // The game icon needs no listener because it opens its own dialog.
                if (!CommonUtils.isFastClick()) {
                    // The dialog is built once; its URL is read from the tag on every click, so a
                    // later setBizSuptData with another URL reaches the existing dialog.
                    if (gameDialog == null) {
                        gameDialog = new BizSuptGameDialog(getContext());
                    }
                    // The tag is keyed by the view's own id, matching setBizSuptData. Before that
                    // call, getTag returns null for this key.
                    gameDialog.setUrl((String) v.getTag(v.getId()));
                    // 点击及展示埋点
                    PointManager.getInstance().dot("click_hbiz_icon|page_studio_l", "",
                            DotUtil.buildKeyValueParams(new String[]{"type", "2"}));
                    PointManager.getInstance().dot("show_hbiz_icon_game|page_studio_l", "",
                            DotUtil.buildKeyValueParams(new String[]{"type", "2"}));

                    gameDialog.show();
                }

                break;
            default:
                break;
        }
    }

    public void setShownAnimated(boolean visiable) {
        if (visiable) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    public void showPanel() {
        this.hidden = false;
        cancelled = false;
        startAnimation(showAnimation);
    }

    public void hidePanel() {
        cancelled = false;
        this.hidden = true;
        startAnimation(dismissAnimation);
    }

    public void toggleVisibility() {
        if (hidden) {
            // Returns when the hide has already ended or nothing is pending. Otherwise it stops
            // the hide and shows the column at once. Example: calling hidePanel and then
            // toggleVisibility mid-slide leaves the column VISIBLE, with hidden false.
            if (dismissAnimation.hasEnded() || cancelled) {
                return;
            }
            // cancelled is set before clearAnimation, so if clearing fires onAnimationEnd, that
            // callback skips its own visibility change and event.
            cancelled = true;
            clearAnimation();
            hidden = false;
            setVisibility(VISIBLE);
        } else {
            if (showAnimation.hasEnded() || cancelled) {
                return;
            }
            cancelled = true;
            clearAnimation();
            hidden = true;
            setVisibility(GONE);
        }
    }
    /**
     * 游戏直播Icon按钮填入数据
     */
    public void setBizSuptData(BizSuptBean bizSuptBean) {
        if (bizSuptImage != null) {
            // Shows the icon and stores the URL under the view's id, where onClick reads it.
            // bizSuptBean is dereferenced, so it must be non-null.
            bizSuptImage.setVisibility(View.VISIBLE);

            bizSuptImage.setTag(bizSuptImage.getId(), bizSuptBean.getUrl());
            // The icon image is loaded from the bean's image value through ImageLoader.
            ImageLoader.getInstance().loadImage(bizSuptImage, bizSuptBean.getImage());

        }
    }

    /**
     * 游戏直播ICon
     */
    public CustomImageView getImgbBizSuptGmae(){
        return bizSuptImage;
    }

    public void showYuWanEntry(){
        if(newGiftImage!=null)
            newGiftImage.setVisibility(View.VISIBLE);
    }

    public void hideYuWanEntry(){
        if(newGiftImage!=null)
            newGiftImage.setVisibility(View.GONE);
    }

    /**
     * 在线鱼丸任务状态: 0 计时中, 1 可领取, 2 今日已领完; 可领取时入口图标为选中态
     */
    public void setState(int state){
        if(newGiftImage!=null)
            newGiftImage.setSelected(state == 1);
    }

    public void hideShopping(){
        if(shoppingBtn!=null)
            shoppingBtn.setVisibility(View.GONE);
    }

    public void showShopping(){
        if(shoppingBtn!=null)
            shoppingBtn.setVisibility(View.VISIBLE);
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped once toggleVisibility has applied the end state directly.
            if (!cancelled) {
                if (hideOnEnd) {
                    UIPlayerOnLineYuWanWidget.this.setVisibility(GONE);
                } else {
                    UIPlayerOnLineYuWanWidget.this.setVisibility(VISIBLE);
                }
                if (eventListener != null) {
                    // Reports event 6003 with TYPE_THREE and the target state, 1 for shown and 0
                    // for hidden.
                    eventListener.onUiEvent(6003, null, UIPlayerInfoWidget.TYPE_THREE, !hidden ? 1 : 0);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    
}
