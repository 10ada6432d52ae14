/*
 * Shows one broadcast danmu entry (avatar, sender line and message) as a strip that slides from
 * the right edge of the screen to the left. bind() fills the views from a DanmuBroadcastInfo. It
 * measures both text lines to fix the strip width and keeps the item and widget the strip belongs
 * to. startScroll() then animates the strip. When the animation ends, it detaches the strip from
 * its item, hands the item back to the widget and asks the widget to start any pending entry.
 * bind() must run before startScroll(), because the scroll distance and the cleanup both use what
 * bind() sets.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 横向滚动穿过屏幕的弹幕视图
 */
public class UIDanmuScrollLayout extends RelativeLayout {
    private RelativeLayout mainLayout;
    private CustomImageView avatarImage;
    private TextView userInfoText;
    private TextView contentText;
    private DanmuBroadcastInfo info;
    private Context context;
    private UIDanmuBroadcastItem item;
    private UIDanmuBroadcastWidget widget;
    /**
     * Strip width in pixels, set by bind(). It is also how far the strip travels past the left
     * edge, so the strip fully leaves the screen.
     */
    private int scrollWidth;
    /**
     * Speed in pixels per second, used to turn the travel distance into an animation duration.
     */
    private int scrollSpeed = 150;

    public UIDanmuScrollLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_scroll_layout, this);
        mainLayout = (RelativeLayout) root.findViewById(R.id.main_layout);
        userInfoText = (TextView) root.findViewById(R.id.user_info_txt);
        contentText = (TextView) root.findViewById(R.id.content_txt);
        avatarImage = (CustomImageView) root.findViewById(R.id.avatar_img);
        this.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // A tap posts an AllUserInfoEvent only when the entry has a sender with a non-empty uid
        // and that sender's name is not the current user's.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    UserInfoBean userInfo = info.getUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) { // 游客或者自己不可以点击头像
                        if (!UserInfoManger.getInstance().isCurrentUser(userInfo.getName())) {
                            EventBus.getDefault().post(new AllUserInfoEvent(userInfo, null));
                        }
                    }
                }

            }
        });
    }

    public void bind(DanmuBroadcastInfo info, UIDanmuBroadcastItem item,
                     UIDanmuBroadcastWidget widget) {
        this.item = item;
        this.widget = widget;
        this.info = info;
        SpannableStringBuilder htmlInfo = info.getText();
        userInfoText.setText(htmlInfo);
        // Width of the sender line as drawn by this view's paint, measured on the plain string of
        // the spannable, plus a 20dp margin.
        int widthA = (int) userInfoText.getPaint().measureText(htmlInfo.toString());
        widthA += DisPlayUtil.dip2px(getContext(), 20);

        SpannableStringBuilder danmuText = info.getDanmuText();
        contentText.setText(danmuText);

        int widthB = (int) contentText.getPaint().measureText(danmuText.toString());
        widthB += DisPlayUtil.dip2px(getContext(), 15);

        // The strip is as wide as the wider line plus 60dp. For example, a 200px sender line and a
        // 300px message give 300px + 60dp. The message view also gets a minimum width of the
        // sender width plus 60dp.
        int width = (widthB >= widthA ? widthB : widthA);
        contentText.setMinWidth(widthA + DisPlayUtil.dip2px(getContext(), 60));
        scrollWidth = width + DisPlayUtil.dip2px(getContext(), 60);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scrollWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(lp);
        // The sender is read without a null check, so bind() needs info that carries user info.
        loadAvatar(info.getUserInfo().getUserUrl());
        // Pictures and emoticons are applied only after the widths have been fixed above.
        info.loadPictures(context, userInfoText);
        info.replaceEmoticons(context, 0.6f, danmuText, contentText);


    }

    private void loadAvatar(String url) {
        ImageLoader.getInstance().loadImage(avatarImage, url);
    }

    /**
     * Relies on bind() having set item and widget; calling it earlier would fail on null.
     */
    private void removeFromParent() {
        item.removeView(this);
        widget.releaseItem(item);
    }


    public void startScroll() {
        int startWidth = DisPlayUtil.getScreenWidth(context);
        Animation animation = new TranslateAnimation(startWidth, -scrollWidth, 0, 0);
        // The duration is the distance divided by the speed, in ms. A 1080px screen and a 360px
        // strip give (1080 + 360) * 1000 / 150 = 9600 ms, and the linear interpolator keeps the
        // speed constant.
        animation.setDuration((startWidth + scrollWidth) * 1000 / scrollSpeed);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cleanup is posted to the main looper instead of run inside the end callback,
                // so the view tree changes in a later main-thread message.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The item is released before startIfPending() runs, so it is already back
                        // with the widget at that point.
                        removeFromParent();
                        widget.startIfPending();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }
}
