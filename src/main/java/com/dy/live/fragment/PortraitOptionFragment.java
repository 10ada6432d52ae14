/*
 * Drives the portrait pre-live setup screen: when started it requests the room cover's review
 * status and the vertical category list, and it tracks location. Camera, mirror, beauty, add-cover
 * and exit actions go to a StartLiveSettingListener that the host sets. Going live is gated:
 * checkCanStartLive reads coverStatus and selectedCateId, then setVerticalCate posts the chosen
 * category and, once the server accepts it, asks the child ShareBoxFragment to share, whose
 * onShareFinish callback hands control back through onExit. A startingLive flag blocks repeat
 * submissions while that request is pending. Guide tips are chained (cover tip, then start-live
 * tip) and are dismissed, with the handler's pending posts, when the view goes away.
 */
package com.dy.live.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import tv.douyu.view.activity.WebActivity;
import com.dy.live.adapter.VerticalCateAdapter2;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.CoverStatusBean;
import com.dy.live.bean.VerticalCateBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveCoverUpLoader;
import com.dy.live.common.LiveLocationManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.dyinterface.ShareBoxListener;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.RequestErrorUtils;
import com.dy.live.utils.SwitchUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AvatarWindow;
import com.dy.live.widgets.RoomCoverView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.example.locationlibrary.LocationInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.Constant;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;

/**
 * NewApi is suppressed because the code uses getChildFragmentManager on the framework Fragment,
 * which lint flags on older API levels.
 */
@SuppressLint("NewApi")
public class PortraitOptionFragment extends Fragment implements LiveLocationManager.LiveLocationListener, IntentKeys, ShareBoxListener, RoomCoverView.CoverViewListener {
    private static final String TAG = "ZC_PortraitOptionFragment";
    private RoomCoverView coverView;
    /**
     * Null until the first category response, then replaced wholesale by each successful one; each
     * entry's checked flag marks the selection the popup adapter draws.
     */
    private List<VerticalCateBean> cateList;

    private ShareBoxFragment shareFragment;

    private ImageView mirrorButton;
    private ImageView beautyButton;
    private TextView cateTextView, locationTextView;
    private PopupWindow catepopupWindow;

    private TextView startLiveButton;
    private AvatarWindow avatarWindow;

    private FragmentManager childFragmentManager;

    private StartLiveSettingListener settingListener;

    /**
     * -1 means no category is chosen and makes checkCanStartLive refuse; it is set by
     * loadCateFromServer, containsCate and clicks in the category popup.
     */
    private int selectedCateId = -1;

    private LiveLocationManager locationManager;

    /**
     * The cover and start-live tips are chained in showCoverGuide; locationGuideTip is created
     * lazily in showLocationTip and is the only tip hideGuideTips dismisses.
     */
    private GuideTipManager coverGuideTip, startLiveGuideTip, locationGuideTip;
    /**
     * Stays -1 until a status reply arrives; a successful upload sets 0 and a failed one sets -2,
     * and checkCanStartLive switches on this value.
     */
    private int coverStatus = -1;

