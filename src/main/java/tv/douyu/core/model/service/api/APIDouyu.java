/*
 * Declares the Retrofit service interface for the main HTTP API. Each method maps one endpoint
 * path, relative to the base URL that DouyuServiceAdapter.getEndPoint returns, and delivers the
 * raw response body as an rx Observable<String>. Retrofit builds the implementation at runtime
 * from the annotations: @Query values go into the query string, @Path values replace the braced
 * placeholders, and @Field values form the body of the form-encoded POSTs. Nothing here signs,
 * checks or parses; callers supply every value, including the recurring aid, client_sys, time and
 * auth strings, and parse the returned text.
 */
package tv.douyu.core.model.service.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface APIDouyu {

    /**
     * Used for ENV_CAPI and for any unrecognised environment value. The trailing slash makes
     * relative paths append rather than replace the last segment.
     */
    String CAPI_BASE_URL = "http://capi.cdn-service.example/";

    String WWW_BASE_URL = "http://www.stage-site.example/";

    String DEV_BASE_URL = "http://www.dev.stage-site.example/";

    /**
     * Also the template for the ENV_LDB endpoint, where the adapter replaces every "live" in this
     * string, so that word must stay in the host name.
     */
    String LIVE_BASE_URL = "http://live.stage-site.example/";
    String TEST_BASE_URL = "http://www.test.stage-site.example/";

    /**
     * Form-encoded POST: token goes in the URL query while posid and roomid go in the body; a null
     * field is left out of the body.
     */
    @FormUrlEncoded
    @POST("lapi/sign/appapi/getinfo")
    Observable<String> getSignInfo(@Query("token") String token, @Field("posid") String posId, @Field("roomid") String roomId);

    /**
     * Sends exactly the same request as getSignInfo, with the same path, parameters and placement,
     * so both return the same body.
     */
    @FormUrlEncoded
    @POST("lapi/sign/appapi/getinfo")
    Observable<String> getSignStatus(@Query("token") String token, @Field("posid") String posId, @Field("roomid") String roomId);

    /**
     * version and channel are written as decimal text in the query; for example, version 120
     * becomes version=120.
     */
    @GET("api/android/check_update/1")
    Observable<String> checkUpdate(@Query("version") int version, @Query("channel") int channel, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/room/{id}")
    Observable<String> getRoomInfo(@Path("id") String id, @Query("auth") String auth, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("support_pwd") String support_pwd, @Query("ne") String ne);

    /**
     * sign is sent unchanged, so any signature the server expects must be computed by the caller
     * from the other values beforehand.
     */
    @GET("api/app_api/get_app_list")
    Observable<String> getAppList(@Query("devid") String devid, @Query("time") String time, @Query("type") String type,
                                  @Query("sign") String sign);

    @GET("api/app_api/set_data")
    Observable<String> setAppData(@Query("adid") int adid, @Query("appid") String appid, @Query("devid") String devid,
                                  @Query("key") String key, @Query("ostype") int ostype, @Query("osversion") String osversion, @Query("time") String time,
                                  @Query("userid") String userid, @Query("sign") String sign);

    @GET("api/v1/getThreeCate")
    Observable<String> getThreeCategories(@Query("tag_id") String tag_id, @Query("client_sys") String clientSys);

    /**
     * Same path pattern as getLiveRoomsByTag, but it sends neither aid nor time; offset and limit
     * page through the list.
     */
    @GET("api/v1/live/{id}")
    Observable<String> getLiveRoom(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit, @Query("client_sys") String client_sys);

    @GET("api/v1/live/{tagId}")
    Observable<String> getLiveRoomsByTag(@Path("tagId") String tagId, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/live")
    Observable<String> getLiveRooms(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * Both the search text and the sort order sit in the path, so the text is percent-encoded
     * there (a b becomes a%20b) and order appears as a decimal int.
     */
    @GET("api/v1/searchNew/{queryText}/{order}")
    Observable<String> search(@Path("queryText") String queryText, @Path("order") int order, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取直播列表
     *
     * @param token
     * @param aid
     * @param client_sys
     * @param time
     * @param auth
     * @return
     */
    @GET("api/v1/getbigDataRoom")
    Observable<String> getBigDataRooms(@Query("token") String token, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    /**
     * 获取直播列表
     *
     * @param offset
     * @param limit
     * @param aid
     * @param client_sys
     * @param time
     * @return
     */
    @GET("api/v1/getVerticalRoom")
    Observable<String> getVerticalRooms(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取直播节目单列表
     *
     * @param cateId
     * @param offset
     * @param limit
     * @param aid
     * @param client_sys
     * @param time
     * @return
     */
    @GET("api/v1/getColumnRoom/{cate_id}")
    Observable<String> getColumnRooms(@Path("cate_id") String cateId, @Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取直播节目单标题
     *
     * @param aid
     * @param client_sys
     * @param time
     * @return
     */
    @GET("api/v1/getColumnTitle")
    Observable<String> getColumnTitle(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/getColumnList")
    Observable<String> getColumnList(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * expRule is an int placed in the path in decimal form.
     */
    @GET("api/v1/getExpRule/{ExpRule}")
    Observable<String> getExpRule(@Path("ExpRule") int expRule, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * 获取Tab栏目轮播信息
     *
     * @param slide_size
     * @param version
     * @param aid
     * @param client_sys
     * @param time
     * @return
     */
    @GET("api/v1/slide/{slide_size}")
    Observable<String> getSlide(@Path("slide_size") int slide_size, @Query("version") String version, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/dy_mobilepay/getproportion")
    Observable<String> getPayProportion(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    @GET("api/dy_mobilepay/member_pay_info")
    Observable<String> getMemberPayInfo(@Query("token") String token, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    @GET("api/applivecompanion/getRoomApplyLevel")
    Observable<String> getRoomApplyLevel(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * Only client_sys is sent, and this path lacks the api/ prefix used by most other calls.
     */
    @GET("wb_share/config")
    Observable<String> getShareConfig(@Query("client_sys") String client_sys);

    @GET("api/android/getCpsSwitch")
    Observable<String> getCpsSwitch(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/android/get_list_bd")
    Observable<String> getBdList(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);


    @GET("api/android/getCpsPackList")
    Observable<String> getCpsPackList(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/appIcon")
    Observable<String> getAppIcon(@Query("type") String type, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * uid and token are the only parameters; no aid, client_sys or time is sent.
     */
    @GET("api/v1/getPrivateMessage")
    Observable<String> getPrivateMessages(@Query("uid") String uid, @Query("token") String token);

    @GET("api/v1/getTaskNum")
    Observable<String> getTaskNum(@Query("uid") String uid, @Query("token") String token);

    @GET("api/v1/timestamp")
    Observable<String> getServerTimestamp(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/nologinrecommroom")
    Observable<String> getNoLoginRecommendRooms(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);


    @GET("api/dy_mobilepay/pay_goods/android")
    Observable<String> getPayGoods(@Query("token") String token, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    /**
     * Coordinates are strings here, unlike in getCategoryNearbyAnchors, so the caller controls
     * their exact text.
     */
    @GET("api/applivecompanion/getNearbyAnchor")
    Observable<String> getNearbyAnchors(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("offset") int offset, @Query("limit") int limit,
                                        @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    /**
     * Same path as getNearbyAnchors, but adds three category filters and takes coordinates as
     * doubles, which are written in their default text form, so 30.5 becomes latitude=30.5.
     */
    @GET("api/applivecompanion/getNearbyAnchor")
    Observable<String> getCategoryNearbyAnchors(@Query("auth") String auth, @Query("cate1_id") String cate1_id, @Query("cate2_id") String cate2_id, @Query("cate3_id") String cate3_id,
                                                @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("offset") int offset, @Query("limit") int limit,
                                                @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/getHotCate")
    Observable<String> getHotCategories(@Query("token") String token, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    @GET("api/dy_mobilepay/getpaymemo")
    Observable<String> getPayMemo(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time, @Query("auth") String auth);

    @GET("api/v1/getClientFace")
    Observable<String> getClientFace(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * Issues the same request as getVerticalRooms, so the two methods are interchangeable.
     */
    @GET("api/v1/getVerticalRoom")
    Observable<String> getVerticalRoomsList(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * The placeholder is named callId while the Java parameter is call_id; only the annotation
     * name has to match the braces.
     */
    @GET("api/v1/getHotRoom/{callId}")
    Observable<String> getHotRoom(@Path("callId") String call_id, @Query("aid") String aid, @Query("client_sys") String client_sys,
                                  @Query("time") String time);

    /**
     * Uses the lapi prefix rather than api, still relative to the same base URL.
     */
    @GET("lapi/live/app/getVerticalInfo/{roomId}")
    Observable<String> getVerticalRoomInfo(@Path("roomId") String roomId, @Query("aid") String aid, @Query("client_sys") String client_sys,
                                           @Query("time") String time, @Query("auth") String auth);

    @GET("api/v1/followremindinfo")
    Observable<String> getFollowRemindInfo(@Query("aid") String aid, @Query("client_sys") String client_sys,
                                           @Query("time") String time);

    /**
     * The path ends in a slash, so the request goes to api/v1/gethonorimg/ followed directly by
     * the query string.
     */
    @GET("api/v1/gethonorimg/")
    Observable<String> getHonorImage(@Query("level") String level, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/qie")
    Observable<String> getQieList(@Query("offset") int offset, @Query("limit") int limit, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);//获取企鹅直播接口

    /**
     * inboxType fills the path as an int, and page selects which page of that inbox is fetched.
     */
    @GET("api/v1/ncpmApi/inbox/{type}")
    Observable<String> getInboxPage(@Path("type") int inboxType, @Query("page") int page, @Query("token") String token);//获取收件箱消息列表


    @GET("api/v1/ncpmApi/view/{id}")
    Observable<String> viewInboxMessage(@Path("id") String messageId, @Query("token") String token);//获取收件箱消息详情

    @GET("lapi/live/app/reward")
    Observable<String> getLiveReward(@Query("aid") String aid, @Query("client_sys") String client_sys,
                                     @Query("time") String time, @Query("auth") String auth);

    /**
     * Reports a click through a GET whose eight values all go in the query string.
     */
    @GET("lapi/sign/appapi/click")
    Observable<String> reportSignClick(@Query("adid") String adid, @Query("posid") String posid,
                                       @Query("roomid") String roomid,
                                       @Query("proid") String proid, @Query("aid") String aid,
                                       @Query("client_sys") String client_sys,
                                       @Query("time") String time, @Query("auth") String auth);

    @GET("api/v1/nc_share_reward")
    Observable<String> getShareReward(@Query("token") String token, @Query("aid") String aid,
                                      @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/jdswitch")
    Observable<String> getJdSwitch(@Query("aid") String aid, @Query("client_sys") String client_sys,
                                   @Query("time") String time);


    /**
     * The query key is the camel-case roomId, unlike the lower-case roomid sent by the sign
     * endpoints.
     */
    @GET("api/v1/getBusinessSupport")
    Observable<String> getBusinessSupport(@Query("roomId") String roomId,@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    @GET("api/v1/station_effect")
    Observable<String> getStationEffect(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    /**
     * offset and limit are strings here, so the caller formats them; the other paged calls take
     * ints.
     */
    @GET("api/v1/getThreeList")
    Observable<String> getThreeList(@Query("cate_id") String cate_id, @Query("offset") String offset, @Query("limit") String limit, @Query("client_sys") String client_sys);

    //排行榜
    @GET("api/android/getRankList")
    Observable<String> getRankList(@Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);

    //专题
    @GET("api/v1/getColumnDetail")
    Observable<String> getColumnDetail(@Query("shortName") String shortName, @Query("aid") String aid, @Query("client_sys") String client_sys, @Query("time") String time);


}
