/*
 * Shows a web page chosen from the launching Intent: an advert link, a room page or the game
 * centre. It shares that page through a lazily created ShareWebWindow. getUrl picks the source and
 * records advertise or shareRoomInfo, which shareCurrent later uses as the default share text.
 * Once the page calls setShareContent through the JavaScript bridge, its ShareActivityBean takes
 * over. Share-SDK results are forwarded from onActivityResult.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.dialog.ShareWebWindow;

public class ShareActivityActivity extends DownLoadGameActivity {

    private ShareWebWindow shareWindow;
    private boolean hasShareContent;
    private ShareActivityBean shareActivityBean;
    private ShareRoomInfo shareRoomInfo;
    private AdvertiseBean advertise;

    @Override
    protected String getUrl() {
        // Precedence is an advert with a non-empty link first, then a room from the Intent, else
        // the game-centre URL. Besides returning the URL, the method sets the title and the
        // fields, so reload repeats those side effects.
        advertise = (AdvertiseBean) getIntent().getSerializableExtra("advertise");
        String url;
        if (advertise != null && !TextUtils.isEmpty(advertise.link)) {
            // Back navigation is enabled only while AdvertiseManager reports no ad showing.
            setBackEnabled(!AdvertiseManager.getInstance(ShareActivityActivity.this).getAdShowing());
            setTitleText(advertise.getName());
            url = advertise.link;
        } else {
            shareRoomInfo = (ShareRoomInfo) getIntent().getSerializableExtra("shareRoomInfo");
            if (shareRoomInfo != null) {
                setTitleText(shareRoomInfo.name);
                url = shareRoomInfo.room_src;
            } else {
                url = APIHelper.getInstance().getGameCenterUrl();
            }
        }
        return url;
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.reload();
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageRight.setVisibility(View.GONE);
        imageRight.setImageResource(R.drawable.icon_share);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCurrent();
            }
        });

    }

    private void shareCurrent() {
        // Without page-supplied content, the advert fields are used in preference to the room
        // fields. If neither is set, no share info is passed.
        if (!hasShareContent) {
            if (advertise != null) {
                getShareWindow().setShareInfo(advertise.name, advertise.name + "  " + advertise.link, advertise.url, advertise.link);
            } else if (shareRoomInfo != null) {
                getShareWindow().setShareInfo(shareRoomInfo.name, shareRoomInfo.name + "  " + shareRoomInfo.room_src, shareRoomInfo.room_cover, shareRoomInfo.room_src);
            }
        } else {
            shareCustomContent();
        }
        // Showing the window is posted to the handler rather than done inline.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                getShareWindow().showWindow();
            }
        });
    }

    private void shareToPlatform() {
        if (shareActivityBean != null) {
            // Platform 0 opens the share panel with the page's content. Other codes preset the
            // content and the target platform on the window.
            if (shareActivityBean.getPlatform() == 0) { //显示分享面板
                hasShareContent = true;
                shareCurrent();
            } else {
                shareCustomContent();
                getShareWindow().setShareType(toPlatformType(shareActivityBean.getPlatform()));
                getShareWindow().initView();
            }
        }
    }

    private UMShareHandler.Type toPlatformType(int platform) {
        // Codes 1 to 5 map to WECHAT, WECHAT_CIRCLE, QZONE, SINA and QQ; any other code returns
        // null.
        UMShareHandler.Type type = null;
        switch (platform) {
            case 1:
                type = UMShareHandler.Type.WECHAT;
                break;
            case 2:
                type = UMShareHandler.Type.WECHAT_CIRCLE;
                break;
            case 3:
                type = UMShareHandler.Type.QZONE;
                break;
            case 4:
                type = UMShareHandler.Type.SINA;
                break;
            case 5:
                type = UMShareHandler.Type.QQ;
                break;
        }
        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page opened for a room closes the floating video player each time the activity
        // resumes.
        if (shareRoomInfo != null) {
            SoraApplication.getInstance().videoFloatManager.closeFloat();
        }
    }

    private ShareWebWindow getShareWindow() {
        if (shareWindow == null) {
            shareWindow = new ShareWebWindow(this);
        }
        return shareWindow;
    }

    private void shareCustomContent() {
        // This is reached only once shareActivityBean is set. shareToPlatform checks it first, and
        // shareCurrent calls this only when hasShareContent is true, which is set together with
        // the bean.
        getShareWindow().setShareInfo(shareActivityBean.getTitle(), shareActivityBean.getContent(),
                shareActivityBean.getImg_url(), shareActivityBean.getLink_url());
    }

    @Override
    protected AbstractWebActivity.JavaScriptInterface createJavaScriptInterface() {
        return new ShareJavaScriptInterface(this);
    }

    private class ShareJavaScriptInterface extends DownLoadJavaScriptInterface {
        public ShareJavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }

        @JavascriptInterface
        public void share(final String shareJsonStr) {
            MasterLog.g("tag", "share:" + shareJsonStr);
            if (!TextUtils.isEmpty(shareJsonStr)) {
                shareActivityBean = JSON.parseObject(shareJsonStr, ShareActivityBean.class);
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("beta版暂不支持分享");
                    }
                });
            }
        }

        @JavascriptInterface
        public void setShareContent(final String shareJsonStr) {
            MasterLog.g("tag", "share:" + shareJsonStr);
            if (!TextUtils.isEmpty(shareJsonStr)) {
                // Stores the page's share content and sets the flag, so the next shareCurrent uses
                // it instead of the advert or room fields.
                shareActivityBean = JSON.parseObject(shareJsonStr, ShareActivityBean.class);
                hasShareContent = true;
            }
        }

        @JavascriptInterface
        public void recharge() {
            ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
        }
    }

    public void dismissShareWindow() {
        if (shareWindow != null) {
            shareWindow.dismissWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can complete its own callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // While an ad is showing, back leaves through AdvertiseManager.backToMain instead of just
        // finishing the activity.
        if (AdvertiseManager.getInstance(ShareActivityActivity.this).getAdShowing()) {
            AdvertiseManager.getInstance(ShareActivityActivity.this).backToMain(this);
        } else {
            finish();
        }
    }
}
