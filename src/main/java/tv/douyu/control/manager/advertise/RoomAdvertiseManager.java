/*
 * Shows one player-room advertisement in a portrait view and later a landscape view, keeps it
 * visible for a limited time, and handles the user's click on it. requestAdvertise fetches the ad
 * list, stores the first ad in the shared singleton, and loads its image; only a successful image
 * load makes the layout visible. The portrait load also reports the exposure, sends a dot event
 * and starts an AdvanceTimer whose finish hides both views and sets adExpired, which stops later
 * landscape displays. A click hides both views, records the click time and ad id in the
 * "roomAdver" preferences, routes to a page or room, and reports the click. Those saved values
 * make shouldShowAd suppress an already clicked ad until 24 hours have passed.
 */
package tv.douyu.control.manager.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.GameCenterNativeActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.view.CustomImageView;

public class RoomAdvertiseManager {
	/**
	 * Kept so that a click or the timer can hide both layouts, whichever one is on screen.
	 */
	private View portraitView, landView;//竖屏、横屏广告布局
	/**
	 * Set to true only by the timer's onFinish; showAdvertise then refuses to show the landscape
	 * ad.
	 */
	private boolean adExpired = false;//广告是否过期
	public AdvanceTimer timer;//广告显示倒计时器
	/**
	 * First ad of the last successful requestAdvertise; shouldShowAd reads its id, so it must be
	 * set before loadAdImage runs.
	 */
	private AdvertiseBean advertise;//当前的广告
	private Context context;

	private long lastTimestamp;
	private boolean isMobilePlayer=false;
	private static RoomAdvertiseManager instance;

    /**
     * Every call replaces the stored context, so preferences and activity starts use the most
     * recent caller; a context that is neither player type keeps the previous isMobilePlayer
     * value.
     */
    public static RoomAdvertiseManager getInstance(Context _context)
    {
        if (instance == null)
        {
            instance = new RoomAdvertiseManager();
        }
        instance.context = _context;

        if(_context instanceof PlayerActivity)
        {
            instance.isMobilePlayer=false;
        }else if(_context instanceof MobilePlayerActivity){
            instance.isMobilePlayer=true;
        }
        return instance;
    }