    /**
     * Makes showCoverGuide act at most once per fragment instance, even though each onStart
     * re-requests the cover status.
     */
    private boolean coverGuideShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager hosts the share box and every dialog this screen opens.
        childFragmentManager = getChildFragmentManager();
        locationManager = LiveLocationManager.getInstance();
        // Registers this fragment on the shared manager so onLocationStatus receives the results
        // of the startLocation calls below.
        locationManager.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_option, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView backButton = (ImageView) view.findViewById(R.id.frg_btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the analytics event before the host activity is finished.
                PointManager.getInstance().dot("click_live_ptype_back|page_pliveset");
                getActivity().finish();
            }
        });
        beautyButton = (ImageView) view.findViewById(R.id.frg_btnBeautyMode);
        // The initial icon comes from stored config; later changes arrive only through
        // setBeautyOn.
        setBeautyOn(AppConfigManager.getInstance().isBeautyToggle());
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is only forwarded; the icon here does not change until setBeautyOn is
                // called.
                if (settingListener != null) {
                    settingListener.onBeautyClick();
                }
            }
        });
        mirrorButton = (ImageView) view.findViewById(R.id.frg_btnSwitchMirror);
        setMirrorOn(AppConfigManager.getInstance().isKeyMirrorMode());
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onMirrorClick();
                }
            }
        });
        ImageView switchCameraButton = (ImageView) view.findViewById(R.id.frg_btnSwitchCamera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The stat value is "1" when beauty is on and "0" otherwise, sent as JSON with
                    // the event.
                    map.put("stat", AppConfigManager.getInstance().isBeautyToggle()?"1":"0");
                    PointManager.getInstance().dot("click_live_ptype_cam|page_pliveset", DotUtil.mapToJson(map));
                    settingListener.onCameraSwitch();
                }
            }
        });

        startLiveButton = (TextView) view.findViewById(R.id.frg_btnStartLive);
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps before any tip or dialog work.
                if (UIUtils.isFastClick()) {
                    return;
                }
                if (coverGuideTip != null) {
                    coverGuideTip.dismiss();
                }
                if (startLiveGuideTip != null) {
                    startLiveGuideTip.dismiss();
                }
                hideGuideTips();
                // shareFragment is created at the end of onViewCreated, so it exists by the time
                // this button can be tapped.
                if (shareFragment.isSharing()) {
                    ToastUtils.show("正在启动第三方分享，请稍候");
                    return;
                } else {
                    PointManager.getInstance().dot("click_live_ptype_start|page_pliveset");
                    // Example: coverStatus 0 with selectedCateId 5 passes the check while
                    // startingLive is false, so the flag is set and the category request starts; a
                    // second tap before the reply is ignored.
                    if (checkCanStartLive() && !startingLive) {
                        startingLive = true;
                        setVerticalCate();
                    }
                }
            }
        });
        locationTextView = (TextView) view.findViewById(R.id.frg_location_textview);
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLocation();
            }
        });
        cateTextView = (TextView) view.findViewById(R.id.frg_btn_vertical_cate);
        cateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the popup; nothing happens when the list is null or empty, and
                // showCateList also needs at least two entries.
                if (catepopupWindow != null && catepopupWindow.isShowing()) {
                    dismissCateList();
                } else if (cateList != null && cateList.size() > 0) {
                    showCateList();
                }
            }
        });


        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.frg_main_layout);
        // Returning true consumes the touch that closed the popup, so it does not also act on the
        // layout; with no popup open the event passes on.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (catepopupWindow != null && catepopupWindow.isShowing()) {
                    dismissCateList();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The picker, capture and crop results this window triggers come back through
        // onActivityResult request codes 0, 1 and 2.
        avatarWindow = new AvatarWindow(getActivity(), rootLayout);

        coverView = (RoomCoverView) view.findViewById(R.id.room_cover_view);
        coverView.setCoverViewListener(this);

        // The share box is placed with replace into its container, so any fragment already there
        // is swapped out rather than stacked.
        shareFragment = ShareBoxFragment.newInstance(ShareBoxFragment.MODE_PORTRAIT);
        shareFragment.setShareBoxListener(this);
        FragmentTransaction tx = childFragmentManager.beginTransaction();
        tx.replace(R.id.frg_share_module, shareFragment);
        tx.commit();

    }
    @Override
    public void onShareFinish() {
        // Ending the share closes the keyboard, hands exit to the host, and cancels any pending
        // location-tip post.
        DeviceUtils.hideActivityKeyboard(getActivity());
        if (settingListener != null) {
            settingListener.onExit();
        }
        handler.removeCallbacksAndMessages(null);
        hideGuideTips();
    }

    /**
     * Unauthorized and cancelled shares need no handling here.
     */
    @Override
    public void onShareUnauthorized() {
    }

    @Override
    public void onShareCancelled() {
    }

    @Override
    public void onCoverStandardClick() {
        PointManager.getInstance().dot("click_live_ptype_coverstandard|page_pliveset");
        openCoverStandard();
    }

    @Override
    public void onAddCoverClick() {
        PointManager.getInstance().dot("click_live_ptype_addcover|page_pliveset");
        // The host is notified first, then the picker window is shown.
        if (settingListener != null) {
            settingListener.onAddCover();
        }
        avatarWindow.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tips are anchored to views of this layout, so they are dismissed as the view is torn
        // down.
        if (coverGuideTip != null) {
            coverGuideTip.dismiss();
        }
        if (startLiveGuideTip != null) {
            startLiveGuideTip.dismiss();
        }
        hideGuideTips();
        // Drops pending location-tip runnables so none runs after the view is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops location updates with the view; onDestroy separately stops LocationInfoManager.
        LiveLocationManager.getInstance().stopLocation();
    }

    private void hideGuideTips() {
        if (locationGuideTip != null) {
            locationGuideTip.dismiss();
        }
    }

    // Cover status -1 asks for an upload and 2 (rejected) offers a re-upload; any other status may go live
    private boolean checkCanStartLive() {
        // can stays false for -1 and 2, so those paths never trigger the caller's setVerticalCate
        // call.
        boolean can = false;
        switch (coverStatus) {
            case -1:
                // The single button opens the picker window so the user can upload a cover.
                DialogUtil.showSingleButtonDialog(getChildFragmentManager(),
                        null, "请上传封面",
                        new ISingleButtonListener() {
                            @Override
                            public void onButtonClick() {
                                PointManager.getInstance().dot("click_live_ptype_new_upload|page_pliveset");
                                if (avatarWindow != null) {
                                    avatarWindow.show();
                                }
                            }
                        });
                break;
            case 2:
                // isTodayCoverChecked records the day on its first call, so the rejected-cover
                // dialog appears at most once per day; later presses that day go straight to
                // setVerticalCate.
                if (!isTodayCoverChecked()) {
                    DialogUtil.showTwoButtonDialog(getChildFragmentManager(),
                            null, "新封面审核未通过，是否重新上传？",
                            "直接开播", "重新上传",
                            new ITwoButtonListener() {
                                @Override
                                public void onConfirm() {
                                    PointManager.getInstance().dot("click_live_ptype_old_upload|page_pliveset");
                                    if (avatarWindow != null) {
                                        avatarWindow.show();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    PointManager.getInstance().dot("click_live_ptype_old_live|page_pliveset");
                                    // This dialog branch goes live with the currently selected
                                    // category.
                                    setVerticalCate();
                                    MasterLog.f("huaa", "requestForeUpdateVerticalCate  2222");
                                }
                            });
                } else {
                    setVerticalCate();
                }
                break;
            default:
                can = true;
                break;
        }
        // Example: coverStatus 1 with selectedCateId -1 shows a toast and returns false.
        if (can && selectedCateId == -1) {
            ToastUtils.show("请先设置直播分类");
            can = false;
        }
        return can;

    }

    // Returns true when today was already recorded; otherwise records today and returns false
    private boolean isTodayCoverChecked() {
        // Example: stored day is yesterday, so today is stored and false is returned; a second
        // call on the same day returns true.
        long today = Util.getTodayDate();
        if (today == AppConfigManager.getInstance().getCoverCheckDay()) {
            return true;
        }
        AppConfigManager.getInstance().setCoverCheckDay(today);
        return false;
    }

    private void loadCateFromServer() {
        // Hidden fragments skip the request; onStart triggers it again later.
        if (!isHidden()) {
            DYApiManager.getInstance().requestVerticalCates(new HttpCallbackArray<VerticalCateBean>() {
                @Override
                public void onSuccess(List<VerticalCateBean> cates, String response) {
                    // The old list is emptied before the reference is replaced with the new
                    // response.
                    if (cateList != null) {
                        cateList.clear();
                    }
                    cateList = cates;
                    MasterLog.f(TAG, "vertical list = " + cateList);
                    if (cateList != null && cateList.size() > 0) {
                        // The saved category is restored when the server still offers it;
                        // otherwise the first entry becomes the selection.
                        int tagId = AppConfigManager.getInstance().getVerticalCateId();
                        MasterLog.f(TAG, "local saved tagid = " + tagId);

                        boolean listContainLocalID = containsCate(tagId);
                        if (!listContainLocalID) {
                            MasterLog.f(TAG, "!  listContainLocalID");
                            // Example: saved id 7 with server ids [3, 5] is not found, so entry 3
                            // is checked, labelled and selected.
                            cateList.get(0).setChecked(true);
                            cateTextView.setText(cateList.get(0).getTag_name());
                            selectedCateId = cateList.get(0).getTag_id();
                        }

                    } else {
                        // A null or empty list leaves no category, which blocks going live.
                        selectedCateId = -1;
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    // Shows the message mapped for the code, or a generic failure text when none
                    // exists, and clears the selection.
                    ToastUtils.show(TextUtils.isEmpty(RequestErrorUtils.getErrorMessage(code)) ? "分类信息获取失败" : RequestErrorUtils.getErrorMessage(code));
                    selectedCateId = -1;
                }
            });
        }

    }

    /**
     * Scans in order and stops at the first matching tag id; on a match it also checks the entry,
     * sets the label and sets selectedCateId, side effects loadCateFromServer relies on.
     */
    private boolean containsCate(int tagId){
        boolean listContainLocalID = false;
        for (int i = 0; i < cateList.size(); i++) {
            if (tagId == cateList.get(i).getTag_id()) {
                cateList.get(i).setChecked(true);
                cateTextView.setText(cateList.get(i).getTag_name());
                selectedCateId = tagId;
                listContainLocalID = true;
                break;
            }
        }
        return listContainLocalID;
    }

    private void requestCoverStatus() {
        if (!isHidden()) {
            DYApiManager.getInstance().requestCoverStatus(new HttpCallback<CoverStatusBean>() {
                @Override
                public void onSuccess(CoverStatusBean response, String rawData) {
                    MasterLog.a("ZC_PortraitOptionFragmentrequestForCoverStatus", rawData);
                    if (response == null) {
                        // A null body is routed to onFailure with code -1, so the user sees the
                        // load-failure toast.
                        onFailure(-1, "");
                        return;
                    }
                    coverStatus = response.getStatus();
                    // Status 1 stores the approved cover URL in UserRoomInfoManager; status -1
                    // triggers the one-time cover guide.
                    if (coverStatus == 1) {
                        UserRoomInfoManager.getInstance().setCoverUrl(response.getUrl());
                    } else if (coverStatus == -1) {
                        showCoverGuide();
                    }
                    // The review badge and the cover image are updated for every status received.
                    coverView.setCheckingResult(coverStatus);
                    showCover(response);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(TextUtils.isEmpty(RequestErrorUtils.getErrorMessage(code)) ? "封面加载失败，请重新尝试" : RequestErrorUtils.getErrorMessage(code));
                }
            });
        }
    }

    private void showCover(CoverStatusBean bean) {
            String cover = bean.getUrl();
            MasterLog.f(TAG, "cover url = " + cover);
            coverView.loadCover(cover);
    }

    /**
     * Set when the start button sends a category request and cleared in both of its callbacks.
     */
    private boolean startingLive = false;

    private void setVerticalCate() {
        // selectedCateId is sent as a string and read again in onSuccess to save it.
        DYApiManager.getInstance().setVerticalCate(String.valueOf(selectedCateId), new HttpCallback() {
            @Override
            public void onSuccess(Object o, String response) {
                // Sharing starts only after the server accepts the category, and the saved id
                // becomes the default on the next list load.
                shareFragment.shareNow();
                AppConfigManager.getInstance().setVerticalCateId(selectedCateId);
                startingLive = false;
                MasterLog.f("testhhhua", "onSuccess response = " + response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The list is reloaded on failure so a stale category can be replaced.
                loadCateFromServer();
                ToastUtils.show("设置分类失败");
                startingLive = false;
                MasterLog.f("testhhhua", "onFailure msg = " + msg);
            }
        });
    }

    private void toggleLocation() {
        hideGuideTips();
        locationManager.setEnabled(false);
        // After a failure a tap always retries with auto-locate on; otherwise the tap flips
        // auto-locate. Example: auto on and not failed turns it off, stops location, sets the off
        // label and shows the tip with no delay.
        if(locationManager.isLocationFailed()){
            locationManager.setAutoLocate(true);
            locationManager.startLocation();
        } else {
            locationManager.setAutoLocate(!locationManager.isAutoLocate());
            if (locationManager.isAutoLocate()) {
                locationManager.startLocation();
            } else {
                LocationInfoManager.getInstance().stop();
                locationTextView.setText("定位关");
                showLocationTip(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen refreshes the cover status and
        // categories and restarts location.
        requestCoverStatus();
        loadCateFromServer();
        locationManager.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationInfoManager.getInstance().stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 crops the Uri carried in data, code 1 crops the capture file, and code 2 uploads
        // the edited file; other codes are ignored.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    avatarWindow.cropAvatar(data.getData());
                }
                break;
            case 1:
                avatarWindow.cropAvatar(Uri.fromFile(avatarWindow.getCaptureFile()));
                break;
            case 2:
                if (data != null) {
                    if (coverGuideTip != null) {
                        coverGuideTip.dismiss();
                    }
                    Bitmap bitmap = avatarWindow.loadBitmap(Uri.fromFile(avatarWindow.getEditFile()));
                    LiveCoverUpLoader upLoader = new LiveCoverUpLoader(bitmap);
                    upLoader.upload(new LiveCoverUpLoader.UploadCoverListener() {
                        @Override
                        public void onUploadSuccess(Bitmap bitmap) {
                            ToastUtils.show(R.string.upload_cover_succ);
                            coverView.setCover(bitmap);
                            // Status 0 falls in the default branch of checkCanStartLive, so the
                            // user may now go live.
                            coverView.setCheckingResult(0);
                            coverStatus = 0;
                        }

                        @Override
                        public void onUploadFailure(String msg) {
                            coverStatus = -2;
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                }
                break;
            default:
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any visibility change closes the category popup; tips are cleared only when hiding.
        dismissCateList();
        if (hidden) {
            hideGuideTips();
            if (coverGuideTip != null) {
                coverGuideTip.dismiss();
            }
        }
    }

    private void openCoverStandard() {
        Bundle bundle = new Bundle();
        // WebActivity receives the standard's URL and a page title in the bundle.
        bundle.putString("url", DYApiManager.getInstance().getCoverStandardUrl());
        bundle.putString("title", "封面审核标准");
        SwitchUtil.startActivity(getActivity(), WebActivity.class, bundle);
    }

    /**
     * Created with the fragment, it holds only the location-tip runnables, which
     * removeCallbacksAndMessages(null) clears in one call.
     */
    private Handler handler = new Handler();
    @Override
    public void onLocationStatus(int status) {
        // Status 1 shows the city (empty when info is null), 2 shows a failure label with a
        // delayed tip, 3 shows the off label and a tip; any other status keeps the locating text.
        String show = "定位中...";
        switch (status) {
            case 1:
                show = locationManager.getLocationInfo() == null ? "" : locationManager.getLocationInfo().getCity();
                hideGuideTips();
                break;
            case 2:
                show = "定位失败";
                showLocationTip(true);
                break;
            case 3:
                show = "定位关";
                // The permission dialog is shown only when the manager reports it is not enabled.
                if(!locationManager.isEnabled()){
                    DialogUtil.showSingleButtonDialog(getChildFragmentManager(),
                        "没有权限访问您的位置", "请到系统设置中允许星河访问您的定位信息。", null);
                }
                showLocationTip(true);
                break;
            default:
                break;
        }
        locationTextView.setText(show);
        if(locationManager.getLocationInfo() != null){
            // The global city code is refreshed whenever location info exists, regardless of
            // status, and set to an empty string when none is given.
            Constant.CITY_CODE = TextUtils.isEmpty(locationManager.getLocationInfo().getCityCode()) ? "" : locationManager.getLocationInfo().getCityCode();
        }
    }

    /**
     * delayed true gives a 500 ms delay and false gives none. The tip is shown only if location
     * still failed or auto-locate is off when the post runs.
     */
    private void showLocationTip(boolean delayed) {
        // The tip object is built once and reused by later calls.
        if (locationGuideTip == null) {
            locationGuideTip = new GuideTipManager(getActivity(), Util.getString(R.string.location_tip), false, false);
        }
        // Clearing every pending post first means only the most recent request can show the tip.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
         @Override
         public void run() {
             // The condition is re-checked when the post runs, so a successful fix inside the 500
             // ms delay suppresses the tip.
             if (locationManager.isLocationFailed() 
             		|| !locationManager.isAutoLocate()) {
                 locationGuideTip.show(R.layout.view_live_guide_tip, locationTextView, 4);
             }
         }
        }, delayed ? 500 : 0);
    }


    public void setMirrorHidden(boolean hidden) {
        // Unlike the icon setters there is no null check here, so this must be called only after
        // onViewCreated.
        mirrorButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setBeautyOn(boolean beautyOn) {
        // Calls made before the view exists are ignored; onViewCreated then applies the stored
        // config.
        if (beautyButton != null) {
            beautyButton.setImageResource(beautyOn ? R.drawable.x_preview_beauty_on : R.drawable.x_preview_beauty_off);
        }
    }

    public void setMirrorOn(boolean mirrorOn) {
        if (mirrorButton != null) {
            mirrorButton.setImageResource(mirrorOn ? R.drawable.preview_mirror_on : R.drawable.preview_mirror_off);
        }
    }

    public void setSettingListener(StartLiveSettingListener listener) {
        this.settingListener = listener;
    }

    private void showCateList() {
        // With fewer than two categories no popup opens, because there is nothing to choose
        // between.
        if (cateList.size() >= 2) {
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_popup_list, null);
            // A new popup is built on each open and replaces the previous reference that
            // dismissCateList uses.
            catepopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListView list = (ListView) contentView.findViewById(R.id.poplist);
            final VerticalCateAdapter2 adapter = new VerticalCateAdapter2(getActivity(), cateList);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null entry triggers a full category reload instead of a selection.
                    if (cateList.get(position) != null) {
                        selectedCateId = cateList.get(position).getTag_id();
                        cateTextView.setText(cateList.get(position).getTag_name());
                        // Every entry is unchecked before the chosen one is checked, so exactly
                        // one stays marked.
                        for (int i = 0; i < cateList.size(); i++) {
                            cateList.get(i).setChecked(false);
                        }
                        cateList.get(position).setChecked(true);
                        adapter.notifyDataSetChanged();
                        dismissCateList();
                    } else {
                        ToastUtils.show("数据错误，正在刷新分类数据");
                        dismissCateList();
                        loadCateFromServer();
                    }
                }
            });
            catepopupWindow.showAsDropDown(cateTextView);
        }
    }

    private void dismissCateList() {
        if (catepopupWindow != null) {
            catepopupWindow.dismiss();
        }
    }

    /**
     * Implemented by the host to carry out the actions this screen cannot perform itself.
     */
    public interface StartLiveSettingListener {
        void onCameraSwitch();

        void onMirrorClick();

        void onBeautyClick();

        void onAddCover();

        void onExit();
    }

    /**
     * Called when the cover status is -1; the guard keeps it to one run, and dismissing the cover
     * tip builds and shows the start-live tip anchored to the start button.
     */
    public void showCoverGuide() {
        if (!coverGuideShown) {
            coverGuideShown = true;
            RelativeLayout root = coverView.getTargetView();
            // With no target view nothing is shown, although the guard is already set, so the
            // guide will not be retried.
            if (root != null) {
                coverGuideTip = new GuideTipManager(getActivity(),
                        Util.getString(R.string.please_select_cover), false, false, "live_port_opt_fragment_select_cover");
                coverGuideTip.setOnTipDismiss(new GuideTipManager.OnTipDismiss() {
                    @Override
                    public void onDismiss() {
                        startLiveGuideTip = new GuideTipManager(getActivity(),
                                Util.getString(R.string.text_startLive), false, false, "live_port_opt_fragment_start");
                        startLiveGuideTip.show(R.layout.view_live_start_guide_tip,
                                startLiveButton, 3);
                    }
                });
                coverGuideTip.show(R.layout.view_live_guide_tip, root, 5);
            }
        }
    }

    /**
     * Starts sharing directly without sending the category first; does nothing before
     * onViewCreated has created the share box.
     */
    public void startShare(){
        if (shareFragment != null) {
            MasterLog.f("huaa", "startShare  2222");
            shareFragment.shareNow();
        }
    }
}
