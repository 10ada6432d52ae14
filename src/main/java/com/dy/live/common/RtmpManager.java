/*
 * Asks the server for a list of RTMP push addresses and walks through them as a cursor, so a
 * caller can try the next address when one fails. requestRtmp stores the listener and options, and
 * on success resets the cursor and reports onSuccess. The caller then reads getCurrentUrl and
 * moves on with nextUrl, which skips entries without an id or url. Server error codes map to
 * specific listener calls, and code 605 closes the room and asks again with the same arguments.
 */
package com.dy.live.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AllRtmpBean;
import com.dy.live.bean.RtmpBean;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

public class RtmpManager {

    private DYApiManager apiManager = DYApiManager.getInstance();

    private static final int CODE_VERIFY_REQUIRED = 10;
    private static final int CODE_REFRESH_TOKEN = 605;
    private static final int CODE_CERTIFICATION_REQUIRED = 607;
    private static final int CODE_REASON_ERROR = 608;
    private static final int CODE_WARNING = 609;

    /**
     * Set only by a successful response, so getCurrentUrl and nextUrl should be called only after
     * onSuccess.
     */
    private List<RtmpBean> rtmpList;
    private boolean secure;
    /**
     * Position of the current entry in rtmpList, reset to 0 by each successful request.
     */
    private int index;
    private Context context;
    private String fmsCode;
    private String mcid;
    private RtmpBean currentRtmp;
    private RtmpListener listener;
    private static final String TAG = "ZC_RtmpManager";

    public interface RtmpListener {
        void onSuccess();

        void onCertificationRequired(String msg);

        void onVerifyRequired(String msg);

        void onBlocked(String msg);

        void onDefaultError(String msg);
    }

    /**
     * Each call returns a new, independent manager; this class is not a singleton.
     */
    public static RtmpManager create() {
        return new RtmpManager();
    }

    private RtmpManager() {
        this.context = SoraApplication.getInstance();
    }

    public void requestRtmp(boolean secure, RtmpListener listener) {
        requestRtmp(null, secure, listener);
    }

    public String getCurrentUrl() {
        if (currentRtmp == null) {
            // Scans from index and leaves index on the chosen entry. For example, with [A without
            // url, B, C], it picks B and index becomes 1; later calls return B again until nextUrl
            // moves on.
            for (; index <= rtmpList.size() - 1; ++index) {
                RtmpBean rtmp = rtmpList.get(index);
                if (!TextUtils.isEmpty(rtmp.getId()) && !TextUtils.isEmpty(rtmp.getUrl())) {
                    currentRtmp = rtmp;
                    return currentRtmp.getUrl();
                }
            }
            // Returns null when no remaining entry has both an id and a url.
            return null;
        } else {
            return currentRtmp.getUrl();
        }
    }

    public String getCurrentId() {
        return currentRtmp != null ? currentRtmp.getId() : null;
    }

    /**
     * 取回的多条rtmp中循环试错的方法
     */
    public String nextUrl() {
        // Moves past the current entry first. Continuing the example, index 1 becomes 2 and C is
        // returned, and the next call gives null once index reaches 3.
        index = index + 1;
        for (; index <= rtmpList.size() - 1; ++index) {
            RtmpBean rtmp = rtmpList.get(index);
            if (!TextUtils.isEmpty(rtmp.getId()) && !TextUtils.isEmpty(rtmp.getUrl())) {
                currentRtmp = rtmp;
                return currentRtmp.getUrl();
            }
        }
        return null;
    }

    /**
     * 获取fms
     */
    public String getFmsCode() {
        return fmsCode;
    }
    /**
     * 进行rtmp的更新
     */
    public void requestRtmp(String mcid, boolean secure, RtmpListener listener) {
        // These are stored so retryRequest can repeat the same request.
        this.secure = secure;
        this.listener = listener;
        this.mcid = mcid;
        apiManager.getRtmpList(mcid, secure, new HttpCallback<AllRtmpBean>() {

            @Override
            public void onSuccess(AllRtmpBean object, String response) {
                if (object != null && !object.getAllRtmpBean().isEmpty()) {
                    rtmpList = object.getAllRtmpBean();
                    fmsCode = object.getFmsCode();
                    // The cursor and current entry are reset, so a new list starts from the top.
                    index = 0;
                    currentRtmp = null;
                    // The listener field is used rather than the parameter, so it is the latest
                    // listener passed to requestRtmp.
                    RtmpManager.this.listener.onSuccess();
                } else {
                    RtmpManager.this.listener.onDefaultError(context.getResources().getString(R.string.toast_get_rtmp_fail));
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                switch (code) {
                    case CODE_VERIFY_REQUIRED:
                        RtmpManager.this.listener.onVerifyRequired(msg);
                        break;
                    case CODE_REFRESH_TOKEN:
                        retryRequest();
                        break;
                    case CODE_CERTIFICATION_REQUIRED:
                        RtmpManager.this.listener.onCertificationRequired(msg);
                        break;
                    case CODE_REASON_ERROR:
                        // For this code the message is parsed as JSON, and only its reason field
                        // is shown.
                        JSONObject jsonObject = JSON.parseObject(msg);
                        String reason = jsonObject.getString("reason");
                        RtmpManager.this.listener.onDefaultError(reason);
                        break;
                    case CODE_WARNING:
                        RtmpManager.this.listener.onBlocked(msg);
                        break;
                    default:
                        RtmpManager.this.listener.onDefaultError(msg);
                        break;
                }
            }


        });
    }

    //刷新rtmp
    private void retryRequest() {
        // The request is repeated whether closeRoom succeeds or fails, using the stored mcid,
        // secure flag and listener.
        apiManager.closeRoom(new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                requestRtmp(mcid, secure, listener);
            }

            @Override
            public void onSuccess(Object object, String response) {
                //刷新rtmp token
                requestRtmp(mcid, secure, listener);
            }
        });
    }
}
