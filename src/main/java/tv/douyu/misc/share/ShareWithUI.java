/*
 * Builds the five platform entries for a picker and hands them to the subclass's adapter. The
 * share type is whatever the adapter has selected, and showing or hiding the picker is left to
 * subclasses.
 */
package tv.douyu.misc.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.model.bean.ShareBean;

public abstract class ShareWithUI extends AbsertShare {

    /**
     * Parallel to shareLabels and shareTypes: index i in all three arrays describes one platform,
     * so they must stay equal in length and order.
     */
    private int[] shareIcons = {R.drawable.wxcircle_icon_bg,
            R.drawable.wechat_icon_bg,
            R.drawable.sina_icon_bg,
            R.drawable.qq_icon_bg,
            R.drawable.qzone_icon_bg};

    private int[] shareLabels = {R.string.umeng_socialize_text_weixin_circle_key,
            R.string.umeng_socialize_text_weixin_key,
            R.string.umeng_socialize_text_sina_key,
            R.string.umeng_socialize_text_qq_key,
            R.string.umeng_socialize_text_qq_zone_key};

    private UMShareHandler.Type[] shareTypes = {UMShareHandler.Type.WECHAT_CIRCLE,
            UMShareHandler.Type.WECHAT,
            UMShareHandler.Type.SINA,
            UMShareHandler.Type.QQ,
            UMShareHandler.Type.QZONE};

    protected ShareAdapter shareAdapter;

    public ShareWithUI(Activity activity) {
        super(activity);
        initShareItems();
    }

    protected abstract ShareAdapter createAdapter(List<ShareBean> shareBeans);

    /**
     * Runs from the constructor, so createAdapter is called before a subclass's own fields are
     * set.
     */
    private void initShareItems() {
        ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();
        for (int i = 0; i < shareTypes.length; i++) {
            ShareBean bean = new ShareBean(shareIcons[i], activity.getString(shareLabels[i]), shareTypes[i]);
            shareBeans.add(bean);
        }
        shareAdapter = createAdapter(shareBeans);
    }

    @Override
    protected UMShareHandler.Type getShareType() {
        return shareAdapter.getSelectedItem().getType();
    }

    public abstract void show();

    public abstract void dismiss();
}
