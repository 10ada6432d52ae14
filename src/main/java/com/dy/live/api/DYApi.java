/*
 * Declares the server operations the live-streaming client can request, and for most of them the
 * callback that will receive the outcome. The callback type chosen for each method fixes how the
 * reply is read. HttpCallback parses the data field into one object, and HttpCallbackArray parses
 * it into a list. HttpCallbackNoData checks for a result field equal to "0". BitmapCallback and
 * StringCallback are handed the image or text directly. DYApiManager holds one DYApiImpl behind
 * this interface and forwards its calls to it.
 */
package com.dy.live.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.video.UpLoadVideoInfoBean;
import com.dy.video.VideoFirstCateBean;
import com.example.locationlibrary.LocationInfoBean;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

/**
 * api接口
 */
public interface DYApi {

    /**
     * Both login and requestLogin take a name and a password with an HttpCallback, and the manager
     * logs the same tag for each of them.
     */
    public void login(String username, String passwd, HttpCallback callback);

    public void requestLogin(String name, String pass, HttpCallback callback);

    public void logout(HttpCallback callback);

    public void setNewRoomName(String name, HttpCallback callback);

    public void updateRoomCate(String cateId, String id, HttpCallback callback);

    public void fetchMyInfo(HttpCallback callback);

    public void updateRoomShowDetails(String intro, HttpCallback callback);

    public void loginByWeibo(String accessToken, String uid, HttpCallback callback);

    public void updateVerticalCate(String cateId, HttpCallback callback);

    public void unionLogin(String provider, String accessToken, String unionId, HttpCallback callback);

    public void unionRegisterLogin(String provider, String nickname, String avatar, String unionId, HttpCallback callback);

    public void loginByQQ(String accessToken, HttpCallback callback);

    public void verifyEmail(String email, HttpCallback callback);

    public void bindOutPhone(String phone, String captcha, HttpCallback callback);

    public void checkWhiteList(HttpCallback callback);

    public void closeRoom(HttpCallback callback);

    public void closeRoomWithPoi(HttpCallback callback);

    public void checkLiveReminder(HttpCallback callback);

    public void sendLiveReminder(HttpCallback callback);

    public void requestCoverStatus(HttpCallback callback);

    public void setUserQQ(String value, HttpCallback callback);

    public void startIdentCheck(String name, String ident, HttpCallback callback);

    public void getShortToken(String token, HttpCallback callback);

    public void reportLocation(LocationInfoBean bean, HttpCallback callback);

    /**
     * tellAnchorLeave, tellAnchorComeBack, refreshRoom and submitEvent take no callback, so the
     * caller has no way to learn whether the request succeeded.
     */
    public void tellAnchorLeave();

    public void tellAnchorComeBack();

    public void getCertifyParams(String name, String ident, HttpCallback callback);

    public void getAttachRoomInfo(HttpCallback callback);

    public void getAvatarStatus(HttpCallback callback);

    public void uploadVideoInfo(Context context, String filePath, UpLoadVideoInfoBean uploadVideo, HttpCallback callback);

    /**
     * The callback is typed with VideoFirstCateBean, so its reflective lookup can parse data as a
     * list of that class. The raw HttpCallbackArray parameters elsewhere leave the element type to
     * the subclass the caller writes.
     */
    public void loadVideoCategories(HttpCallbackArray<VideoFirstCateBean> callback);

    public void loadFirstCategories(HttpCallbackArray<VideoFirstCateBean> callback);

    public void loadVideoIndent(String rid, int type, HttpCallback callback);

    public void submitEvent(String eventName);

    public void loadByType(int type, HttpCallback callback);

    public void uploadVideo(UpLoadVideoInfoBean video, HttpCallback callback);

    public void checkUpdate(ApplicationInfo appInfo, HttpCallback callback);

    public void refreshRoom();

    public void fetchRoomShowDetails(HttpCallback callback);

    public void fetchExpRule(HttpCallback callback);

    /**
     * The type argument only limits what callers may pass. The callback parses data into
     * RoomNameStatusBean only if the subclass passed in names that type in its own declaration.
     */
    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    public void fetchReplaySwitch(HttpCallback<ReplaySwitchBean> callback);

    public void requestVerticalCates(HttpCallbackArray callback);

    public void loadRewardMedals(HttpCallbackArray callback);

    /**
     * Captcha images go to a BitmapCallback, so none of the error-code handling of the JSON
     * callbacks applies to them.
     */
    public void loadCaptcha(BitmapCallback callback);

    public void loadShareConfig(StringCallback callback);

    public void getRtmpList(String mobile, boolean isVertical, HttpCallback callback);

    public void submitApply(String cateId, String contact, String account, HttpCallback callback);

    public void loadColumnList(HttpCallbackArray callback);

    public void submitIdentRequest(String name, String accountNum, String password, String fileAddress, String phoneNum, File file, HttpCallback callback);

    public void requestAppShareInfo(ApplicationInfo appInfo, StringCallback callback);

    /**
     * This takes an HttpCallbackNoData, so success is judged by a result field of "0" rather than
     * an error code of 0, and sendPhoneVoid works the same way.
     */
    public void bindMobile(String mobile, String captcha, HttpCallbackNoData callback);

    public void getRoomApplyLevel(HttpCallback callback);

    public void createReplay(HttpCallback callback);

    public void fetchLiveFeedback(HttpCallback callback);

    public void closeLocation(HttpCallback callback);

    public void fetchAnchorAttr(HttpCallback callback);

    public void startLiveRoom(String mobile, String rtmpId, String rtmpVal, HttpCallback callback);

    public void startVerticalLiveRoom(String mobile, String rtmpId, String cateId, String rtmpVal, HttpCallback callback);

    public void sendPhoneVoid(String phone, String captcha, HttpCallbackNoData callback);

    public void loginByWeixin(String openId, String accessToken, HttpCallback callback);

    public void loadColumnDetail(String columnId, String shortName, HttpCallbackArray callback);

    public void loadChildCates(String cateId, HttpCallbackArray callback);

    public void uploadCover(File originFile, File compressedFile, HttpCallback callback);

    public void uploadAvatar(File file, String key, HttpCallback callback);

    /**
     * This is declared without the public modifier, but interface members are implicitly public,
     * so it behaves like the others.
     */
    void loadOutCaptcha(BitmapCallback callback);

    /**
     * 获取视频用户列表页面地址
     */
    String getVideoUserListUrl();

    /**
     * 获取封面规则页面地址
     */
    String getCoverRulesUrl();

    /**
     * 获取申请协议页面地址
     */
    String getApplyAgreeUrl();

    /**
     * 获取实名认证页面地址
     */
    String getIdentH5Url();

    /**
     * 获取服务器时间戳
     */
    String getServerTimestamp();
}
