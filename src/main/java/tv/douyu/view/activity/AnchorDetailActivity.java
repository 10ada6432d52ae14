/*
 * Shows an anchor's detail web page and lets that page call back into the app. start puts the
 * anchor uid into the intent, getUrl reads it back to build the address, and reload loads that
 * address again. A JavaScript interface adds two page callbacks: one opens a QQ group link, and
 * the other turns a follow result into a FollowEvent posted on EventBus. After a login event, the
 * page's appLoginBack function is called.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.FollowInfo;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

/**
 * 主播详情页面
 */
public class AnchorDetailActivity extends AbstractWebActivity {

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, AnchorDetailActivity.class);
        intent.putExtra("anchor_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton.setImageResource(R.drawable.icon_left_back_selector);
        titleText.setVisibility(View.GONE);
    }

    @Override
    protected String getUrl() {
        // The extra name must match the one written in start, or the uid is null.
        String uid = getIntent().getStringExtra("anchor_uid");
        return APIHelper.getInstance().getAuthorDetailUrl(uid);
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    protected AbstractWebActivity.JavaScriptInterface createJavaScriptInterface() {
        return new AnchorDetailJavaScriptInterface(this);
    }

    @Override
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        MasterLog.f("tag", "LoginSuccesMsgEvent");
        // Calls the page's appLoginBack function; nothing from the event is passed to the page.
        webView.loadUrl("javascript:appLoginBack()");
    }

    private class AnchorDetailJavaScriptInterface extends JavaScriptInterface {
        public AnchorDetailJavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void joinQQGroup(String qq_group_url) {
            MasterLog.f("tag", "qq_group_url:" + qq_group_url);
            // The link given by the page is opened as is through SwitchUtil.openUrl.
            SwitchUtil.openUrl(AnchorDetailActivity.this.getFragmentActivity(), qq_group_url);
        }

        @JavascriptInterface
        public void followCallBack(String desc) {
            // desc is JSON sent by the page. A follow status of "1" posts a followed event with
            // code 2, and any other status posts an unfollowed event with code 3. Both events
            // carry the follower count parsed with parseLongCeil and the room id.
            FollowInfo info = FollowInfo.parseJson(desc);
            if (TextUtils.equals("1", info.getFollowStatus())) {
                //关注成功
                EventBus.getDefault().post(new FollowEvent(true, NumberUtils.parseLongCeil(info.getFollows()), 2, info.getRoomId()));
            } else {
                //取消关注成功
                EventBus.getDefault().post(new FollowEvent(false, NumberUtils.parseLongCeil(info.getFollows()), 3, info.getRoomId()));
            }
        }
    }
}
