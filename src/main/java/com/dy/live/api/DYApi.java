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
     * Every request reports back through the callback it is given, and the callback type decides
     * how the reply is parsed. HttpCallback expects a single object in "data", HttpCallbackArray
     * expects a list, and HttpCallbackNoData only checks "result".
     */
    public void login(String username, String passwd, HttpCallback callback);

    public void requestLogin(String name, String pass, HttpCallback callback);

    public void logout(HttpCallback callback);

    public void requestAttachByKey(String url, HttpCallback callback);

    public void requestAttachPair(String k1, String v1, HttpCallback callback);

    public void fetchRoomState(HttpCallback callback);

    public void requestProfileByKey(String url, HttpCallback callback);

    public void requestPairC(String k1, String v1, HttpCallback callback);

    public void requestSummaryByKey(String url, HttpCallback callback);

    public void requestTripleC(String k1, String v1, String k2, HttpCallback callback);

    public void requestQuadB(String k1, String v1, String k2, String v2, HttpCallback callback);

    public void requestByKey(String url, HttpCallback callback);

    public void requestDetailByKey(String url, HttpCallback callback);

    public void requestDetailPair(String k1, String v1, HttpCallback callback);

    public void fetchUserProfile(HttpCallback callback);

    public void fetchRoomLive(HttpCallback callback);

    public void fetchRoomHistory(HttpCallback callback);

    public void fetchRoomMembers(HttpCallback callback);

    public void fetchRoomAnnounceNotice(HttpCallback callback);

    public void fetchRoomSettings(HttpCallback callback);

    public void requestWithKey(String url, HttpCallback callback);

    public void requestGroupPair(String k1, String v1, HttpCallback callback);

    public void requestGroupByKey(String url, HttpCallback callback);

    public void reportLocation(LocationInfoBean bean, HttpCallback callback);

    /**
     * Takes no callback, so the caller gets no result or failure from this notification.
     */
    public void tellAnchorLeave();

    public void tellAnchorComeBack();

    public void getCertifyParams(String bizId, String bizParam, HttpCallback callback);

    public void getAttachRoomInfo(HttpCallback callback);

    public void getAvatarStatus(HttpCallback callback);

    public void uploadVideoInfo(Context context, String filePath, UpLoadVideoInfoBean uploadVideo, HttpCallback callback);

    /**
     * The element type passed to HttpCallbackArray is read by reflection from the callback's
     * generic superclass. Passing a raw callback means onSuccess receives null data.
     */
    public void loadVideoCategories(HttpCallbackArray<VideoFirstCateBean> callback);

    public void loadFirstCategories(HttpCallbackArray<VideoFirstCateBean> callback);

    public void loadVideoIndent(String rid, int type, HttpCallback callback);

    public void submitEvent(String eventName);

    public void loadByType(int type, HttpCallback callback);

    public void uploadVideo(UpLoadVideoInfoBean video, HttpCallback callback);

    public void uploadAppInfo(ApplicationInfo appInfo, HttpCallback callback);

    public void refreshRoom();

    public void fetchPlayerInfo(HttpCallback callback);

    public void fetchRecordState(HttpCallback callback);

    /**
     * A typed HttpCallback is parsed into RoomNameStatusBean only when the callback is a subclass
     * that names that type argument.
     */
    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    public void fetchReplaySwitch(HttpCallback<ReplaySwitchBean> callback);

    /**
     * A raw HttpCallbackArray has no element class, so on success it delivers null and the full
     * response text.
     */
    public void loadArray(HttpCallbackArray callback);

    public void refreshArray(HttpCallbackArray callback);

    /**
     * BitmapCallback and StringCallback bypass the error-code handling shared by the HttpCallback
     * family. The caller has to check the reply itself.
     */
    public void loadBitmap(BitmapCallback callback);

    public void loadString(StringCallback callback);

    public void updateFlag(String url, boolean isSend, HttpCallback callback);

    public void requestTriple(String k1, String v1, String k2, HttpCallback callback);

    public void loadBatch(HttpCallbackArray callback);

    public void uploadWithParams(String k1, String v1, String k2, String v2, String key, File file, HttpCallback callback);

    public void uploadAppInfoString(ApplicationInfo appInfo, StringCallback callback);

    /**
     * HttpCallbackNoData succeeds only when the reply's "result" equals the string "0"; any "data"
     * field is ignored.
     */
    public void bindMobile(String account, String url, HttpCallbackNoData callback);

    public void refreshRoomInfo(HttpCallback callback);

    public void fetchRoomBanner(HttpCallback callback);

    public void fetchRoomCover(HttpCallback callback);

    public void fetchRoomTag(HttpCallback callback);

    public void fetchRoomAnnounce(HttpCallback callback);

    public void requestByTriple(String k1, String v1, String k2, HttpCallback callback);

    public void requestByQuad(String k1, String v1, String k2, String v2, HttpCallback callback);

    public void requestNoDataByPair(String k1, String v1, HttpCallbackNoData callback);

    public void requestByPair(String k1, String v1, HttpCallback callback);

    public void requestArrayByPair(String k1, String v1, HttpCallbackArray callback);

    public void requestArrayByKey(String url, HttpCallbackArray callback);

    public void uploadFilePair(File file, File videoImageFile, HttpCallback callback);

    public void uploadFileNamed(File file, String fileName, HttpCallback callback);

    void loadAvatarBitmap(BitmapCallback callback);

    /**
     * 获取token
     */
    String getLocalToken();

    /**
     * 获取房间号
     */
    String getRoomId();

    /**
     * 获取accessKey
     */
    String getAccessKey();

    /**
     * 获取deviceId
     */
    String getDeviceId();

    /**
     * 获取sessionId
     */
    String getSessionId();
}
