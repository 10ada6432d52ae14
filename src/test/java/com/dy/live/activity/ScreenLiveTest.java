/*
 * Checks screen live from the home page: the screen live button opens RecorderScreenActivity, its
 * start button asks the system for screen capture, and a refused capture leaves
 * ScreenRecorderService not recording. The service is created by hand and its binder registered
 * for the bind Intent before the activity is built, so the recorder's bind reaches this very
 * instance, which the test later asks through isRecording. The main looper is idled after setup
 * and again after the refusal, so the queued connection callback and result handling run before
 * the asserts.
 */
package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.activity.livehomepage.LiveHomePageTest;
import com.dy.live.services.ScreenRecorderService;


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
import org.robolectric.shadows.ShadowActivity;

import plugin.tv.douyu.android.R;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;

/**
 * Job 18: screen live from the home page: the recorder binds ScreenRecorderService and asks the system for screen
 * capture. (A granted capture cannot go on air at target SDK 34 here: MediaProjection wants a callback first.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", instrumentedPackages = "live.") // the RTMP push engine's native library is not here: its calls answer 0 (done)
public class ScreenLiveTest {

    /**
     * JUnit rule supplying the servers the sign-in and home page talk to.
     */
    @Rule
    public StandIns servers = new StandIns();

    @Test
    public void startAsksTheSystemForScreenCaptureAndARefusalStaysOffAir() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Audio permission is granted up front, so the recorder is not stopped by a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraLiveTest.onWifi();
        SignIn.as("anchor_a", "anchor123");
        LiveHomePageActivity2 home = LiveHomePageTest.openHomePage();
        Views.assertOnScreen("the screen live button", home.findViewById(R.id.btn_live_screen));
        home.findViewById(R.id.btn_live_screen).performClick();
        // The click only records the start; this Intent is used below to build the recorder
        // screen.
        Intent toRecorder = shadowOf(home).getNextStartedActivity();
        assertEquals(RecorderScreenActivity.class.getName(), toRecorder.getComponent().getClassName());

        // The service is created, not started, and its onBind binder is registered so Robolectric
        // answers a bindService for this component with it.
        Intent bind = new Intent(app, ScreenRecorderService.class);
        final ServiceController<ScreenRecorderService> service = Robolectric.buildService(ScreenRecorderService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScreenRecorderService.class), service.get().onBind(bind));
        ActivityController<RecorderScreenActivity> screen = Robolectric.buildActivity(RecorderScreenActivity.class, toRecorder).setup();
        RecorderScreenActivity recorder = screen.get();
        // Runs the queued service-connection callback, so the recorder holds the service before
        // start is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        CameraLiveTest.pause();
        Views.assertOnScreen("the start button", recorder.findViewById(R.id.btnStartLive));
        recorder.findViewById(R.id.btnStartLive).performClick();
        // Capture is requested with startActivityForResult; its target must be the system UI
        // package, where the prompt lives.
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals("the system's screen capture request", "com.android.systemui", capture.intent.getComponent().getPackageName());
        // Hands back RESULT_CANCELED with no data, as when the user declines the prompt.
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Asked of the same instance the recorder bound, so this reflects what the recorder did
        // with the refusal.
        assertFalse("a refused capture stays off air", service.get().isRecording());

        // The activity is torn down before the service it bound is destroyed.
        screen.pause().stop().destroy();
        service.destroy();
    }
}
