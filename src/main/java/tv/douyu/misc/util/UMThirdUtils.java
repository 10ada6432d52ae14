/*
 * Maps share targets to app package names and asks the package manager whether each app is
 * present. A missing app makes the check return false and shows a Toast through ToastUtils. The
 * class also cuts a text to the Weibo length.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import tv.douyu.misc.share.UMShareHandler;

/**
 * Whether the app of a share or sign-in platform is installed (a missing one is told with a
 * Toast), and the text limit of a Weibo post.
 */
public class UMThirdUtils {

    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_SINA = "com.sina.weibo";

    /** The longest Weibo text. */
    private static final int SINA_MAX_LENGTH = 140;

    /**
     * An app counts as installed when the package manager knows its package; a
     * NameNotFoundException means it does not.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean check(Context context, String packageName, String appName) {
        if (isInstalled(context, packageName)) {
            return true;
        }
        // The Toast reads "未安装" (not installed), followed by the app name.
        ToastUtils.show("未安装" + appName);
        return false;
    }

    public static boolean isWeixinAvailable(Activity activity) {
        return check(activity, PACKAGE_WEIXIN, "微信");
    }

    public static boolean isQQAvailable(Activity activity) {
        return check(activity, PACKAGE_QQ, "QQ");
    }

    public static boolean isPlatformAvailable(Activity activity, SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            // Both targets of each pair depend on the same app, so they share one check.
            case WEIXIN_CIRCLE:
                return isWeixinAvailable(activity);
            case QQ:
            case QZONE:
                return isQQAvailable(activity);
            case SINA:
                return check(activity, PACKAGE_SINA, "微博");
            default:
                // Any other media returns false and shows no Toast.
                return false;
        }
    }

    public static boolean isPlatformAvailable(Activity activity, UMShareHandler.Type type) {
        switch (type) {
            case WECHAT:
                return isPlatformAvailable(activity, SHARE_MEDIA.WEIXIN);
            case WECHAT_CIRCLE:
                return isPlatformAvailable(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
            case QQ:
                return isPlatformAvailable(activity, SHARE_MEDIA.QQ);
            case QZONE:
                return isPlatformAvailable(activity, SHARE_MEDIA.QZONE);
            default:
                // Every other type, not only the Weibo one, is checked as SINA.
                return isPlatformAvailable(activity, SHARE_MEDIA.SINA);
        }
    }

    /** The text cut to the Weibo limit, ending in "..." when it was longer. */
    public static String formatSinaText(String text) {
        // A null text is returned as null.
        if (text == null || text.length() <= SINA_MAX_LENGTH) {
            return text;
        }
        // Keeps 137 characters and adds three dots, so a 150-character text becomes exactly 140;
        // the length counts UTF-16 units.
        return text.substring(0, SINA_MAX_LENGTH - 3) + "...";
    }
}
