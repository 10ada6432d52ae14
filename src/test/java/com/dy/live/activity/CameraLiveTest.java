package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.TextView;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.activity.livehomepage.LiveHomePageTest;
import com.dy.live.services.CameraRecorderService;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import standin.DanmuServer;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;

/** Job 17: camera live from the home page: the recorder binds its service, goes on air and lists the room's danmu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // BitmapFactory as on a device: an unknown resource gives null
@Config(instrumentedPackages = "live.") // the RTMP push engine's native library is not here: its calls answer 0 (done)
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
    static void onWifi(Application app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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

    /** The recorder's service, bound by goOnAir. */
    private ServiceController<CameraRecorderService> service;

    /**
     * Signs the anchor in, goes from the live home page to the landscape recorder bound to its service, and
     * starts the live (share is tapped first: no share before going live).
     */
    private ActivityController<RecorderCameraLandActivity> goOnAir() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        onWifi(app);
        withCameras();
        SignIn.as("anchor_a", "anchor123");
        LiveHomePageActivity2 home = LiveHomePageTest.openHomePage();
        home.findViewById(R.id.btn_live_land).performClick();
        Intent toRecorder = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderCameraLandActivity.class.getName(), toRecorder.getComponent().getClassName());

        Intent bind = new Intent(app, CameraRecorderService.class);
        service = Robolectric.buildService(CameraRecorderService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, CameraRecorderService.class), service.get().onBind(bind));
        ActivityController<RecorderCameraLandActivity> screen = Robolectric.buildActivity(RecorderCameraLandActivity.class, toRecorder).setup();
        RecorderCameraLandActivity recorder = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue("the recorder is bound to its service", recorder.recorderService == service.get());

        recorder.findViewById(R.id.share_circle).performClick(); // no share before going live
        pause();
        recorder.findViewById(R.id.btnStartLive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Wait.until("the stream is on air", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return service.get().isRecording();
            }
        });
        return screen;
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

        screen.pause().stop().destroy();
        assertTrue("leaving the screen ends the stream", !service.get().isRecording());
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
    public void closingTheLiveSummarisesTheFollowersAndGiftsOfThatLive() {
        final Application app = RuntimeEnvironment.getApplication();
        final RecorderCameraLandActivity recorder = goOnAir().get();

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
        recorder.stopLiveConfirmed();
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
}
