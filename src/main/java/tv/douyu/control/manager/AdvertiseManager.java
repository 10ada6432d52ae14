/*
 * Opens the screens behind ads, video sliders and columnist entries, fills device and login values
 * into ad URL templates, and reports ad clicks, shows and counts to the server. Ad loading runs
 * through loadAds, or loadAdSwitch ahead of time, then requestAds, which picks first-party,
 * third-party or both requests from the cached switch configuration; results reach the caller
 * through AdUICallBack. When both kinds are needed, a separate instance collects the two replies
 * and dispatchIfReady delivers them merged. The shared instance holds the switch state and a
 * context that every getInstance call replaces.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdAppInfo;
import tv.douyu.model.bean.AdDeviceInfo;
import tv.douyu.model.bean.AdPositionInfo;
import tv.douyu.model.bean.AdSwitchInfo;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.AdvertiseParamBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.activity.WebActivity;

public class AdvertiseManager {

    /**
     * Instances come only from getInstance and from the mixed-source branch of requestAds.
     */
    private AdvertiseManager() {
    }

    /**
     * Shared instance, created on the first getInstance call; nothing in this class clears it.
     */
    private static AdvertiseManager instance;
    /**
     * Application context stored by the latest getInstance call; the URL template filling reads
     * the MAC address, device id and app label through it, and reportAdShow opens the URL with it.
     */
    private Context context;

    public boolean getAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    /**
     * Set from outside through setAdShowing and cleared by backToMain; nothing else in this class
     * changes it.
     */
    private boolean adShowing;
    /**
     * Last fetched switch configuration; null until a fetch succeeds and again after a failed
     * fetch, and null makes requestAds ask for every position first-party.
     */
    private AdSwitchInfo switchInfo;
    /**
     * True once a switch fetch reports onFinish; from then on loadAds reuses switchInfo, even when
     * it is null, instead of fetching again.
     */
    private boolean switchLoaded;
    /**
     * These four fields are used only on the pending instance that requestAds builds for the mixed
     * case: each reply stores its list and sets its flag, and dispatchIfReady waits for both
     * flags. A fresh instance per request means each pair of replies starts with both flags false
     * and both lists null, unaffected by other loads.
     */
    private List<AdvertiseBean> adList;
    private List<AdvertiseBean> extraAdList;
    private boolean adListLoaded;
    private boolean extraAdListLoaded;

    /**
     * Creates the instance lazily on the first call. Every call replaces the stored context with
     * the application context of ct, or with the application singleton when ct is null, so the
     * stored context is application-wide rather than the passed Activity.
     */
    public static AdvertiseManager getInstance(Context ct) {
        if (instance == null) {
            instance = new AdvertiseManager();
        }
        if (ct != null) {
            instance.context = ct.getApplicationContext();
        } else {
            instance.context = SoraApplication.getInstance();
        }
        return instance;
    }

    /**
     * Opens an ad's target and returns 1 when a screen was started, 0 when nothing was opened. An
     * empty link opens the native game center; "/" does nothing; a link containing "http" opens a
     * web page after its parameter template is filled; any other link is taken as a room id and
     * opens a player.
     */
    public int openAdvertise(Activity ctx, AdvertiseBean ab) {
        if (ab != null) {
            if (TextUtils.isEmpty(ab.link)) {
                // A game-center ad with no link returns 0 before the click report, so it is
                // neither opened nor counted.
                if (ab.isFromGameCenter()) {
                    return 0;
                } else {
                    Intent intentGameCenter = new Intent(ctx, GameCenterNativeActivity.class);
                    ctx.startActivity(intentGameCenter);
                }
            } else {
                if ("/".equals(ab.link)) {
                    return 0;
                }
                // Substring test: a link with "http" anywhere in it, not only at the start, goes
                // to the web screen.
                if (ab.link.contains("http")) {
                    try {
                        // Rewrites ab.link in place before the bean goes into the intent, so the
                        // web screen receives the filled URL; setLink runs only at the end of
                        // appendLinkParams, so if it throws, the exception is printed and the
                        // unfilled link is used.
                        appendLinkParams(ab);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent i = new Intent(ctx, ShareActivityActivity.class);
                    i.putExtra("advertise", ab);
                    ctx.startActivity(i);
                } else {
                    // Room links check connectivity first and return 0 after a toast when offline,
                    // so no click is reported for them.
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return 0;
                    }
                    Bundle b = new Bundle();
                    b.putString("roomId", ab.link);
                    // "1" selects the portrait player; any other value, including null, selects
                    // PlayerActivity.
                    if ("1".equals(ab.getIsVertical())) {
                        SwitchUtil.startActivity(ctx, MobilePlayerActivity.class, b);
                    } else {
                        SwitchUtil.startActivity(ctx, PlayerActivity.class, b);
                    }
                }
            }
            // Reached only after a screen was started; the callback overrides nothing, so this
            // code does nothing with the reply.
            APIHelper.getInstance().clickAdvertise(ctx, ab.id, ab.posid, "0", ab.proid, new DefaultStringCallback() {});
        } else {
            return 0;
        }
        // Type 1 is set on third-party ads by createDisplayCallback and createExtraCallback, so a
        // click on one of those also sends the page-view stat.
        if (ab.getType() == 1) {
            APIHelper.getInstance().getStatPvUrl(ab.getId());
        }
        return 1;
    }

    /**
     * Type "1" plays mobileUrl in the video player after a connectivity check; type "2" opens it
     * as a web page if it is non-empty. Any other type, including null, returns 1 without opening
     * anything; 0 means the bean was null or a check stopped it.
     */
    public int openVideoSlider(Activity ctx, VideoSliderBean vsb) {
        if (vsb != null) {
            if (TextUtils.equals(vsb.getMobileUrlType(), "1")) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return 0;
                }
                VideoPlayerActivity.start(ctx, vsb.getMobileUrl());
            } else if (TextUtils.equals(vsb.getMobileUrlType(), "2")) {
                if (vsb.getMobileUrl() == null || vsb.getMobileUrl().isEmpty()) {
                    return 0;
                }
                Intent intent = new Intent(ctx, WebActivity.class);
                intent.putExtra("url", vsb.getMobileUrl());
                ctx.startActivity(intent);
            }
        } else {
            return 0;
        }
        return 1;
    }

    /**
     * Same routing as openVideoSlider, applied to a ColumnistBean: "1" plays, "2" opens a web
     * page, and anything else returns 1 with no action.
     */
    public int openColumnist(Activity ctx, ColumnistBean columnistBean) {
        if (columnistBean != null) {
            if (TextUtils.equals(columnistBean.getMobileUrlType(), "1")) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return 0;
                }
                VideoPlayerActivity.start(ctx, columnistBean.getMobileUrl());
            } else if (TextUtils.equals(columnistBean.getMobileUrlType(), "2")) {
                if (columnistBean.getMobileUrl() == null || columnistBean.getMobileUrl().isEmpty()) {
                    return 0;
                }
                Intent intent = new Intent(ctx, WebActivity.class);
                intent.putExtra("url", columnistBean.getMobileUrl());
                ctx.startActivity(intent);
            }
        } else {
            return 0;
        }
        return 1;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    private void appendLinkParams(AdvertiseBean ab) throws Exception {
        String url = ab.link;
        String mark = "mac";
        String deviceMi = "dim";
        String deviceModel = "dm";
        String appName = "an";
        String osVersion = "do";
        String sysVersion = "os_type";
        String phoneModel = "device_type";
        String clientIndex = "clientindex";
        String token = "token";
        if (!TextUtils.isEmpty(url) && url.contains("@dy_params@")) {
            // Only s[0] and s[1] are used, so text after a second marker is dropped. A link that
            // is only the marker splits into an empty array, because split drops trailing empty
            // strings, and returns early.
            String[] s = url.split("@dy_params@");
            if (s == null || s.length == 0) {
                return;
            }
            if (s.length == 1) {//没有参数
                ab.setLink(s[0]);
                return;
            } else {
                String force = s[0];
                String params = s[1];
                // Unknown names add nothing, and a name listed twice is appended twice.
                String[] eachParam = params.split("=");
                if (eachParam != null && eachParam.length > 0) {
                    StringBuilder b = new StringBuilder(force);
                    for (int j = 0; j < eachParam.length; j++) {
                        String pp = eachParam[j];
                        if (mark.equals(pp)) {
                            String mac = DeviceUtils.getMacAddress(context);
                            b.append(mark).append("=").append(mac).append("&");
                        } else if (phoneModel.equals(pp)) {
                            String dn = DeviceUtils.getModelName();
                            b.append(phoneModel).append("=").append(dn).append("&");
                        } else if (sysVersion.equals(pp)) {
                            String oc = DeviceUtils.getOsType();
                            b.append(sysVersion).append("=").append(oc).append("&");
                        } else if (appName.equals(pp)) {
                            String name = Uri.encode(context.getResources().getString(R.string.app_label), "UTF-8");
                            b.append(appName).append("=").append(name).append("&");
                        } else if ("dn".equals(pp)) {
                            String brand = DeviceUtils.getModelName();
                            b.append(pp).append("=").append(brand).append("&");
                        } else if (deviceModel.equals(pp)) {
                            String model = DeviceUtils.getMacAddress(context);
                            b.append(deviceModel).append("=").append(model).append("&");
                        } else if (deviceMi.equals(pp)) {
                            String mi = DeviceUtils.getDeviceId(context);
                            b.append(deviceMi).append("=").append(mi).append("&");
                        } else if (osVersion.equals(pp)) {
                            // "do" and "clientindex" always send the fixed value 0.
                            b.append(osVersion).append("=").append(0).append("&");
                        } else if (token.equals(pp)) {
                            // When no user is logged in, the token pair is left out entirely.
                            if (UserInfoManger.getInstance().isLogin()) {
                                b.append(token).append("=").append(UserInfoManger.getInstance().buildTokenString()).append("&");
                            }
                        } else if (clientIndex.equals(pp)) {
                            b.append(clientIndex).append("=").append(0).append("&");
                        }
                    }
                    // Drops the final character, which is the trailing "&" whenever at least one
                    // pair was appended.
                    b.deleteCharAt(b.length() - 1);
                    ab.setLink(b.toString());
                }
            }
        }
        // the link template is logged so that the user token never reaches the log
        MasterLog.c("cici9", "ad click url: " + url);
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    public void reportAdShow(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // the url template is logged so that the user token never reaches the log
        String rawUrl = url;
        String mark = "mac";
        String deviceMi = "dim";
        String deviceModel = "dm";
        String appName = "an";
        String osVersion = "do";
        String sysVersion = "os_type";
        String phoneModel = "device_type";
        String clientIndex = "clientindex";
        String token = "token";
        if (url.contains("@dy_params@")) {
            String[] s = url.split("@dy_params@");
            if (s == null || s.length == 0) {
                return;
            }
            if (s.length == 1) {//没有参数
                // Marker at the end: only the prefix is reported.
                url = s[0];
            } else {
                String force = s[0];
                String params = s[1];
                String[] eachParam = params.split("=");
                if (eachParam != null && eachParam.length > 0) {
                    StringBuilder b = new StringBuilder(force);
                    for (int j = 0; j < eachParam.length; j++) {
                        String pp = eachParam[j];
                        if (mark.equals(pp)) {
                            String mac = DeviceUtils.getMacAddress(context);
                            b.append(mark).append("=").append(mac).append("&");
                        } else if (phoneModel.equals(pp)) {
                            String dn = DeviceUtils.getModelName();
                            b.append(phoneModel).append("=").append(dn).append("&");
                        } else if (sysVersion.equals(pp)) {
                            String oc = DeviceUtils.getOsType();
                            b.append(sysVersion).append("=").append(oc).append("&");
                        } else if (appName.equals(pp)) {
                            String name = Uri.encode(context.getResources().getString(R.string.app_label), "UTF-8");
                            b.append(appName).append("=").append(name).append("&");
                        } else if ("dn".equals(pp)) {
                            String brand = DeviceUtils.getModelName();
                            b.append(pp).append("=").append(brand).append("&");
                        } else if (deviceModel.equals(pp)) {
                            String model = DeviceUtils.getMacAddress(context);
                            b.append(deviceModel).append("=").append(model).append("&");
                        } else if (deviceMi.equals(pp)) {
                            String mi = DeviceUtils.getDeviceId(context);
                            b.append(deviceMi).append("=").append(mi).append("&");
                        } else if (osVersion.equals(pp)) {
                            b.append(osVersion).append("=").append(0).append("&");
                        } else if (token.equals(pp)) {
                            if (UserInfoManger.getInstance().isLogin()) {
                                b.append(token).append("=").append(UserInfoManger.getInstance().buildTokenString()).append("&");
                            }
                        } else if (clientIndex.equals(pp)) {
                            b.append(clientIndex).append("=").append(0).append("&");
                        }
                    }
                    b.deleteCharAt(b.length() - 1);
                    url = b.toString();
                }
            }
        }
        MasterLog.c("cici9", "ad show url: " + rawUrl);
        // Uses the context from the latest getInstance call, which uploadAdvertise sets just
        // before calling this method.
        APIHelper.getInstance().openUrl(context, url);
    }

    /**
     * Brings MainActivity forward with CLEAR_TOP, which finishes the activities above an existing
     * instance, then finishes aty with no transition animation and clears adShowing.
     */
    public void backToMain(Activity aty) {
        Intent intent = new Intent(aty, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aty.startActivity(intent);
        aty.finish();
        aty.overridePendingTransition(0, 0);
        adShowing = false;
    }

    /**
     * Reports a batch of displayed ads. For each ad it builds an AdvertiseParamBean with timer,
     * fires its show URL through reportAdShow and sends the page-view stat for type 1 ads; then
     * all param beans go to the server in one countAds call as a JSON array. A null or empty list
     * sends nothing.
     */
    public void uploadAdvertise(Context context, List<AdvertiseBean> ads, String timer) {
        if (ads != null && ads.size() > 0) {
            List<AdvertiseParamBean> apbs = new ArrayList<>();
            for (AdvertiseBean ab : ads) {
                AdvertiseParamBean apb = new AdvertiseParamBean(ab, timer);
                apbs.add(apb);
                if (!TextUtils.isEmpty(ab.getShowUrl())) {
                    // Going through getInstance(context) also replaces the shared context with
                    // this context's application context before reportAdShow reads it.
                    AdvertiseManager.getInstance(context).reportAdShow(ab.getShowUrl());
                }
                if (ab.getType() == 1) {
                    APIHelper.getInstance().getStatPvUrl(ab.getId());
                }

            }
            APIHelper.getInstance().countAds(context, JSON.toJSONString(apbs), new DefaultStringCallback(){});
        }
    }

    /**
     * Wraps a single ad in a list and reuses the batch path, so one ad also makes exactly one
     * countAds call.
     */
    public void uploadAdvertise(Context context, AdvertiseBean ads, String timer) {
        List<AdvertiseBean> list = new ArrayList<>();
        list.add(ads);
        uploadAdvertise(context, list, timer);
    }

    /**
     * This helper and the two below build the JSON bodies that requestAds sends with
     * getThirdAdvertise.
     */
    public String getDeviceInfoJson(Context context) {
        AdDeviceInfo adDeviceInfo = new AdDeviceInfo(context);
        return JSONObject.toJSONString(adDeviceInfo);
    }

    public String getAppInfoJson(Context context) {
        AdAppInfo app = new AdAppInfo(context);
        return JSONObject.toJSONString(app);
    }

    public String getPositionJson(List<AdPositionInfo> position) {
        return JSONArray.toJSONString(position);
    }

    /**
     * Fetches the switch configuration ahead of loadAds so it can be reused; it requests no ads
     * itself. On success, fillPositionInfo gives each position its context-dependent details.
     */
    public void loadAdSwitch(final Context context) {
        APIHelper.getInstance().getAdvertiseSwitch(context,new DefaultCallback<AdSwitchInfo>(){
            @Override
            public void onFinish() {
                super.onFinish();
                // Set in onFinish rather than onSuccess; if onFinish also runs after a failure,
                // loadAds will not fetch again and goes first-party with switchInfo null.
                switchLoaded = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                switchInfo = null;
            }

            @Override
            public void onSuccess(AdSwitchInfo o) {
                super.onSuccess(o);
                switchInfo = o;
                fillPositionInfo(context, switchInfo);
            }
        });
    }

    /**
     * Requests ads for posids and reports them to callBack. With the switch already loaded it goes
     * straight to requestAds; otherwise it fetches the switch first and continues from that
     * request's success or failure, so the ad request always follows the switch reply.
     */
    public void loadAds(final Context context, final String[] posids, final String timer, final AdUICallBack callBack) {
        if (switchLoaded) {
            requestAds(context, switchInfo, posids, timer, callBack);
        } else {
            APIHelper.getInstance().getAdvertiseSwitch(context,new DefaultCallback<AdSwitchInfo>(){
                @Override
                public void onFinish() {
                    super.onFinish();
                    switchLoaded = true;
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    switchInfo = null;
                    // A failed switch fetch still loads ads, through the first-party path that a
                    // null switch selects.
                    requestAds(context, null, posids, timer, callBack);
                }

                @Override
                public void onSuccess(AdSwitchInfo o) {
                    super.onSuccess(o);
                    switchInfo = o;
                    fillPositionInfo(context, switchInfo);
                    requestAds(context, switchInfo, posids, timer, callBack);
                }
            });
        }
    }

    /**
     * Calls setMoreInfo on every configured position; posList must be non-null, and an empty list
     * does nothing.
     */
    private void fillPositionInfo(Context context, AdSwitchInfo adSwitchInfo) {
        List<AdPositionInfo> posList = adSwitchInfo.posList;
        for (int i = 0; i < posList.size(); i++) {
            posList.get(i).setMoreInfo(context);
        }
    }

    /**
     * Chooses where ads come from. A null switch, or a master switch other than "1", requests
     * every posid first-party. With the switch at "1", each posid is matched against posList:
     * matches become third-party positions and the rest stay first-party.
     */
    private void requestAds(Context context, AdSwitchInfo adSwitchInfo, String[] posids, String timer, final AdUICallBack callBack) {
        if (adSwitchInfo == null) {
            APIHelper.getInstance().getAdvertise(context, posids, timer, createListCallback(callBack));
        } else if ("1".equals(adSwitchInfo.adSwitch)) {//如果总开关是开的，走
            List<AdPositionInfo> posLists = adSwitchInfo.posList;
            List<AdPositionInfo> list1 = new ArrayList<>();
            List<String> localPos = new ArrayList<>();
            List<String> remotePos = new ArrayList<>();
            // Example: posids ["a","b"] with a posList holding only "a" give list1 [info a],
            // localPos ["a"] and remotePos ["b"]. A posid goes to remotePos only when the last
            // list entry is reached without a match; with an empty posList the inner loop never
            // runs, neither list grows, and every posid goes first-party below.
            for (int i = 0; i < posids.length; i++) {
                for (int j = 0; j < posLists.size(); j++) {
                    AdPositionInfo adPositionInfo = posLists.get(j);
                    if (posids[i].equals(adPositionInfo.posid)) {
                        list1.add(adPositionInfo);
                        localPos.add(posids[i]);
                        break;
                    } else if (j == posLists.size() - 1) {
                        remotePos.add(posids[i]);
                    }
                }
            }
            // No posid is configured for third-party ads, so all of them go first-party, as if the
            // switch were off.
            if (list1.isEmpty()) {
                APIHelper.getInstance().getAdvertise(context, posids, timer, createListCallback(callBack));
            } else if (remotePos.isEmpty()) {
                APIHelper.getInstance().getThirdAdvertise(context, localPos,
                        getPositionJson(list1), getDeviceInfoJson(context),
                        getAppInfoJson(context), adSwitchInfo.provider, createDisplayCallback(callBack));
            } else {
                // Mixed case: a new instance holds both replies with its own flags and lists, and
                // the merged list is delivered once both requests have answered, whichever
                // finishes first. The two flag assignments only restate the defaults.
                AdvertiseManager pending = new AdvertiseManager();
                pending.adListLoaded = false;
                pending.extraAdListLoaded = false;
                APIHelper.getInstance().getAdvertise(context, remotePos.toArray(new String[0]), timer, pending.createTopListCallback(callBack));
                APIHelper.getInstance().getThirdAdvertise(context, localPos,
                        getPositionJson(list1), getDeviceInfoJson(context),
                        getAppInfoJson(context), adSwitchInfo.provider, pending.createExtraCallback(callBack));
            }
        } else {
            APIHelper.getInstance().getAdvertise(context, posids, timer, createListCallback(callBack));
        }
    }

    /**
     * Passes the first-party reply straight to callBack, success as onSuccess and failure as
     * onError; with a null callBack only the base callback runs.
     */
    private DefaultListCallback<AdvertiseBean> createListCallback(final AdUICallBack callBack) {
        return new DefaultListCallback<AdvertiseBean>(true) {
            @Override
            public void onSuccess(List<AdvertiseBean> listData) {
                super.onSuccess(listData);
                if (callBack != null) {
                    callBack.onSuccess(listData);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        };
    }

    /**
     * First half of the mixed case: records the first-party list, or null on failure, marks it
     * loaded and tries to dispatch. A failure is not passed on as an error; it only leaves that
     * half empty. With a null callBack nothing is recorded and the merge never fires.
     */
    private DefaultListCallback<AdvertiseBean> createTopListCallback(final AdUICallBack callBack) {
        return new DefaultListCallback<AdvertiseBean>(true) {
            @Override
            public void onSuccess(List<AdvertiseBean> listData) {
                super.onSuccess(listData);
                if (callBack != null) {
                    adList = listData;
                    adListLoaded = true;
                    dispatchIfReady(callBack);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (callBack != null) {
                    adListLoaded = true;
                    adList = null;
                    dispatchIfReady(callBack);
                }
            }
        };
    }

    /**
     * 两路请求都结束后，把第三方广告和自有广告合并后回调
     */
    private void dispatchIfReady(AdUICallBack callBack) {
        // Called from both callbacks but delivers only after the second one; third-party ads come
        // first in the merged list. If both requests failed, the caller still gets onSuccess with
        // an empty list, never onError.
        if (adListLoaded && extraAdListLoaded) {
            List<AdvertiseBean> listData = new ArrayList<>();
            if (extraAdList != null) {
                listData.addAll(extraAdList);
            }
            if (adList != null) {
                listData.addAll(adList);
            }
            callBack.onSuccess(listData);
        }
    }

    /**
     * Third-party-only path: marks every returned ad type 1, so later clicks and uploads also send
     * the page-view stat, then forwards the list; a failure goes to onError.
     */
    private DefaultListCallback<AdvertiseBean> createDisplayCallback(final AdUICallBack callBack) {
        return new DefaultListCallback<AdvertiseBean>(true) {
            @Override
            public void onSuccess(List<AdvertiseBean> listData) {
                super.onSuccess(listData);
                if (callBack != null) {
                    for (AdvertiseBean ab : listData) {
                        ab.setType(1);
                    }
                    callBack.onSuccess(listData);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        };
    }

    /**
     * Second half of the mixed case: marks the third-party ads type 1 and stores them as
     * extraAdList, or stores null on failure, then tries to dispatch just as createTopListCallback
     * does.
     */
    private DefaultListCallback<AdvertiseBean> createExtraCallback(final AdUICallBack callBack) {
        return new DefaultListCallback<AdvertiseBean>(true) {
            @Override
            public void onSuccess(List<AdvertiseBean> listData) {
                super.onSuccess(listData);
                if (callBack != null) {
                    for (AdvertiseBean ab : listData) {
                        ab.setType(1);
                    }
                    extraAdList = listData;
                    extraAdListLoaded = true;
                    dispatchIfReady(callBack);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (callBack != null) {
                    extraAdListLoaded = true;
                    extraAdList = null;
                    dispatchIfReady(callBack);
                }
            }
        };
    }


    /**
     * Receives the final ad list or an error from loadAds; in the mixed case only onSuccess is
     * ever called.
     */
    public interface AdUICallBack {
        void onSuccess(List<AdvertiseBean> listData);

        void onError(String code, String msg);
    }
}
