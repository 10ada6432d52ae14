/*
 * Wraps one UMeng share. Builder collects the platform Type and the content, share builds a
 * ShareAction, and UMeng's callbacks return to this object. Each result shows a toast and is
 * passed to the ShareResultListener, with the UMeng platform mapped back to Type. With no listener
 * set, results are neither toasted nor passed on.
 */
package tv.douyu.misc.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMThirdUtils;

public class UMShareHandler implements UMShareListener {

    private SHARE_MEDIA shareMedia;
    private String title;
    private String text;
    private String targetUrl;
    private String image;
    private Activity activity;
    private ShareResultListener listener;

    private UMShareHandler(Activity activity, SHARE_MEDIA shareMedia, String title, String text, String image, String targetUrl) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.title = title;
        this.text = text;
        this.image = image;
        this.targetUrl = targetUrl;
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens, and no callback follows, when the platform is null or UMThirdUtils reports
     * it unavailable.
     */
    public void share() {
        if (shareMedia != null) {
            if (UMThirdUtils.isPlatformAvailable(activity, shareMedia)) {
                ShareAction shareAction = buildShareAction();
                shareAction.share();
            }
        }
    }

    /**
     * Only non-empty fields are attached. For Sina the target URL is left out and the text goes
     * through UMThirdUtils.formatSinaText, which also replaces the stored text field.
     */
    private ShareAction buildShareAction() {
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(shareMedia);
        shareAction.setCallback(this);
        if (!TextUtils.isEmpty(image)) { // 分享设置图片
            shareAction.withMedia(new UMImage(activity, image));
        }
        if (!TextUtils.isEmpty(title)) { // 分享设置标题
            shareAction.withTitle(title);
        }
        if (!TextUtils.isEmpty(targetUrl) && !SHARE_MEDIA.SINA.equals(shareMedia)) { // 分享设置目标地址
            shareAction.withTargetUrl(targetUrl);
        }
        if (!TextUtils.isEmpty(text)) { // 分享设置文本
            if (SHARE_MEDIA.SINA.equals(shareMedia)) {
                text = UMThirdUtils.formatSinaText(text);
            }
            shareAction.withText(text);
        }
        return shareAction;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        if (listener != null) {
            ToastUtils.showToast("分享成功");
            listener.onResultSuccess(toShareType(share_media));
        }
    }

    /**
     * A throwable with a message passes that message on; otherwise the listener receives an empty
     * string.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (listener != null) {
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                ToastUtils.showToast("分享失败:" + throwable.getMessage());
                listener.onResultFailed(toShareType(share_media), throwable.getMessage());
            } else {
                ToastUtils.showToast("分享失败");
                listener.onResultFailed(toShareType(share_media), "");
            }
        }
    }

    /**
     * A cancel is reported to the listener as a failure with the message "取消".
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (listener != null) {
            ToastUtils.showToast("取消分享");
            listener.onResultFailed(toShareType(share_media), "取消");
        }
    }

    /**
     * Only the five platforms in Type are mapped; any other media throws a RuntimeException out of
     * the callback.
     */
    private Type toShareType(SHARE_MEDIA shareMedia) {
        Type shareType;
        if (SHARE_MEDIA.WEIXIN.equals(shareMedia)) {
            shareType = Type.WECHAT;
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(shareMedia)) {
            shareType = Type.WECHAT_CIRCLE;
        } else if (SHARE_MEDIA.QQ.equals(shareMedia)) {
            shareType = Type.QQ;
        } else if (SHARE_MEDIA.QZONE.equals(shareMedia)) {
            shareType = Type.QZONE;
        } else if (SHARE_MEDIA.SINA.equals(shareMedia)) {
            shareType = Type.SINA;
        } else {
            throw new RuntimeException("unknow share type");
        }
        return shareType;
    }

    public static class Builder {

        private String title;
        private String text;
        private String targetUrl;
        private Activity activity;
        private Type type;
        private String image;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        /**
         * setType must be called first, because a null type makes type.shareMedia throw
         * NullPointerException. Other fields may stay null and are then skipped by
         * buildShareAction.
         */
        public UMShareHandler build() {
            return new UMShareHandler(activity, type.shareMedia, title, text, image, targetUrl);
        }
    }

    /**
     * Each value carries the UMeng SHARE_MEDIA it shares to; toShareType maps in the other
     * direction.
     */
    public enum Type {
        QQ(SHARE_MEDIA.QQ), QZONE(SHARE_MEDIA.QZONE), WECHAT(SHARE_MEDIA.WEIXIN), WECHAT_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE), SINA(SHARE_MEDIA.SINA);

        private SHARE_MEDIA shareMedia;

        Type(SHARE_MEDIA shareMedia) {
            this.shareMedia = shareMedia;
        }
    }
}
