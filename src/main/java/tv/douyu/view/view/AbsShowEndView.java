/*
 * Base of the overlays shown when a stream or video ends. During construction, initViews fixes the
 * orientation from the current configuration. Subclasses override initViews to inflate their
 * layout and find the name, avatar and four item views. The setters skip views a layout lacks. The
 * nested listener interfaces carry the live and video end-page actions.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

/**
 * 直播/视频结束后的推荐浮层基类: 主播头像、昵称和4个推荐项; 按创建时的屏幕方向加载横屏或竖屏布局
 */
public abstract class AbsShowEndView extends RelativeLayout {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    protected Context context;
    protected Orientation orientation;

    protected TextView playerNameView;
    protected CustomImageView avatarView;
    protected ShowEndRecoItemView item1;
    protected ShowEndRecoItemView item2;
    protected ShowEndRecoItemView item3;
    protected ShowEndRecoItemView item4;

    public AbsShowEndView(Context context) {
        super(context);
        this.context = context;
        // initViews runs inside this constructor, before a subclass's own field initializers, so
        // an override must not rely on them.
        initViews(null);
    }

    public AbsShowEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public AbsShowEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    /**
     * 子类在这里加载布局; 调用时orientation已确定
     */
    protected void initViews(AttributeSet attrs) {
        // Overrides have to call super.initViews before reading orientation; it is read once here
        // and not updated on rotation.
        orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public void setAvatar(String url) {
        if (avatarView != null) {
            // Nothing is loaded when the layout has no avatar view.
            ImageLoader.getInstance().loadImage(avatarView, url);
        }
    }

    public void setNickName(String nickName) {
        if (playerNameView != null) {
            playerNameView.setText(nickName);
        }
    }

    public interface ShowEndEventListener {

        interface LiveEvent {
            void onFollow(boolean follow);

            void onBack();

            void onExit();

            void onStayInRoom();
        }

        interface VideoEvent {
            void onSubscribe(boolean subscribe);

            void onCollect(boolean collect);

            void onShare();

            void onReplay();

            void onBack();
        }
    }
}
