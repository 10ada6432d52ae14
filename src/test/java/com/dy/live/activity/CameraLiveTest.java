package com.dy.live.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.api.DYApi;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.activity.livehomepage.LiveHomePageTest;
import com.dy.live.services.CameraRecorderService;
import com.dy.live.utils.FileUtil;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.facebook.drawee.view.DraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import live.gl.GLCameraView2;
import live.gl.GLRenderer;
import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import standin.DanmuServer;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.activity.FaceScoreLiveTest;
import tv.douyu.test.Network;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobileLookActivity;

/**
 * Job 17: camera live from the home page: the recorder binds its service, goes on air and lists the room's danmu.
 * A phone-sized window (landscape for the landscape recorder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // BitmapFactory as on a device: an unknown resource gives null
@Config(instrumentedPackages = "live.", // the RTMP push engine's native library is not here: its calls answer 0 (done)
        qualifiers = "w640dp-h360dp")
public class CameraLiveTest {

    @Rule
    public StandIns servers = new StandIns();

    /** The recorder drops clicks that follow one another within half a second of real time. */
    static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The device is on Wi-Fi (on mobile data the recorder first asks about the data plan). */
    static void onWifi() {
        Network.connect(ConnectivityManager.TYPE_WIFI);
    }

    /** The device has a back and a front camera. */
    static void withCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The recorder's service, bound by openRecorder. */
    private ServiceController<CameraRecorderService> service;

    /** The live home page that openRecorder went through. */
    private LiveHomePageActivity2 home;

    /** The recorder that openRecorder opened. */
    private ActivityController<? extends AbstractCameraRecorderActivity> recorder;

    /**
     * The recorder is left as the anchor leaves it (finish, pause/stop/destroy: it ends the live, closes its danmu
     * client and timers and unbinds) and its service, then unbound, ends, before the stand-ins stop: a live left
     * open hears its danmu client fail when the server stops, and that post to the main looper would land in the
     * next test.
     */
    @After
    public void leaveTheLive() {
        if (recorder != null) {
            recorder.get().finish();
            recorder.close();
            service.destroy();
        }
    }

    /** Signs the anchor in and goes from the live home page, by the button given, to the recorder bound to its service. */
    private <T extends AbstractCameraRecorderActivity> ActivityController<T> openRecorder(int button, Class<T> recorderClass) {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        onWifi();
        withCameras();
        SignIn.as("anchor_a", "anchor123");
        home = LiveHomePageTest.openHomePage();
        home.findViewById(button).performClick();
        Intent toRecorder = shadowOf(home).getNextStartedActivity();
        assertEquals(recorderClass.getName(), toRecorder.getComponent().getClassName());

        Intent bind = new Intent(app, CameraRecorderService.class);
        service = Robolectric.buildService(CameraRecorderService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CameraRecorderService.class), service.get().onBind(bind));
        ActivityController<T> screen = Robolectric.buildActivity(recorderClass, toRecorder).setup();
        recorder = screen;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue("the recorder is bound to its service", screen.get().recorderService == service.get());
        return screen;
    }

    /** Opens the landscape recorder and starts the live (share is tapped first: no share before going live). */
    private ActivityController<RecorderCameraLandActivity> goOnAir() {
        ActivityController<RecorderCameraLandActivity> screen = openRecorder(R.id.btn_live_land, RecorderCameraLandActivity.class);
        RecorderCameraLandActivity recorder = screen.get();

        View noShare = recorder.findViewById(R.id.share_circle);
        Views.assertOnScreen("the share switch before going on air", noShare);
        noShare.performClick();
        pause();
        View start = recorder.findViewById(R.id.btnStartLive);
        Views.assertOnScreen("the start button", start);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Wait.until("the stream is on air", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.get().isRecording();
            }
        });
        return screen;
    }

    /**
     * The recorder's danmu client sends a keep-alive every 45 seconds: one is sent now, and the room's
     * popularity in its answer (the stand-in counts the clients in the room: the recorder) shows on the live screen.
     */
    private void keepAliveShowsTheCount(final AbstractCameraRecorderActivity recorder) {
        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));
        DanmukuClient.getInstance(RuntimeEnvironment.getApplication()).sendRawMessage(
                MessagePack.pack("type", "keeplive", "tick", String.valueOf(System.currentTimeMillis() / 1000)));
        final TextView count = (TextView) recorder.findViewById(R.id.txtLiveCount);
        Wait.until("the popularity from the keep-alive answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(count.getText().toString());
            }
        });
        Views.assertOnScreen("the popularity count", count);
    }

    @Test
    public void theKeepAliveAnswerShowsThePopularityOnTheLandscapeLive() {
        keepAliveShowsTheCount(goOnAir().get());
    }

    /** Opens the portrait recorder and starts the live once the server has given the room's cover and category. */
    private RecorderCameraPortraitActivity goOnAirPortrait() {
        RecorderCameraPortraitActivity recorder = openRecorder(R.id.btn_live_port, RecorderCameraPortraitActivity.class).get();
        // the start asks for a cover and a category until the server's answers give them
        final DraweeView cover = (DraweeView) ((ViewGroup) recorder.findViewById(R.id.room_cover_view)).getChildAt(0);
        final TextView category = (TextView) recorder.findViewById(R.id.frg_btn_vertical_cate);
        Wait.until("the room's cover and category", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cover.hasController() && !"选择分类".equals(category.getText().toString());
            }
        });
        recorder.findViewById(R.id.share_circle).performClick();
        pause();
        final View options = recorder.findViewById(R.id.frg_startLiveSetting);
        recorder.findViewById(R.id.frg_btnStartLive).performClick();
        Wait.until("the category is set and the options give way to the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !options.isShown();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Wait.until("the stream is on air", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.get().isRecording();
            }
        });
        return recorder;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theKeepAliveAnswerShowsThePopularityOnThePortraitLive() {
        keepAliveShowsTheCount(goOnAirPortrait());
    }

    /** The device's geocoder: every place is in Nanjing. */
    @Implements(Geocoder.class)
    public static class NanjingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address nanjing = new Address(Locale.CHINA);
            nanjing.setLocality("南京");
            return Collections.singletonList(nanjing);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp", shadows = NanjingGeocoder.class)
    public void thePortraitLivesPositionPlacesTheRoomInTheViewersNearby() {
        // anchor_a goes on air in Nanjing: the recorder reports the fix and its city, and room 2001 stands there
        FaceScoreLiveTest.at(32.0603, 118.7969);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        goOnAirPortrait();
        final JSONObject room = servers.api.getStore().room("2001");
        Wait.until("the anchor's position on the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "32.0603".equals(room.getString("latitude"));
            }
        });
        // a live room with no position (2006's taken from its data) is near no one
        servers.api.getStore().room("2006").remove("latitude");
        servers.api.getStore().room("2006").remove("longitude");
        // a viewer by the West Lake in Hangzhou finds it 237 km away in 附近
        FaceScoreLiveTest.at(30.2590, 120.1300);
        final View rooms = FaceScoreLiveTest.openNearby().get().findViewById(R.id.recycler_view);
        Wait.until("the Nanjing room in 附近", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                return Collections.indexOfSubList(Views.shown(rooms), Arrays.asList("237.08km", "南京", "阿杰解说")) >= 0;
            }
        });
        assertFalse("the room with no position", Views.shown(rooms).contains("小雨弹唱"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCoverSentFromThePortraitStartIsShownAgainAndInTheViewersFaceScoreList() throws Exception {
        // on the start screen the anchor taps the cover, picks a picture and crops it
        RecorderCameraPortraitActivity start = openRecorder(R.id.btn_live_port, RecorderCameraPortraitActivity.class).get();
        ((ViewGroup) start.findViewById(R.id.room_cover_view)).getChildAt(0).performClick();
        start.findViewById(R.id.gallery_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/photo.png")));
        ShadowActivity.IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
        Bitmap picture = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFE91E63);
        try (OutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(start).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Wait.until("封面上传成功", () -> "封面上传成功".equals(ShadowToast.getTextOfLatestToast()));
        byte[] sent = Files.readAllBytes(new File(FileUtil.getImageCacheDir(start), "10002_upload_big.jpg").toPath());

        // the start screen opened again loads the cover the server answers: the picture sent
        leaveTheLive();
        goOnAirPortrait();
        String cover = UserRoomInfoManager.getInstance().getCoverUrl();
        assertArrayEquals(sent, new OkHttpClient().newCall(new Request.Builder().url(cover).build()).execute().body().bytes());
        // and the room, on air, is in the viewers' 颜值 with that cover
        MobileLookActivity look = Robolectric.buildActivity(MobileLookActivity.class).setup().get();
        final GridView rooms = ((PullToRefreshGridView) look.findViewById(R.id.main)).getRefreshableView();
        Wait.until("room 2001 in 颜值 with the cover sent", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (int i = 0; i < rooms.getCount(); i++) {
                LiveBean room = (LiveBean) rooms.getItemAtPosition(i);
                if ("2001".equals(room.getId()) && cover.equals(room.getVertical_src())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The user pays gift gid in room 2001, as the player's gift panel does. */
    private void gives(String user, String gid) {
        String token = servers.api.getStore().login(servers.api.getStore().userByName(user)).getString("token");
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/gift", "token=" + token + "&gid=" + gid + "&did=10002&rid=2001"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePortraitBigGiftsCaptionReadsWholeUnderThreeGiftBannersAndANoblesEntryBanner() {
        RecorderCameraPortraitActivity recorder = goOnAirPortrait();
        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));
        // frames run only as the test moves the clock, a step at a time: the 飞机's caption shows for its 2-second flight
        ShadowChoreographer.setPaused(true);
        // three gift banners (the viewer's 赞 and 飞机, anchor_b's 赞); the 飞机 is a big gift with a caption
        gives("viewer", "192");
        gives("viewer", "193");
        gives("anchor_b", "192");
        // and a noble enters: the entry banner under the gift banners
        servers.danmu.broadcast("2001", DanmuServer.map("type", "uenter", "rid", "2001", "uid", "10001",
                "nickName", "小鱼观众", "level", "1",
                "el", MessagePack.packList(Collections.singletonList(MessagePack.pack("eid", "1500000006", "etp", "2")))));
        final ViewGroup gifts = (ViewGroup) recorder.findViewById(R.id.bannerLayout);
        final ViewGroup entry = (ViewGroup) recorder.findViewById(R.id.sixBannerLayout);
        View caption = recorder.findViewById(R.id.gift_effect_view);
        final TextView name = (TextView) caption.findViewById(R.id.name);
        final TextView content = (TextView) caption.findViewById(R.id.content);
        Wait.until("three gift banners, the entry banner and the 飞机's caption", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                return gifts.getChildCount() == 3 && entry.getChildCount() == 1 && "送出飞机".equals(content.getText().toString());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); // a frame lays the caption out
        int[] entryAt = new int[2];
        entry.getLocationInWindow(entryAt);
        for (TextView line : new TextView[]{name, content}) {
            Views.assertOnScreen("the caption's " + line.getText(), line);
            int[] at = new int[2];
            line.getLocationInWindow(at);
            assertTrue("the caption's " + line.getText() + " lies below the entry banner",
                    at[1] >= entryAt[1] + entry.getHeight());
        }
    }

    @Test
    public void landscapeLiveGoesOnAirAndShowsTheRoomsDanmu() {
        ActivityController<RecorderCameraLandActivity> screen = goOnAir();
        RecorderCameraLandActivity recorder = screen.get();

        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));
        servers.viewerSays("2001", "主播晚上好");
        final RecorderCameraLandActivity live = recorder;
        Wait.until("the viewer's danmu is in the recorder's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (LiveToolDanmuBean bean : live.danmuList) {
                    if (bean != null && "主播晚上好".equals(bean.getContent()) && "viewer".equals(bean.getFromName())) {
                        return true;
                    }
                }
                return false;
            }
        });

        // the beauty button opens its panel over the preview, and its confirm closes it
        pause();
        View beauty = recorder.findViewById(R.id.btnBeautyMode);
        Views.assertOnScreen("the beauty button", beauty);
        beauty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Views.assertOnScreen("the beauty panel's smoothing slider", recorder.findViewById(R.id.seekBarBeautyR));
        View confirm = recorder.findViewById(R.id.btnBeautyOk);
        Views.assertOnScreen("the beauty panel's confirm", confirm);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the confirm closes the beauty panel", confirm.isShown());
        Views.assertOnScreen("the beauty button after the panel", beauty);

        screen.pause().stop().destroy();
        assertTrue("leaving the screen ends the stream", !service.get().isRecording());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void closingTheCameraScreenBeforeGoingOnAirClosesTheBroadcasterScreensOnly() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        RecorderCameraPortraitActivity recorder = openRecorder(R.id.btn_live_port, RecorderCameraPortraitActivity.class).get();
        View close = recorder.findViewById(R.id.btn_exit);
        Views.assertOnScreen("the close button before going on air", close);
        close.performClick();
        assertTrue("the camera screen closes", recorder.isFinishing());
        assertTrue("the live home page closes", home.isFinishing());
        assertFalse("the viewer's main screen stays", main.isFinishing());
    }

    @Test
    public void aViewersGiftPaidThroughTheApiIsListedOnTheLiveScreen() {
        final RecorderCameraLandActivity recorder = goOnAir().get();
        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));

        // the viewer pays a 赞 (gift 192) in room 2001, as the player's gift panel does
        final String viewer = servers.api.getStore().userByName("viewer").getString("nickname");
        String token = servers.api.getStore().login(servers.api.getStore().userByName("viewer")).getString("token");
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/gift", "token=" + token + "&gid=192&did=10002&rid=2001"));
        Wait.until("the viewer's gift is in the recorder's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (LiveToolDanmuBean bean : recorder.danmuList) {
                    if (bean != null && "192".equals(bean.getGiftID()) && viewer.equals(bean.getFromName())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void theLandscapeRankListsTheRoomsGivers() {
        // the viewer gives room 2001 a 赞 before the live: the rank the recorder gets on joining lists the viewer
        String token = servers.api.getStore().login(servers.api.getStore().userByName("viewer")).getString("token");
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/gift", "token=" + token + "&gid=192&did=10002&rid=2001"));
        RecorderCameraLandActivity recorder = goOnAir().get();
        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        pause();
        recorder.findViewById(R.id.btn_tuhao_list).performClick();
        final Dialog rank = ShadowDialog.getLatestDialog();
        Wait.until("the rank lists a row", Views.shows(rank.getWindow().getDecorView(), "贡献  1"));
        Views.assertOnScreen("the first giver's row", rank.findViewById(R.id.user_devote));
    }

    @Test
    public void closingTheLiveSummarisesTheFollowersAndGiftsOfThatLive() {
        final Application app = RuntimeEnvironment.getApplication();
        final RecorderCameraLandActivity recorder = goOnAir().get();
        // the live starts with the server's answer: the recorder counts it from then and joins the room's danmu
        Wait.until("the recorder joins the danmu of room 2001", servers.joined("2001"));

        // meanwhile anchor_b, watching from another phone, follows room 2001 and sends it a plane (gift 193)
        String token = servers.api.getStore().login(servers.api.getStore().userByName("anchor_b")).getString("token");
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/follow/add/2001", "token=" + token));
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/gift", "token=" + token + "&gid=193&did=10002&rid=2001"));
        // and a viewer gives it fish balls over the danmu
        final boolean[] donor = new boolean[2]; // logged in, fish balls given
        DanmukuClient fishFan = new DanmukuClient(app);
        fishFan.setDanmuListener((DanmuListener) Proxy.newProxyInstance(DanmuListener.class.getClassLoader(),
                new Class[]{DanmuListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onRoomInfo") && Integer.valueOf(0).equals(args[0])) {
                            donor[0] = true;
                        } else if (method.getName().equals("onYuwan")) {
                            donor[1] = true;
                        }
                        return null;
                    }
                }));
        fishFan.setParameters(1, 0, 100, new String[]{"device-fishfan", "fishfan", "", "2001", "", "", "", "", ""});
        fishFan.connect(app, "127.0.0.1", servers.danmu.getPort(), System.currentTimeMillis() / 1000);
        Wait.until("the fish fan in room 2001", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return donor[0];
            }
        });
        fishFan.sendYuwan("2001");
        Wait.until("the fish balls given", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return donor[1];
            }
        });
        fishFan.disconnect();

        // a live of two minutes: a shorter one gets no summary data
        recorder.liveStartTime = System.currentTimeMillis() - 2 * 60 * 1000;
        pause();
        View exit = recorder.findViewById(R.id.btn_exit);
        Views.assertOnScreen("the close button on air", exit);
        exit.performClick();
        DialogFragment ask = (DialogFragment) recorder.getFragmentManager().findFragmentByTag("fragment_dialog");
        assertEquals("取消", ((TextView) ask.getDialog().findViewById(R.id.cancel_button)).getText().toString());
        TextView confirm = (TextView) ask.getDialog().findViewById(R.id.confirm_button);
        assertEquals("确定", confirm.getText().toString());
        Views.assertOnScreen("the stop dialog's confirm button", confirm);
        confirm.performClick();
        Wait.until("the summary with the live's data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(recorder).peekNextStartedActivity();
                return next != null && next.getSerializableExtra("feedbackBean") != null;
            }
        });
        Intent toSummary = shadowOf(recorder).getNextStartedActivity();
        assertEquals(LiveSummaryActivity3.class.getName(), toSummary.getComponent().getClassName());
        LiveFeedbackBean summary = (LiveFeedbackBean) toSummary.getSerializableExtra("feedbackBean");
        assertEquals("1", summary.getNewFollower());
        assertEquals("1", summary.getGiftNum());
        assertEquals(String.valueOf(DanmuServer.DONATION), summary.getNewFish());
        // the plane's price (gifts.json pc 100, in hundredths of a shark fin)
        assertEquals("1", summary.getNewShark());
        toSummary.removeExtra("getSummaryDataError");
        LiveSummaryActivity3 screen = Robolectric.buildActivity(LiveSummaryActivity3.class, toSummary).setup().get();
        assertEquals("1", ((TextView) screen.findViewById(R.id.live_end_new_follower)).getText().toString());
    }

    @Test
    public void closingTheLiveOpensTheSummaryWhenTheServerGivesNoSummaryData() throws Exception {
        final RecorderCameraLandActivity recorder = goOnAir().get();
        // the server answers the summary request with success but no data
        Field apiField = DYApiManager.class.getDeclaredField("api");
        apiField.setAccessible(true);
        final Object api = apiField.get(DYApiManager.getInstance());
        apiField.set(DYApiManager.getInstance(), Proxy.newProxyInstance(DYApi.class.getClassLoader(), new Class[]{DYApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("fetchLiveFeedback")) {
                        ((HttpCallback<?>) args[0]).handleResponse("{\"error\":0,\"data\":null}");
                        return null;
                    }
                    return method.invoke(api, args);
                }));
        try {
            recorder.liveStartTime = System.currentTimeMillis() - 2 * 60 * 1000;
            pause();
            recorder.findViewById(R.id.btn_exit).performClick();
            DialogFragment ask = (DialogFragment) recorder.getFragmentManager().findFragmentByTag("fragment_dialog");
            ask.getDialog().findViewById(R.id.confirm_button).performClick();
            Intent toSummary = shadowOf(recorder).getNextStartedActivity();
            assertEquals(LiveSummaryActivity3.class.getName(), toSummary == null ? null : toSummary.getComponent().getClassName());
            assertTrue("the summary data shows as not got", toSummary.getBooleanExtra("getSummaryDataError", false));
            assertTrue("the live screen closes", recorder.isFinishing());
        } finally {
            apiField.set(DYApiManager.getInstance(), api);
        }
    }

    /** The GL camera view hands its GL thread a renderer, whose surface callbacks that thread calls once it has a surface. */
    @Test
    public void theGlCameraViewGivesItsGlThreadARenderer() {
        GLCameraView2 view = new GLCameraView2(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        assertTrue(ReflectionHelpers.getField(view, "mRenderer") instanceof GLRenderer);
    }

    /** A GL camera view inflated from a layout starts its preview once its surface is there. */
    @Test
    public void aGlCameraViewFromALayoutStartsItsPreview() {
        withCameras();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLCameraView2 view = new GLCameraView2(activity, Robolectric.buildAttributeSet().build());
        ReflectionHelpers.callInstanceMethod(view, "markSurfaceCreated"); // what the renderer's MSG_RESUME does
        view.startCamera();
        assertTrue(view.isPreviewing());
    }
}
