/*
 * Slide-in side panel that hosts a hot-words list. It inflates its layout, passes the list's item
 * clicks on to the one listener given to setListener, and plays a show or a dismiss animation on
 * itself. showHotWordsListView makes the hot-words view current and switches the bottom widget's
 * hot-word text colour on. hideHotWordsListView starts the dismiss animation, and the end of that
 * animation hides the current view and reports event 6003. The hidden flag is read only when that
 * animation ends, so its value at that moment decides the event's last argument.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

/**
 * 热词面板
 */
public class UIPlayerLeftWidget extends FrameLayout {

    private static final String TAG = "UIPlayerLeftWidget";

    private Context context;

    private View rootView;

    private Animation showAnimation;
    private Animation dismissAnimation;
    private UIEventListener eventListener;

    private MYUILeftListener hotWordListener;
    private UIHotWordsWidget hotWordsWidget;

    private View currentView;

    /**
     * Set by the show and hide calls and read in onAnimationEnd. It starts true because the panel
     * begins closed.
     */
    private boolean hidden = true;
    private boolean dismissing = false;


    public UIPlayerLeftWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerLeftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this widget as the non-null root attaches the layout's views directly
        // under this FrameLayout, so rootView is this widget itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_player_left_widget, this);

        this.hotWordsWidget = (UIHotWordsWidget) rootView.findViewById(R.id.hotWordLayout);
        this.hotWordListener = new MYUILeftListener();
        // Item clicks from the hot-words list go through MYUILeftListener, which passes them on
        // only once setListener has supplied a listener.
        this.hotWordsWidget.setOnHotWordListItemClick(hotWordListener);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        // Only the dismiss animation gets a listener, so only hiding ends in a visibility change
        // and an event.
        dismissAnimation.setAnimationListener(new MyAnimatorListener());
    }

    public void showHotWordsListView(String cateId, UIPlayerBottomWidget bottomWidget) {
        MasterLog.c(TAG, "[showHotWordsListView] cateId:" + cateId);
        this.hidden = false;
        this.currentView = hotWordsWidget;
        hotWordsWidget.show(cateId);
        startAnimation(showAnimation);

        bottomWidget.setHotWordTextColor(true);
    }

    public boolean isPanelHidden() {
        // True when this widget or the current view is not visible, or when nothing has been shown
        // yet and currentView is still null.
        return getVisibility() != View.VISIBLE || currentView == null || currentView.getVisibility() != View.VISIBLE;
    }

    public void hideHotWordsListView(UIPlayerBottomWidget bottomWidget) {

        this.hidden = true;
        // The animation is skipped when no view has been shown or the view is already GONE, so no
        // event is sent then. The hidden flag and the bottom widget's text colour are still
        // updated.
        if (currentView != null && currentView.getVisibility() != View.GONE) {
            startAnimation(dismissAnimation);
        }
        if (currentView instanceof UIHotWordsWidget) {
            bottomWidget.setHotWordTextColor(false);
        }
    }

    class MYUILeftListener implements UIEventListener {
        @Override
        public void onUiEvent(int type, Object data, int intData1, int intData2) {
            if (eventListener != null) {
                eventListener.onUiEvent(type, data, intData1, intData2);
            }
        }
    }


    public void setListener(UIEventListener uiEventListener) {
        this.eventListener = uiEventListener;
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // currentView is non-null here because hideHotWordsListView starts this animation only
            // when it is set.
            currentView.setVisibility(View.GONE);

            if (eventListener != null) {
                eventListener.onUiEvent(6003, null, 1500, hidden ? 0 : 1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
