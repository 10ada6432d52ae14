/*
 * Hosts a web page in the activity's WebView for several account and purchase flows, picking the
 * address from the intent's "type" extra or its "url" extra, and lets the page call back into the
 * app through a JavaScript bridge. Page scripts can ask for an avatar image, report a registration
 * so the activity returns the credentials with RESULT_OK, or open the video info editor. An image
 * picked from the gallery or camera comes back through onActivityResult, is compressed and
 * Base64-encoded on a worker thread, then handed to imageResultHandler, which passes it to the
 * page's getImageResult function. When the intent carries room extras, a RoomBean is built and
 * shared with the room managers while the activity is resumed.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dy.live.api.DYApiManager;
import com.dy.video.ReplayVideoInfoActivity;
import com.orhanobut.logger.MasterLog;

import java.io.ByteArrayOutputStream;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.RoomInfoDotManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ImageUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.dialog.AvatarWindow;

public class WebActivity extends AbstractWebActivity {
    /**
     * 忘记密码
     */
    public static final int TYPE_FORGET_PASSWORD = 0x02;

    /**
     * 修改密码
     */
    public static final int TYPE_CHANGE_PASSWORD = 0x3;

    public static final int TYPE_CHECK_USER_NAME = 0x4;

    /**
     * 购买船票
     */
    public static final int TYPE_BUY_TICKET = 0x5;

    /**
     * Values of the "type" extra; reload has no case for this one, so such a page falls back to
     * the "url" extra, and initType hides the toolbar.
     */
    public static final int TYPE_NO_TOOLBAR = 0x6;

    public static final int TYPE_RECRUIT_ANCHOR = 0x7;

    public static final int TYPE_VIDEO_USER_LIST = 0x8;

    /**
     * Methods callable from page scripts; the WebView invokes them on its own background thread
     * rather than the UI thread, which is why showAvatarWindow posts its UI work through
     * runOnUiThread.
     */
    public class CommonWebJavaScriptInterface extends JavaScriptInterface {

        protected CommonWebJavaScriptInterface(FragmentActivity a) {
            super(a);
        }

        @JavascriptInterface
        public void getImage() {
            MasterLog.c("WebActivity", "getImage");
            showAvatarWindow();
        }

        @JavascriptInterface
        public void goBack() {
            MasterLog.c("WebActivity", "goBack");
        }

        @JavascriptInterface
        public void registerSuccess(String userName, String pwd) {
            // The registration time and pageStartTime, taken at the end of onCreate, are both sent
            // as strings, together with the app's UMENG_CHANNEL metadata.
            registerSuccessTime = System.currentTimeMillis();
            DotManager.sendDotWithRid(registerSuccessTime + "", pageStartTime + "", "v_register_success", "ac_web", "0",
                    Util.getMetaData(WebActivity.this.getContext3(), "UMENG_CHANNEL"));
            MasterLog.c("WebActivity", "registerSuccess userName: " + userName);
            // The user name and password travel back in the result intent to the activity that
            // started this page for a result; finish then closes the page.
            Intent intent = new Intent();
            intent.putExtra("userName", userName);
            intent.putExtra("password", pwd);
            WebActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void tvLoginReScanning() {
            finish();
        }

        @JavascriptInterface
        public void recharge(){
            ToastUtils.showToast("暂不支持充值哦，请去正式版充值~\n");
        }

        @JavascriptInterface
        public void toEditVideoInfo(String v_id){
            MasterLog.f("dev_tag","JS called toEditVideoInfo ： v_id = "+v_id);
            // Opens the video info screen for the given id while this page stays in the back
            // stack.
            Intent intent = new Intent(WebActivity.this, ReplayVideoInfoActivity.class);
            intent.putExtra("v_id",v_id);
            WebActivity.this.startActivity(intent);
        }
    }

    /**
     * Stays 0 in this class, in which case showAvatarWindow leaves the avatar window's bottom
     * padding untouched.
     */
    protected int navigationBarHeight = 0;

    protected class CommonWebViewClient extends MyWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reaching the change-password success address marks the password as changed, then
            // after 2000 ms returns RESULT_OK and closes, so the success page is visible briefly
            // before the activity ends.
            if (APIHelper.getInstance().getChangePasswordSuccessUrl().equals(url)) {
                UserInfoManger.getInstance().setPasswordChanged(true);
                imageResultHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.setResult(Activity.RESULT_OK);
                        WebActivity.this.finish();
                    }
                }, 2000);
            }
        }

    }

    protected String url;
    protected int pageType;
    public AvatarWindow avatarWindow;
    /**
     * 用户注册成功时间戳
     */
    private long registerSuccessTime;
    /**
     * 页面启动时间
     */
    private long pageStartTime;

    private String pageFromName;
    private RoomBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("closeBaseBack", false)) {
            setSwipeBackEnabled(false);
        }
        super.onCreate(savedInstanceState);
        initRoom();
        // initType reads toolbar, so it stays after super.onCreate.
        initType();
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Only for the one pageFromName value tested here, builds a RoomBean from the intent's room
     * extras and registers it with both room managers; for any other source room stays null.
     */
    private void initRoom() {
        pageFromName = getIntent().getStringExtra("pageFromName");
        if (TextUtils.equals(pageFromName, "企鹅体育直播")) {
            String room_src = getIntent().getStringExtra("room_src");
            String room_name = getIntent().getStringExtra("room_name");
            String nick_name = getIntent().getStringExtra("nick_name");
            String room_id = getIntent().getStringExtra("room_id");
            getIntent().getStringExtra("game_name");
            room = new RoomBean();
            room.setId(room_id);
            room.setName(room_name);
            room.setCover(room_src);
            room.setVertical_src(room_src);
            room.setNick(nick_name);
            // The room address is plain concatenation of the configured H5 base and room_id, with
            // no separator added.
            room.setRoomUrl(AppConfig.getInstance().getQieH5() + room_id);
            RoomInfoManager.getInstance().setRoom(room);
            RoomInfoDotManager.getInstance().setRoom(room);
        }
    }

    @Override
    protected String getUrl() {
        // The extra is also kept in the url field so reload can fall back to it for types without
        // a fixed address.
        url = getIntent().getStringExtra("url");
        return url;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new CommonWebViewClient();
    }

    protected void initType() {
        // A missing extra gives 0, which matches no TYPE_ constant, so such pages use the "url"
        // extra.
        pageType = getIntent().getIntExtra("type", 0);
        if (pageType == TYPE_NO_TOOLBAR) {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageType == TYPE_FORGET_PASSWORD) {
            UMengUtils.onPageStart(this, "忘记密码");
        }
        // Registered again on every resume because onStop clears it; for pages without room extras
        // this passes null.
        RoomInfoDotManager.getInstance().setRoom(room);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RoomInfoDotManager.getInstance().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For pages opened from the source tested in initRoom, the page is reloaded each time the
        // activity pauses.
        if (TextUtils.equals(pageFromName, "企鹅体育直播")) {
            if (webView != null) {
                webView.reload();
            }
        }
        if (pageType == TYPE_FORGET_PASSWORD) {
            UMengUtils.onPageEnd(this, "忘记密码");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open avatar window; only when none is showing does it leave the
        // page.
        if (avatarWindow != null && avatarWindow.isShowing()) {
            avatarWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MasterLog.c("WebActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the two image requests are handled; a null avatarWindow means
        // no image source was set up, so the user is asked to retry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AvatarWindow.REQUEST_IMAGE_GALLERY:
                    if (avatarWindow == null) {
                        ToastUtils.showToast("获取图片失败，请重试");
                        return;
                    }
                    sendEncodedBitmap(avatarWindow.loadBitmap(data.getData()));
                    break;
                case AvatarWindow.REQUEST_IMAGE_CAPUTRE:
                    if (avatarWindow == null) {
                        ToastUtils.showToast("获取图片失败，请重试");
                        return;
                    }
                    // Camera results are read from the avatar window's camera file rather than
                    // from the returned data.
                    sendEncodedBitmap(avatarWindow.loadBitmap(Uri.fromFile(avatarWindow.getCameraFile())));
                    break;
            }
        }
    }

    /**
     * Compression and Base64 run on a new thread to keep the UI thread free; NO_WRAP keeps line
     * breaks out of the text that is later embedded in a JavaScript string. The bitmap is recycled
     * after encoding, so callers must not use it again.
     */
    private void sendEncodedBitmap(final Bitmap bitmap) {
        ToastUtils.showToast("图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = ImageUtils.compressToStream(bitmap);
                String fileData = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                try {
                    baos.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = fileData;
                imageResultHandler.sendMessage(msg);
                MasterLog.c("WebActivity", "fileData: " + fileData);
            }
        }).start();
    }

    Handler imageResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String fileData = (String) msg.obj;
            // An empty result calls getImageResult with no argument; otherwise the Base64 text is
            // wrapped in single quotes, which holds because Base64 output contains no quote
            // characters.
            if (TextUtils.isEmpty(fileData)) {
                webView.loadUrl("javascript:getImageResult()");
            } else {
                webView.loadUrl("javascript:getImageResult(\'" + fileData + "\')");
            }
        }
    };

    public void showAvatarWindow() {
        // The window is created once and reused; show runs on the UI thread because the call can
        // come from the JavaScript bridge thread.
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(this, rootLayout);
        }
        getFragmentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (navigationBarHeight != 0) {
                    avatarWindow.setBottomPadding(navigationBarHeight);
                }
                avatarWindow.show();
            }
        });
    }

    @Override
    protected JavaScriptInterface createJavaScriptInterface() {
        return new CommonWebJavaScriptInterface(this);
    }

    @Override
    protected void reload() {
        // This local shadows the field, so the default case reads the field through this.url.
        String url;
        switch (pageType) {
            case TYPE_FORGET_PASSWORD:
                url = APIHelper.getInstance().getFindPasswordUrl();
                break;
            case TYPE_CHANGE_PASSWORD:
                url = APIHelper.getInstance().getChangePasswordWebUrl();
                break;
            case TYPE_CHECK_USER_NAME:
                url = APIHelper.getInstance().getCheckUserNameUrl();
                break;
            case TYPE_BUY_TICKET:
                url = APIHelper.getInstance().getTicketUrl();
                break;
            case TYPE_RECRUIT_ANCHOR:// 我要开播
                url = APIHelper.getInstance().getRecruitAnchorH5();
                break;
            case TYPE_VIDEO_USER_LIST:
                url = DYApiManager.getInstance().getVideoUserListUrl();
                break;
            default:
                url = this.url;
                break;
        }
        // An empty address, such as a default-type page whose "url" extra was missing, reloads the
        // current page instead; TYPE_BUY_TICKET, for example, loads the ticket address.
        if (TextUtils.isEmpty(url)) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

}
