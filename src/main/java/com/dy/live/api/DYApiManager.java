package com.dy.live.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.utils.LiveTooParameters;
import com.dy.video.UpLoadVideoInfoBean;
import com.dy.video.VideoFirstCateBean;
import com.dy.video.VideoIndentBean;
import com.example.locationlibrary.LocationInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

/**
 * api接口的管理类（单例）
 */
public class DYApiManager {
    private static final String TAG = "DYApiManager";
    private static DYApiManager instance;
    private DYApi api;

    private DYApiManager() {
        api = new DYApiImpl();
    }

    public static synchronized DYApiManager getInstance() {
        if (instance == null) {
            instance = new DYApiManager();
        }
        return instance;
    }

    /**
     * 获取房间号
     *
     * @return
     */
    public String getRoomId() {
        return api.getRoomId();
    }

    /**
     * 登陆
     *
     * @param name
     * @param pass
     * @param callback
     */
    public void requestLogin(String name, String pass,
                             HttpCallback callback) {
        MasterLog.c("login");
        api.requestLogin(name, pass, callback);
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     * @param callback
     */
    public void login(String account, String password, HttpCallback callback) {
        MasterLog.c("login");
        api.login(account, password, callback);
    }

    /**
     * 注销
     *
     * @param callback
     */
    public void logout(HttpCallback callback) {
        MasterLog.c("logout");
        api.logout(callback);
    }

    /**
     * Most methods below pass their arguments straight to the same-named DYApi method. They add no
     * checks, logging or threading.
     */
    public void requestByPair(String k1, String v1, HttpCallback callback) {
        api.requestByPair(k1, v1, callback);
    }

    public void requestPairC(String k1, String v1, HttpCallback callback) {
        api.requestPairC(k1, v1, callback);
    }

    public void requestByKey(String url, HttpCallback callback) {
        api.requestByKey(url, callback);
    }

    public void getCertifyParams(String appId, String userId, HttpCallback callback) {
        MasterLog.c("getCertifyParams");
        api.getCertifyParams(appId, userId, callback);
    }

    public void getAttachRoomInfo(HttpCallback callback) {
        MasterLog.c("getAttachRoomInfo");
        api.getAttachRoomInfo(callback);
    }

    public void getAvatarStatus(HttpCallback callback) {
        MasterLog.c("getAvatarStatus");
        api.getAvatarStatus(callback);
    }

    /**
     * 主播离开通知php服务器
     */
    public void tellAnchorLeave() {
        // The log tag differs from the method name, so search for this tag when tracing the call.
        MasterLog.c("tellPhpAnchorLeave");
        api.tellAnchorLeave();
    }

    /**
     * 主播回来通知php服务器
     */
    public void tellAnchorComeBack() {
        MasterLog.c("tellPhpAnchorComeBack");
        api.tellAnchorComeBack();
    }

    /**
     * 刷新房间
     */
    public void refreshRoom() {
        MasterLog.c("refreshRoom");
        api.refreshRoom();
    }

    public void updateFlag(String url, boolean isPublic, HttpCallback callback) {
        api.updateFlag(url, isPublic, callback);
    }

    public void fetchRoomLive(HttpCallback callback) {
        api.fetchRoomLive(callback);
    }

    public void fetchRoomHistory(HttpCallback callback) {
        api.fetchRoomHistory(callback);
    }

    /**
     * 以忽略结果的回调请求直播间信息
     */
    public void fetchRoomLiveDefault() {
        // This anonymous callback is a raw HttpCallback, so the type-argument lookup fails and no
        // data class is set. Any reply or error is dropped, including a token check started by
        // error codes 901 to 903 or 110008.
        api.fetchRoomLive(new HttpCallback() {
            @Override
            public void onSuccess(Object response, String msg) {

            }

            @Override
            public void onFailure(int error, String msg) {

            }
        });
    }

    public void requestByTriple(String k1, String v1, String k2, HttpCallback callback) {
        api.requestByTriple(k1, v1, k2, callback);
    }

    public void requestSummaryByKey(String url, HttpCallback callback) {
        api.requestDetailByKey(url, callback);
    }

    public void requestByQuad(String k1, String v1, String k2, String v2, HttpCallback callback) {
        api.requestByQuad(k1, v1, k2, v2, callback);
    }

    public void checkLiveReminder(HttpCallback callback) {
        api.fetchRoomMembers(callback);
    }

    public void sendLiveReminder(HttpCallback callback) {
        api.fetchRoomAnnounceNotice(callback);
    }

    public void requestCoverStatus(HttpCallback callback) {
        api.fetchRoomSettings(callback);
    }

    public void requestVerticalCates(HttpCallbackArray callback) {
        api.loadArray(callback);
    }

    public void uploadFilePair(File remoteLogoFile, File videoImageFile, HttpCallback callback) {
        api.uploadFilePair(remoteLogoFile, videoImageFile, callback);
    }

    public void requestTriple(String k1, String v1, String k2, HttpCallback callback) {
        api.requestTriple(k1, v1, k2, callback);
    }

    public void requestWithKey(String url, HttpCallback callback) {
        api.requestWithKey(url, callback);
    }

    public void bindMobile(String account, String url, HttpCallbackNoData callback) {
        api.bindMobile(account, url, callback);
    }

    public void requestNoDataByPair(String k1, String v1, HttpCallbackNoData callback) {
        api.requestNoDataByPair(k1, v1, callback);
    }

    public void loadBitmap(BitmapCallback callback) {
        api.loadBitmap(callback);
    }

    public void loadAvatarBitmap(BitmapCallback callback) {
        api.loadAvatarBitmap(callback);
    }

    public void requestDetailPair(String k1, String v1, HttpCallback callback) {
        api.requestDetailPair(k1, v1, callback);
    }

    public void setVerticalCate(String url, HttpCallback callback) {
        api.requestSummaryByKey(url, callback);
    }

    public void fetchRoomState(HttpCallback callback) {
        api.fetchRoomState(callback);
    }

    public void fetchUserProfile(HttpCallback callback) {
        api.fetchUserProfile(callback);
    }

    public void refreshRoomInfo(HttpCallback callback) {
        api.refreshRoomInfo(callback);
    }

    public void requestAttachPair(String k1, String v1, HttpCallback callback) {
        api.requestAttachPair(k1, v1, callback);
    }

    public void loadBatch(HttpCallbackArray callback) {
        api.loadBatch(callback);
    }

    public void requestArrayByPair(String k1, String v1, HttpCallbackArray callback) {
        api.requestArrayByPair(k1, v1, callback);
    }

    public void requestArrayByKey(String url, HttpCallbackArray callback) {
        api.requestArrayByKey(url, callback);
    }

    public void fetchPlayerInfo(HttpCallback callback) {
        api.fetchPlayerInfo(callback);
    }

    public void requestProfileByKey(String url, HttpCallback callback) {
        api.requestProfileByKey(url, callback);
    }

    public void fetchRecordState(HttpCallback callback) {
        api.fetchRecordState(callback);
    }

    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        api.fetchRoomNameStatus(callback);
    }

