/*
 * Gives the app one shared entry point for its server calls: a lazily created singleton that owns
 * a single DYApiImpl. Most methods forward their arguments and callback to that object unchanged,
 * and a few write a MasterLog.c trace first. closeRoomDefault supplies its own callback that
 * ignores the result. getCoverStandardUrl builds its address here instead of asking the api. No
 * request state is kept, so results reach callers only through the callbacks they pass in.
 */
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
    /**
     * This is created on the first getInstance call and nothing here clears it, so it lasts for
     * the life of the process.
     */
    private static DYApiManager instance;
    /**
     * It is set only in the private constructor, so every forwarding method talks to the same
     * DYApi object.
     */
    private DYApi api;

    private DYApiManager() {
        api = new DYApiImpl();
    }

    /**
     * Being synchronized makes the null check and the creation one step. Two threads calling at
     * once therefore cannot each build a manager with its own DYApiImpl.
     */
    public static synchronized DYApiManager getInstance() {
        if (instance == null) {
            instance = new DYApiManager();
        }
        return instance;
    }

    /**
     * 获取封面规则页面地址
     *
     * @return
     */
    public String getCoverRulesUrl() {
        return api.getCoverRulesUrl();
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
        // This logs the same "login" tag as login below, so the trace alone does not show which of
        // the two entry points ran.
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

    public void loginByWeixin(String openId, String accessToken, HttpCallback callback) {
        api.loginByWeixin(openId, accessToken, callback);
    }

    public void loginByWeibo(String accessToken, String uid, HttpCallback callback) {
        api.loginByWeibo(accessToken, uid, callback);
    }

    public void loginByQQ(String accessToken, HttpCallback callback) {
        api.loginByQQ(accessToken, callback);
    }

    public void getCertifyParams(String name, String ident, HttpCallback callback) {
        MasterLog.c("getCertifyParams");
        api.getCertifyParams(name, ident, callback);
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
        // The logged tag differs from the method name, so search the log for tellPhpAnchorLeave.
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

    public void getRtmpList(String mobile, boolean isVertical, HttpCallback callback) {
        api.getRtmpList(mobile, isVertical, callback);
    }

    /**
     * closeRoom and closeRoomWithPoi forward to separate api methods, and closeRoomDefault below
     * uses closeRoom only.
     */
    public void closeRoom(HttpCallback callback) {
        api.closeRoom(callback);
    }

    public void closeRoomWithPoi(HttpCallback callback) {
        api.closeRoomWithPoi(callback);
    }

    /**
     * 以忽略结果的回调关闭直播间
     */
    public void closeRoomDefault() {
        // The empty callback still goes through HttpCallback's parsing. It is a raw anonymous
        // subclass, so dataClass is null and success delivers null. A token-related error code
        // still starts the shared token check, with its toast or logout, even though this caller
        // ignores the result.
        api.closeRoom(new HttpCallback() {
            @Override
            public void onSuccess(Object response, String msg) {

            }

            @Override
            public void onFailure(int error, String msg) {

            }
        });
    }

    /**
     * The vertical variant below also takes a cateId, and both pass the rtmp values through
     * unchanged.
     */
    public void startLiveRoom(String mobile, String rtmpId, String rtmpVal, HttpCallback callback) {
        api.startLiveRoom(mobile, rtmpId, rtmpVal, callback);
    }

    public void verifyEmail(String email, HttpCallback callback) {
        api.verifyEmail(email, callback);
    }

    public void startVerticalLiveRoom(String mobile, String rtmpId, String cateId, String rtmpVal, HttpCallback callback) {
        api.startVerticalLiveRoom(mobile, rtmpId, cateId, rtmpVal, callback);
    }

    public void checkLiveReminder(HttpCallback callback) {
        api.checkLiveReminder(callback);
    }

    public void sendLiveReminder(HttpCallback callback) {
        api.sendLiveReminder(callback);
    }

    public void requestCoverStatus(HttpCallback callback) {
        api.requestCoverStatus(callback);
    }

    public void requestVerticalCates(HttpCallbackArray callback) {
        api.requestVerticalCates(callback);
    }

    public void uploadCover(File originFile, File compressedFile, HttpCallback callback) {
        api.uploadCover(originFile, compressedFile, callback);
    }

    public void submitApply(String cateId, String contact, String account, HttpCallback callback) {
        api.submitApply(cateId, contact, account, callback);
    }

    public void setUserQQ(String value, HttpCallback callback) {
        api.setUserQQ(value, callback);
    }

    public void bindMobile(String mobile, String captcha, HttpCallbackNoData callback) {
        api.bindMobile(mobile, captcha, callback);
    }

    public void sendPhoneVoid(String phone, String captcha, HttpCallbackNoData callback) {
        api.sendPhoneVoid(phone, captcha, callback);
    }

    public void loadCaptcha(BitmapCallback callback) {
        api.loadCaptcha(callback);
    }

    public void loadOutCaptcha(BitmapCallback callback) {
        api.loadOutCaptcha(callback);
    }

    public void bindOutPhone(String phone, String captcha, HttpCallback callback) {
        api.bindOutPhone(phone, captcha, callback);
    }

    /**
     * The public name differs from the interface method: setVerticalCate forwards to
     * updateVerticalCate.
     */
    public void setVerticalCate(String cateId, HttpCallback callback) {
        api.updateVerticalCate(cateId, callback);
    }

    public void fetchMyInfo(HttpCallback callback) {
        api.fetchMyInfo(callback);
    }

    public void checkWhiteList(HttpCallback callback) {
        api.checkWhiteList(callback);
    }

    public void getRoomApplyLevel(HttpCallback callback) {
        api.getRoomApplyLevel(callback);
    }

    public void updateRoomCate(String cateId, String id, HttpCallback callback) {
        api.updateRoomCate(cateId, id, callback);
    }

    public void loadColumnList(HttpCallbackArray callback) {
        api.loadColumnList(callback);
    }

    public void loadColumnDetail(String columnId, String shortName, HttpCallbackArray callback) {
        api.loadColumnDetail(columnId, shortName, callback);
    }

    public void loadChildCates(String cateId, HttpCallbackArray callback) {
        api.loadChildCates(cateId, callback);
    }

    public void fetchRoomShowDetails(HttpCallback callback) {
        api.fetchRoomShowDetails(callback);
    }

    public void updateRoomShowDetails(String intro, HttpCallback callback) {
        api.updateRoomShowDetails(intro, callback);
    }

    public void fetchExpRule(HttpCallback callback) {
        api.fetchExpRule(callback);
    }

    /**
     * The type argument limits what callers may pass but does not drive parsing. HttpCallback
     * reads its data class from the subclass declaration. An anonymous new
     * HttpCallback<RoomNameStatusBean>(){...} therefore parses into RoomNameStatusBean, while a
     * raw one gets null data.
     */
    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        api.fetchRoomNameStatus(callback);
    }

    public void setNewRoomName(String name, HttpCallback callback) {
        api.setNewRoomName(name, callback);
    }

    public void uploadAvatar(File file, String key, HttpCallback callback) {
        api.uploadAvatar(file, key, callback);
    }

    public void loadByType(int type, HttpCallback callback) {
        api.loadByType(type, callback);
    }

    /**
     * With a StringCallback the response text reaches the caller with no error-code check.
     */
    public void requestAppShareInfo(ApplicationInfo appInfo, StringCallback callback) {
        api.requestAppShareInfo(appInfo, callback);
    }

    public void startIdentCheck(String name, String ident, HttpCallback callback) {
        api.startIdentCheck(name, ident, callback);
    }

    public void submitIdentRequest(String name, String accountNum, String password, String fileAddress, String phoneNum, File file, HttpCallback callback) {
        api.submitIdentRequest(name, accountNum, password, fileAddress, phoneNum, file, callback);
    }

    /**
     * submitEvent takes no callback, so the event is sent with nothing reported back to the
     * caller.
     */
    public void submitEvent(String eventName) {
        api.submitEvent(eventName);
    }

    public void checkUpdate(ApplicationInfo appInfo, HttpCallback callback) {
        api.checkUpdate(appInfo, callback);
    }

    public void closeLocation(HttpCallback callback) {
        api.closeLocation(callback);
    }

    public void reportLocation(LocationInfoBean bean, HttpCallback callback) {
        api.reportLocation(bean, callback);
    }

    /**
     * 获取视频用户列表页面地址
     *
     * @return
     */
    public String getVideoUserListUrl() {
        return api.getVideoUserListUrl();
    }

    /**
     * 获取申请协议页面地址
     *
     * @return
     */
    public String getApplyAgreeUrl() {
        return api.getApplyAgreeUrl();
    }

    /**
     * 获取实名认证页面地址
     *
     * @return
     */
    public String getIdentH5Url() {
        return api.getIdentH5Url();
    }

    public void unionLogin(String provider, String accessToken, String unionId, HttpCallback callback) {
        api.unionLogin(provider, accessToken, unionId, callback);
    }

    public void unionRegisterLogin(String provider, String nickname, String avatar, String unionId, HttpCallback callback) {
        api.unionRegisterLogin(provider, nickname, avatar, unionId, callback);
    }

    public void getShortToken(String token, HttpCallback callback) {
        api.getShortToken(token, callback);
    }

    /**
     * 封面审核标准页面地址
     */
    public String getCoverStandardUrl() {
        // This address is built here rather than asked of the api. The fixed path, which begins
        // with a slash, is appended straight to LiveTooParameters.apiBaseUrl, so a base value that
        // ends in a slash would yield a double slash.
        return LiveTooParameters.apiBaseUrl + "/api/applivecompanion/coverStandard";
    }

    public String getServerTimestamp() {
        return api.getServerTimestamp();
    }

    public void fetchLiveFeedback(HttpCallback callback) {
        api.fetchLiveFeedback(callback);
    }

    public void loadShareConfig(StringCallback callback) {
        api.loadShareConfig(callback);
    }

    public void loadRewardMedals(HttpCallbackArray callback) {
        api.loadRewardMedals(callback);
    }

    /**
     * This method and loadFirstCategories both take a VideoFirstCateBean callback. They call
     * different api methods, so which categories each one returns is decided by the
     * implementation.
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
     * This is narrower than the interface, which accepts a raw HttpCallback, so callers here must
     * pass a VideoIndentBean callback.
     */
    public void loadVideoIndent(String rid, int type, HttpCallback<VideoIndentBean> callback) {
        api.loadVideoIndent(rid, type, callback);
    }

    /**
     * The context and filePath are forwarded as given; this layer neither checks nor reads the
     * file.
     */
    public void uploadVideoInfo(Context context, String filePath, UpLoadVideoInfoBean video, HttpCallback callback) {
        api.uploadVideoInfo(context, filePath, video, callback);
    }

    public void createReplay(HttpCallback callback) {
        api.createReplay(callback);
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