    /**
     * 竖屏转换横屏是调用
     * @param _2DView 2D广告显示View
     * @param _2DImg 2D广告显示View
     */
	public void showAdvertise(View _2DView, CustomImageView _2DImg)
	{
		// Reuses the ad already fetched for portrait instead of requesting again; nothing is shown
		// before requestAdvertise has succeeded or after the timer expired.
		if (!adExpired)
        {
			if (advertise!=null)
			{
				//竖屏切横屏时执行
                landView=_2DView;
                // Flag 2 only makes the layout visible: no exposure report and no new timer, so
                // the portrait timer still decides when landView is hidden.
                loadAdImage(advertise, _2DImg,_2DView,2);
            }
		}
	}
	/**
	 * Drops view and context references; the ad, the timer and adExpired are kept.
	 */
	public void reset(){
        portraitView = null;
        landView = null;
        context = null;
    }
    /**
     * 处理广告图片和view显示
     * @param bean 广告数据
     * @param adImage 广告image
     * @param adLayout 广告layout
     * @param flag 1:竖屏 2: 横屏
     */
    private void loadAdImage(final AdvertiseBean bean,final CustomImageView adImage,final View adLayout,final int flag)
    {
        // The image is requested only if the ad is allowed by the click history and has an image
        // URL; otherwise the layout stays in whatever visibility it had.
        if (shouldShowAd() && !TextUtils.isEmpty(bean.getUrl()))
        {
            Uri uri = Uri.parse(bean.getUrl());
            ControllerListener listener = new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable anim) {
                    MasterLog.c("Advertise", "load_image_success");

                    // The layout is made visible only after Fresco reports the final image, so a
                    // failed load leaves the ad hidden.
                    showAdLayout(bean, adLayout);

                    if (context!=null&&flag==1)
					AdvertiseManager.getInstance(context).uploadAdvertise(context, bean, getRoomId());
                    //竖屏开始计时显示
                    if (flag==1) {
                        MasterLog.c("Advertise","CountTimer");
                        // Showtime is in seconds; for "15" this builds a 15000 ms timer ticking
                        // every 1000 ms, replacing and cancelling any earlier timer through
                        // initTimer.
                        timer = initTimer(Long.parseLong(bean.getShowtime())*1000, (long) 1000);
                        timer.start();
                        // Reset here because a new portrait ad must be allowed to appear in
                        // landscape even after an earlier ad expired.
                        adExpired=false;

                        long startTime = System.currentTimeMillis();
                        MasterLog.c("2.1.0","Advertise id is "+bean.getId());
                        long endTime = System.currentTimeMillis();

                        // The event names depend on which player activity last passed its context
                        // to getInstance.
                        if (!isMobilePlayer){
                            DotManager.sendDotWithRid("" + startTime, "" + endTime, "v_room_advertise", "ac_player", "0", bean.getId());
                        }else {
                            DotManager.sendDotWithRid("" + startTime, "" + endTime, "v_mobileroom_advertise", "ac_mobileplayer", "0", bean.getId());
                        }
                    }
                }
                @Override
                public void onFailure(String id, Throwable throwable) {
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                }

            };

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(uri)
                    .build();
            adImage.setController(controller);
        }
    }

    /**
     * 打开横竖屏广告
     * @param bean
     * @param layout
     */
	private void showAdLayout(final AdvertiseBean bean, final View layout)
	{

		MasterLog.c("Advertise", "show Advertise and layout is " + layout.toString());
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MasterLog.c("AdverTise", "You Click the Advertise");
				handleAdClick(bean,layout);
			}
		});
	}

    /**
     * 该方法用于竖屏第一次请求广告信息
     * @param imageView
     * @param layout
     */
	public void requestAdvertise(final CustomImageView imageView, final View layout)
	{
		if (imageView==null)
			MasterLog.c("Advertise", "gain the image is null and ad_layout is " + layout);

        // Stored before the request so that click handling and the timer can hide it even if it
        // was never shown.
        portraitView=layout;
		// Requests ads for the player-room position and the current room; getRoomId gives "0" when
		// no room is known.
		AdvertiseManager.getInstance(context).loadAds(context, new String[] { AdvertiseBean.Position.PlayerRoom.getValue() }, getRoomId(), new AdvertiseManager.AdUICallBack() {

					@Override
					public void onSuccess(List<AdvertiseBean> list) {
                        if (list != null && !list.isEmpty()){
                            advertise = list.get(0);
                            // Only the image setup is guarded here; errors thrown later inside the
                            // Fresco listener are outside this try.
                            try {
                                MasterLog.c("Advertise","Load---AdImg");
                                loadAdImage(advertise,imageView,layout,1);
                            }catch (Exception e){
                                MasterLog.c("Advertise","Load---AdImg[Exception] "+e.toString());
                                e.printStackTrace();
                            }

                        }
					}

					@Override
					public void onError(String requestId, String errorMessage) {
					}
				});
	}

    /**
     * 处理广告点击
     */
	private int handleAdClick(AdvertiseBean advertiseBean,View layout)
	{
		int returnFlag=0;
		if (advertiseBean != null)
        {
            MasterLog.c("Dev","advertiseBean.link: "+advertiseBean.link);
			// Hiding and recording happen only when the clicked layout is on screen; the saved
			// time and id then block this ad in shouldShowAd for 24 hours.
			if (layout!=null && layout.getVisibility() == View.VISIBLE)
            {
                if (landView!=null && landView.getVisibility() == View.VISIBLE)
                {
                    landView.setVisibility(View.GONE);
                }
                if (portraitView!=null && portraitView.getVisibility() == View.VISIBLE)
                {
                    portraitView.setVisibility(View.GONE);
                }
                savePreference("time", "" + Util.getCurrentTimeMillis());
                savePreference("gift_id", appendGiftId(advertiseBean.getId()));
            }
            // An empty link opens the native game center unless the ad itself comes from the game
            // center, in which case nothing opens and no click is reported.
            if (TextUtils.isEmpty(advertiseBean.link))
            {
                if (advertiseBean.isFromGameCenter()) {
                    return returnFlag;
                } else {
                    Intent intent = new Intent(context, GameCenterNativeActivity.class);
                    context.startActivity(intent);
                }
            }
            else
            {
                if ("/".equals(advertiseBean.link))
                    return returnFlag;

                // Any link containing "http" is treated as a web page; parameter expansion
                // failures are only logged, and the page still opens with the unexpanded link.
                if (advertiseBean.link.contains("http"))
                {
                    try
                    {
                        appendDeviceParams(advertiseBean);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, ShareActivityActivity.class);
                    intent.putExtra("advertise", advertiseBean);
                    context.startActivity(intent);
                }
                else
                {
                    // A link without "http" is used as a room id, which needs a network
                    // connection.
                    if (!SoraApplication.getInstance().isNetworkConnected())
                    {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return returnFlag;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", advertiseBean.link);
                    MasterLog.c("Dev","advertiseBean.getIsVertical(): "+advertiseBean.getIsVertical());
                    // "0" opens the landscape player, "1" the vertical player; any other value
                    // starts nothing but the current activity is still finished and the click
                    // still reported.
                    if ("0".equals(advertiseBean.getIsVertical()))
                    {
                        SwitchUtil.startActivity((Activity) context, PlayerActivity.class, bundle);
                    }else if ("1".equals(advertiseBean.getIsVertical()))
                    {
                        bundle.putString("roomCover","");
                        SwitchUtil.startActivity((Activity) context, MobilePlayerActivity.class, bundle);
                    }
                    ((Activity) context).finish();
                }
            }
			APIHelper.getInstance().clickAdvertise( context, advertiseBean.id,advertiseBean.posid, getRoomId(),advertiseBean.proid, new DefaultStringCallback() {});
            returnFlag=1;
		}
		return returnFlag;
	}

    private void appendDeviceParams(AdvertiseBean bean) throws Exception
    {
        String host = bean.link;
        if (!TextUtils.isEmpty(host) && host.contains("@dy_params@"))
        {
            String[] split = host.split("@dy_params@");
            if (split == null || split.length == 0)
                return;
            // Nothing after the marker: the marker is simply removed from the link.
            if (split.length == 1)
            {
                bean.setLink(split[0]);
                return;
            }
            String hostPart = split[0];
            String params = split[1];
            String[] ps = params.split("=");
            if (ps.length > 0)
            {
                StringBuilder builder = new StringBuilder(hostPart);
                for (int i = 0, l = ps.length; i < l; i++)
                {
                    String key = ps[i];
                    if ("mac".equals(key))
                        builder.append("mac=").append(DeviceUtils.getMacAddress(context)).append("&");
                    else if ("device_type".equals(key))
                        builder.append("device_type=").append(DeviceUtils.getModelName()).append("&");
                    else if ("os_type".equals(key))
                        builder.append("os_type=").append(DeviceUtils.getOsType()).append("&");
                    else if ("an".equals(key))
                        builder.append("an=").append(Uri.encode(context.getResources().getString(R.string.app_label), "UTF-8")).append("&");
                    else if ("dn".equals(key))
                        builder.append("dn=").append(DeviceUtils.getModelName()).append("&");
                    else if ("dm".equals(key))
                        builder.append("dm=").append(DeviceUtils.getMacAddress(context)).append("&");
                    else if ("dim".equals(key))
                        builder.append("dim=").append(DeviceUtils.getDeviceId(context)).append("&");
                    else if ("do".equals(key))
                        builder.append("do=").append("0").append("&");
                    else if ("token".equals(key))
                    {
                        if (UserInfoManger.getInstance().isLogin())
                        {
                            String token = UserInfoManger.getInstance().buildTokenString();
                            builder.append("token=").append(token).append("&");
                        }
                    } else if ("clientindex".equals(key))
                    {
                        builder.append("clientindex=").append("0").append("&");
                    }
                }

                // Removes the trailing "&" left by the last appended pair.
                builder.deleteCharAt(builder.length() - 1);
                bean.setLink(builder.toString());
            }
        }

        MasterLog.c("Dev9", "ad click url: " + bean.getLink());
    }

    /**
     * 隐藏横竖屏广告
     */
	private void hideAdvertise()
	{
		// Both orientations are hidden because the timer cannot tell which layout is currently
		// visible.
		if (portraitView != null){
            MasterLog.c("Advertise", "[hideAdvertisePortal]---AdImg");
			portraitView.setVisibility(View.GONE);
        }

		if (landView != null){
            MasterLog.c("Advertise", "[hideAdvertiseLand]---AdImg");
			landView.setVisibility(View.GONE);
        }
	}

	/**
	 * 初始化 Advertise 显示到消失的倒计时
	 * @param delay
	 * @param space
	 * @return
	 */
	public AdvanceTimer initTimer(Long delay, Long space)
	{
		MasterLog.c("Advertise", "[init Timer] 初始倒计时器");
		// Cancels the previous timer first so that two countdowns never hide the ad at different
		// times.
		stopTimer();
		timer = new AdvanceTimer(delay, space);
		return timer;
	}

	/**
	 * 启动 Advertise 显示计时器
	 */
	public void startTimer()
	{
		// Throws if called before initTimer has created a timer; resumeTimer has the same
		// precondition.
		timer.start();
	}

	/**
	 * 重启 Advertise 显示计时器
	 */
	public void resumeTimer()
	{
		timer.resume();
	}


	/**
	 * 停止 Advertise 显示计时器
	 */
	public void stopTimer()
	{
		if (timer != null)
			timer.cancel();
	}

    /**
     * 竖屏Advertise 逻辑补充:
     *      1、获取到Advertise将其显示。
     *      2、根据showTime，进行计时，计时结束后将其隐藏
     */
    class AdvanceTimer extends CustomCountDownTimer
	{
		public long remainingSeconds;
		public AdvanceTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent)
		{
			// Integer division rounds down, so 14500 ms left becomes 14 seconds.
			remainingSeconds = millisUntilFinished/1000;
		}

		@Override
		public void onFinish()
		{
			hideAdvertise();
			adExpired = true;
			MasterLog.c("Advertise", "[Timer Finish]AdImg");

		}
	}

	private String getRoomId() {
		RoomBean bean = RoomInfoManager.getInstance().getRoom();
		String roomId = "0";
		if (bean != null)
			roomId = bean.getId();
		return roomId;
	}


	/**
	 * True when 24 hours have passed since the last recorded click (or none was recorded), or when
	 * this ad's id was never clicked; checkTimeInterval also clears the stored history once the
	 * interval has passed.
	 */
	private boolean shouldShowAd() {
		return checkTimeInterval() || !containsGiftId(advertise.getId());
	}

	/**
	 * Builds the comma-separated list of clicked ad ids: with nothing stored ("0") and id "12" it
	 * returns "12"; with "12" stored and id "34" it returns "12,34"; an id already present leaves
	 * the list unchanged.
	 */
	private String appendGiftId(String gid){
		String old_gid = getPreference("gift_id");
		String new_gid = "";
		MasterLog.c("V2.2.3", "GiftArray Before click is :" + old_gid);
		if (!"0".equals(old_gid)) {
			if (!containsGiftId(gid)){
				new_gid = old_gid+","+gid;
			}else{
				new_gid = old_gid;
			}
		}else{
			new_gid = gid;
		}
		MasterLog.c("V2.2.3","Current gift Array is :"+new_gid);
		return new_gid;
	}

	private void savePreference(String key, String value){
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences("roomAdver", Context.MODE_PRIVATE);
			MasterLog.c("V2.2.3", "save " + key + " is " + value);
			// commit writes synchronously, so the click record is on disk before the app navigates
			// away.
			pref.edit().putString(key, value).commit();
		}
	}

	private String getPreference(String key){
		SharedPreferences pref = context.getSharedPreferences("roomAdver", Context.MODE_PRIVATE);
		// "0" is the shared default meaning "nothing stored" for both keys; checkTimeInterval and
		// appendGiftId rely on it.
		String value = pref.getString(key,"0");
		return value;
	}

	private void clearPreferences(){
		SharedPreferences pref = context.getSharedPreferences("roomAdver", Context.MODE_PRIVATE);
		pref.edit().clear().commit();
	}

	/**
	 * Whole hours since the last click decide the result: a click 23 hours 59 minutes ago gives 23
	 * and blocks, 24 hours or more gives true and wipes the whole "roomAdver" store, both time and
	 * ids.
	 */
	private boolean checkTimeInterval(){
		String last_time = getPreference("time");
		boolean timeOk = true;
		if ("0".equals(last_time)) {
			MasterLog.c("V2.2.3", "TimeStamp is empty");
		}else{
			long current_time = System.currentTimeMillis();
			long time_interval_hour = (current_time - Long.parseLong(getPreference("time"))) / (3600 * 1000);
			MasterLog.c("V2.2.3", "Time Interval is " + time_interval_hour + " hours!!!! and last timestamp is " + getPreference("time"));
			if (time_interval_hour < 24) {
				MasterLog.c("V2.2.3", "未到达时间间隔");
				timeOk = false;
			}else{
				MasterLog.c("V2.0", "到达时间间隔 清理数据");
				clearPreferences();
				timeOk = true;
			}
		}
		return timeOk;
	}

	private boolean containsGiftId(String gid){
		boolean contained=false;
		// An empty store yields the single entry "0", so only an exact id match among the stored
		// entries counts.
		String[] giftIdArray = getPreference("gift_id").split(",");
		for (int i = 0; i<giftIdArray.length;i++){
			if(gid.equals(giftIdArray[i])){
				contained = true;
			}
		}
		return contained;
	}

}