    public void requestAttachByKey(String url, HttpCallback callback) {
        api.requestAttachByKey(url, callback);
    }

    public void uploadFileNamed(File remoteBitmapFile, String comment, HttpCallback callback) {
        api.uploadFileNamed(remoteBitmapFile, comment, callback);
    }

    public void loadByType(int type, HttpCallback callback) {
        api.loadByType(type, callback);
    }

    public void uploadAppInfoString(ApplicationInfo appInfo, StringCallback callback) {
        api.uploadAppInfoString(appInfo, callback);
    }

    public void requestGroupPair(String k1, String v1, HttpCallback callback) {
        api.requestGroupPair(k1, v1, callback);
    }

    public void uploadWithParams(String k1, String v1, String k2, String v2, String key, File file, HttpCallback callback) {
        api.uploadWithParams(k1, v1, k2, v2, key, file, callback);
    }

    public void submitEvent(String eventName) {
        api.submitEvent(eventName);
    }

    public void uploadAppInfo(ApplicationInfo appInfo, HttpCallback callback) {
        api.uploadAppInfo(appInfo, callback);
    }

    public void closeLocation(HttpCallback callback) {
        api.fetchRoomTag(callback);
    }

    public void reportLocation(LocationInfoBean bean, HttpCallback callback) {
        api.reportLocation(bean, callback);
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getLocalToken() {
        return api.getLocalToken();
    }

    /**
     * 获取accessKey
     *
     * @return
     */
    public String getAccessKey() {
        return api.getAccessKey();
    }

    /**
     * 获取设备号
     *
     * @return
     */
    public String getDeviceId() {
        return api.getDeviceId();
    }

    public void requestTripleC(String k1, String v1, String k2, HttpCallback callback) {
        api.requestTripleC(k1, v1, k2, callback);
    }

    public void requestQuadB(String k1, String v1, String k2, String v2, HttpCallback callback) {
        api.requestQuadB(k1, v1, k2, v2, callback);
    }

    public void requestGroupByKey(String url, HttpCallback callback) {
        api.requestGroupByKey(url, callback);
    }

    /**
     * 封面审核标准页面地址
     */
    public String getCoverStandardUrl() {
        return LiveTooParameters.apiBaseUrl + "/api/applivecompanion/coverStandard";
    }

    public String getSessionId() {
        return api.getSessionId();
    }

    public void fetchRoomCover(HttpCallback callback) {
        api.fetchRoomCover(callback);
    }

    public void loadString(StringCallback callback) {
        api.loadString(callback);
    }

    public void refreshArray(HttpCallbackArray callback) {
        api.refreshArray(callback);
    }

    /**
     * The raw generic callback is passed on as is. The element type still comes from the caller's
     * own subclass, not from this method's signature.
     */
    public void loadVideoCategories(HttpCallbackArray<VideoFirstCateBean> callback) {

        api.loadVideoCategories(callback);
    }

    /**
     * 获取视频一级分类
     *
     * @param callback
     */

    public void loadFirstCategories(HttpCallbackArray<VideoFirstCateBean> callback) {
        api.loadFirstCategories(callback);
    }

    /**
     * The manager narrows the callback to VideoIndentBean, but parsing uses whatever type argument
     * the caller's subclass declares.
     */
    public void loadVideoIndent(String rid, int type, HttpCallback<VideoIndentBean> callback) {
        api.loadVideoIndent(rid, type, callback);
    }

    public void uploadVideoInfo(Context context, String filePath, UpLoadVideoInfoBean video, HttpCallback callback) {
        api.uploadVideoInfo(context, filePath, video, callback);
    }

    public void fetchRoomBanner(HttpCallback callback) {
        api.fetchRoomBanner(callback);
    }

    /**
     * 上传视频信息
     *
     * @param video    视频信息
     * @param callback
     */
    public void uploadVideo(UpLoadVideoInfoBean video, HttpCallback callback) {
        api.uploadVideo(video, callback);
    }

    /**
     * 获取回放状态标识
     *
     * @param callback
     */
    public void fetchReplaySwitch(HttpCallback<ReplaySwitchBean> callback) {
        api.fetchReplaySwitch(callback);
    }
}
