/*
 * Invisible activity that shares a live room. It reads the room, mode, target index and share
 * texts from the intent extras, builds the share text and room URL, and hands them to
 * LiveShareHandler. It closes itself when paused, when the target platform is unavailable, or when
 * the listener receives a result.
 */
package tv.douyu.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.dy.live.bean.RoomBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.LiveTooParameters;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.LiveShareHandler;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.UMThirdUtils;

/**
 * 处理分享界面启动
 */
public class TestActivity extends Activity {
    /**
     * mLiveMode
     */
    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;
    public static final int MODE_SHOWEND = 2;
    /**
     * Indexes SHARE_MEDIA_DATAS, so only 0 to 4 are valid; the value from the intent replaces this
     * default.
     */
    private int mSelectIndex = 1;
    /**
     * The order matters: the caller's mSelectIndex picks the target by position, and the same
     * position is used for the analytics event.
     */
    private static final UMShareHandler.Type[] SHARE_MEDIA_DATAS = new UMShareHandler.Type[]{
            UMShareHandler.Type.WECHAT, UMShareHandler.Type.WECHAT_CIRCLE, UMShareHandler.Type.QQ, UMShareHandler.Type.QZONE, UMShareHandler.Type.SINA};
    private RoomBean roomBean;
    private String shareOverContent;
    private String Tag = "TestActivity";
    private String NickName;
    private ArrayList<String> strings = new ArrayList<String>();
    /**
     * Compared with MODE_SHOWEND; when they are equal, the share uses the end-of-show text and its
     * result is recorded.
     */
    private int mLiveMode;
    private String RoomCoverUrl;
    /**
     * 分享是否已结束
     */
    private boolean mIsShareFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 1 by 1 empty view keeps the activity effectively invisible while the share UI runs on
        // top of it.
        View pView=new View(this);
        pView.setLayoutParams(new ViewGroup.LayoutParams(1,1));
        setContentView(pView);
        try{

            Intent intent=getIntent();
            // Bundle.getInt returns 0 for a missing key, so without this extra the first target in
            // SHARE_MEDIA_DATAS is used.
            mSelectIndex=intent.getExtras().getInt("mSelectIndex");
            // roombean arrives as JSON text and is parsed with fastjson; if roomBean is null,
            // share does nothing.
            roomBean = JSON.parseObject(intent.getExtras().getString("roombean"), RoomBean.class);
            mLiveMode=intent.getExtras().getInt("liveMode");
            NickName=intent.getExtras().getString("NickName");
            strings = intent.getExtras().getStringArrayList("strings");
            RoomCoverUrl =intent.getExtras().getString("RoomCoverUrl");
            // This flag only decides whether "ShareContent" is loaded. mLiveMode, not this flag,
            // chooses the end-of-show branch in share, so MODE_SHOWEND with liveOver 0 shares an
            // empty text, plus the link line for SINA.
            int isliveover=intent.getExtras().getInt("liveOver");
            if(isliveover==0){
                shareOverContent="";
            }else{
                shareOverContent = intent.getExtras().getString("ShareContent");
            }

            // An unavailable platform closes the activity without sharing; any exception in this
            // block is only logged.
            if (!UMThirdUtils.isPlatformAvailable(this, SHARE_MEDIA_DATAS[mSelectIndex])) {
                finish();
            } else {
                share(mLiveMode == MODE_SHOWEND);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {

        super.onPause();
        // Finishing on pause ends the activity as soon as the share screen covers it.
        finish();
    }

    private void share(boolean liveOver) {
        if (roomBean != null) {
            UMShareHandler.Type type = SHARE_MEDIA_DATAS[mSelectIndex];
            String url;
            url = getRoomURL();
            String title = roomBean.getName();
            String imgUrl= RoomCoverUrl;
            String content;
            // End-of-show shares use the passed text, and only SINA gets the room URL and a fixed
            // slogan appended.
            if (liveOver) {
                content = shareOverContent;
                if (type == UMShareHandler.Type.SINA) {
                    content += url + "来自#星河#全球领先的综合直播平台！";
                }
            } else {
                // Otherwise a random entry from UserRoomInfoManager's list is used. If the list is
                // null or empty, default_share_copywriter is filled with the user's nickname and
                // the room id instead.
                ArrayList<String> data = UserRoomInfoManager.getInstance().getDataList();
                if (null == data || data.size() <= 0) {
                    content = String.format(getResources().getString(R.string.default_share_copywriter), UserInfoManger.getInstance().getNicknameValue(), roomBean.getId());
                } else {
                    // randomInRange gets 0 and size - 1, the bounds of the valid indexes.
                    content = data.get(NumberUtils.randomInRange(0, data.size() - 1));
                }
                // The %roomId%, %roomName% and %anchorName% placeholders are filled from roomBean
                // for both the random and the default texts.
                content = content.replace("%roomId%", roomBean.getId()).replace("%roomName%", roomBean.getName()).replace("%anchorName%", roomBean.getNick());
                // %url% becomes the room URL only for SINA. Other targets have it removed, since
                // they receive the URL separately through setShareInfo.
                if (type == UMShareHandler.Type.SINA) {
                    content=content.replace("%url%", url);
                } else {
                    content=content.replace("%url%", "");
                }
            }
            LiveShareHandler handler = new LiveShareHandler(this, type);
            handler.setShareInfo(title, content, url, imgUrl);
            handler.setListener(listener);
            handler.shareNow();
            MasterLog.f("share", "img url = " + imgUrl);
        }
    }
    private String getRoomURL() {
        // The link is the API base plus /room/share/ and the room id, with fromuid only for a
        // logged-in user. For example, id 100 and uid 7 give .../room/share/100?fromuid=7.
        String url = LiveTooParameters.apiBaseUrl + "/room/share/" + roomBean.getId();
        if (UserInfoManger.getInstance().isLogin()) {
            url = url + "?fromuid=" + UserInfoManger.getInstance().getUid();
        }
        // Swaps one fixed host name for another when the base URL contains it; other hosts pass
        // through unchanged.
        if(url.contains("capi.streamcdn.example")){
            url=url.replace("capi.streamcdn.example","streamsite.example");
        }
        return url;
    }


    /**
     * Both results finish the activity. mIsShareFinished lets only the first result record an
     * analytics event, and only in MODE_SHOWEND.
     */
    LiveShareHandler.ShareListener listener = new LiveShareHandler.ShareListener() {
        @Override
        public void onShareSuccess(UMShareHandler.Type type) {
            finish();
            if (!mIsShareFinished) {
                mIsShareFinished = true;
                if (mLiveMode == MODE_SHOWEND) {
                    PointManager.getInstance().dot("show_live_end_share_succ|page_pliveset", DotUtil.buildShareTypeParams(SHARE_MEDIA_DATAS[mSelectIndex]));
                }
            }

        }

        @Override
        public void onShareFailed(String failMsg) {
            finish();
            if (!mIsShareFinished) {
                mIsShareFinished = true;
                if (mLiveMode == MODE_SHOWEND) {
                    PointManager.getInstance().dot("show_live_end_share_fail|page_pliveset", DotUtil.buildShareTypeParams(SHARE_MEDIA_DATAS[mSelectIndex]));
                }
            }
        }
    };

}
