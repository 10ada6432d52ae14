/*
 * Robolectric tests that drive the settings, feedback, report and user-info screens through their
 * views, then check what Config keeps or what the API server from the servers rule has stored.
 * Before each test, setUp grants permissions, signs out and clears the Config singleton, so every
 * test starts signed out and reads its settings afresh. The same newProcess call mid-test acts as
 * a restart. Taps go through performClick on views first asserted to be on screen. Asynchronous
 * work is advanced by idling the main looper or awaited with Wait.until, and assertions read
 * toasts, started intents and the server's store.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.Config;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.test.Network;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.view.SettingToggleLayout;

/** Job 12: the settings screen keeps its switches, and feedback reaches the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {

    /**
     * Tests read servers.api.getStore() to see the feedback, reports and user records the app
     * sent.
     */
    @Rule
    public StandIns servers = new StandIns();

    /**
     * Set in setUp from Permissions.grantAll; used to build intents and to get Config.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no sign-in or cached Config from an earlier test carries
        // over.
        app = Permissions.grantAll();
        SignIn.out();
        newProcess();
    }

    /** The settings singleton lives as long as the process: drop it, as a restart of the app does. */
    private static void newProcess() throws Exception {
        // getDeclaredField fails with NoSuchFieldException if Config has no field named instance.
        // set(null, null) works only because the field is static; the next Config.getInstance call
        // then has to build a new object.
        Field instance = Config.class.getDeclaredField("instance");
        // Lets the reflective write go through even though the field is not public.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The settings screen as the "more" tab opens it. */
    private ActivityController<SetupActivity> settings() {
        // ActivityController.setup() drives create, start, postCreate, resume and visible, so the
        // returned screen is laid out and ready for taps.
        return Robolectric.buildActivity(SetupActivity.class, new Intent(app, SetupActivity.class)).setup();
    }

    /** The feedback row, scrolled up to where a tap reaches it: the settings are longer than the window. */
    private static View feedbackRow(SetupActivity setup) {
        // Runs the pending main-looper work first, so the row has a width and height before its
        // rectangle is built.
        shadowOf(Looper.getMainLooper()).idle();
        View row = setup.findViewById(R.id.setting_feedback);
        // The rectangle is in the row's own coordinates. Passing true asks the scrolling parents
        // to jump without animation, so the on-screen assertion below sees the final position.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        Views.assertOnScreen("feedback", row);
        return row;
    }

    /** The screens drop a click that comes within 500 ms (wall clock) of the one before. */
    private static void pastTheFastClickWindow() throws InterruptedException {
        // 600 ms is 100 ms past the window. A real sleep is used because the window is measured on
        // the wall clock, which idling the looper does not move.
        Thread.sleep(600);
    }

    @Test
    public void switchesSurviveARestartAndFeedbackIsKeptByTheServer() throws Exception {
        ActivityController<SetupActivity> controller = settings();
        SetupActivity setup = controller.get();
        SettingToggleLayout hardDecode = (SettingToggleLayout) setup.findViewById(R.id.hard_decode_layout);
        // Records the starting state instead of assuming a default, so the check after the restart
        // expects the flip whatever the initial value was.
        boolean wasHardDecode = hardDecode.isChecked();
        Views.assertOnScreen("hard decoding", hardDecode);
        hardDecode.performClick();
        Views.assertOnScreen("the sleep timer switch", setup.suspendBtn);
        setup.suspendBtn.performClick();
        // Takes the screen through pause, stop and destroy before the singleton is dropped, as a
        // real exit would.
        controller.pause().stop().destroy();

        newProcess();
        SetupActivity again = settings().get();
        // Read from a newly built screen over a new Config, so this passes only if the toggle was
        // persisted.
        assertEquals(!wasHardDecode, ((SettingToggleLayout) again.findViewById(R.id.hard_decode_layout)).isChecked());
        assertTrue("the sleep timer is on", Config.getInstance(app).isSuspendOn());

        // Sign-in comes after the restart, so the feedback row opens the form instead of the
        // sign-in toast that the last test checks for.
        SignIn.as("viewer", "viewer123");
        // The hard-decode and sleep-timer taps above fall within the fast-click window, so the
        // wait keeps the feedback tap from being dropped.
        pastTheFastClickWindow();
        feedbackRow(again).performClick();
        // Robolectric records a started activity but does not launch it, so the feedback screen is
        // built by hand from this intent.
        Intent toFeedback = shadowOf(again).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), toFeedback.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, toFeedback).setup().get();
        ((TextView) feedback.findViewById(R.id.edit_suggest)).setText("弹幕太快了");
        ((TextView) feedback.findViewById(R.id.edit_qq)).setText("10001");
        feedback.findViewById(R.id.commit).performClick();
        // Advances the paused looper clock by 3 s so delayed posts run; Wait.until then polls
        // until the server's answer has closed the form.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Wait.until("the feedback is sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one record, so a submit that was sent twice also fails.
        assertEquals(1, servers.api.getStore().feedback.size());
        String kept = ((JSONObject) servers.api.getStore().feedback.get(0)).getString("content");
        // The stored content starts with the typed text and ends with "QQ:10001", so both fields
        // are joined into one string. The message is the stored string, so a failure shows it.
        assertTrue(kept, kept.startsWith("弹幕太快了") && kept.endsWith("QQ:10001"));
    }

    @Test
    public void turningOffMobileUploadsOnAMobileNetworkPausesTheUploadUnderWay() throws Exception {
        // Both upload switches are on and the network is mobile, so the task is expected to start.
        AppConfig.getInstance().setUploadVideoSwitch("1");
        Config.getInstance(app).setEnableUploadMobileNetwork(true);
        Network.connect(ConnectivityManager.TYPE_MOBILE);
        // a storage server that has not answered yet keeps the upload under way
        try (ServerSocket storage = new ServerSocket(0)) {
            File video = File.createTempFile("video", ".mp4");
            // 4096 zero bytes give the upload a non-empty body.
            Files.write(video.toPath(), new byte[4096]);
            WCSUploadTask task = new WCSUploadTask();
            task.setFile(video);
            task.setUploadToken("ut1");
            task.setServerUrl("http://127.0.0.1:" + storage.getLocalPort() + "/upload/video");
            VideoUploadService.startTaskIfAllowed(app, task, true);
            Wait.until("the upload is under way", () -> task.getStatus() == WCSUploadTask.STATUS_UPLOADING);

            // The settings screen is opened only after the upload has started, and it shows the
            // mobile-upload switch checked because it was enabled above.
            SettingToggleLayout mobileUpload = (SettingToggleLayout) settings().get().findViewById(R.id.network_upload_layout);
            assertTrue(mobileUpload.isChecked());
            mobileUpload.performClick();
            // Checked right after the click with no looper idle, so the pause has to happen within
            // the click handling itself.
            assertEquals(WCSUploadTask.STATUS_PAUSED, task.getStatus());
        }
    }

    @Test
    public void aRoomReportWithItsScreenshotIsKeptByTheServer() throws Exception {
        SignIn.as("viewer", "viewer123");
        // as the room's info page opens it
        Intent intent = new Intent(app, ReportActivity.class);
        // The room id and dot type are passed as the extras the info page uses.
        intent.putExtra("room_id", "2001");
        intent.putExtra("dot_type", 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((TextView) report.findViewById(R.id.report_text)).setText("直播内容违规");
        ((TextView) report.findViewById(R.id.report_qq)).setText("10001");
        ((TextView) report.findViewById(R.id.report_verify)).setText("abcd");
        Views.assertOnScreen("send", report.findViewById(R.id.btn_right));
        report.findViewById(R.id.btn_right).performClick();
        // The first send has no picture, so it is refused with this toast and nothing reaches the
        // server.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.report_pic).performClick();
        // getNextStartedActivityForResult returns both the intent and its request code; the code
        // is reused by receiveResult below.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A 400×300 PNG is registered with the shadow content resolver under the picked URI, so
        // the screen can open a real image stream when it reads the picture.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult matches the pick intent to its recorded request code and delivers
        // RESULT_OK with the URI to onActivityResult.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        report.findViewById(R.id.btn_right).performClick();
        Wait.until("the report is sent", report::isFinishing);
        assertEquals(1, servers.api.getStore().reports.size());
        JSONObject kept = (JSONObject) servers.api.getStore().reports.get(0);
        assertEquals("2001", kept.getString("room_id"));
        assertEquals("直播内容违规", kept.getString("reason"));
        // The server marks that a screenshot came with the report.
        assertTrue("the screenshot is uploaded", kept.getBooleanValue("screenshot"));
    }

    @Test
    public void theChosenCityBecomesTheUsersLocation() throws Exception {
        SignIn.as("viewer", "viewer123");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();
        // Waits out the fast-click window before the first tap on this screen.
        pastTheFastClickWindow();
        info.findViewById(R.id.location_btn).performClick();
        ShadowActivity.IntentForResult toLocation = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectLocationActivity.class.getName(), toLocation.intent.getComponent().getClassName());
        ActivityController<SelectLocationActivity> choose = Robolectric.buildActivity(SelectLocationActivity.class, toLocation.intent).setup().visible();
        SelectLocationActivity location = choose.get();
        // Province first, then city: the second tap is expected to finish the chooser with a
        // result.
        clickRow(location, "广东");
        clickRow(location, "深圳");
        assertTrue(location.isFinishing());

        // Hands the chooser's result code and intent back to the info screen, as the framework
        // would.
        shadowOf(info).receiveResult(toLocation.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        Wait.until("the location is saved", () -> "广东 深圳".equals(((TextView) info.findViewById(R.id.location_btn)).getText().toString()));
        // The server keeps the choice as the string "3,2", not the names shown on the button.
        assertEquals("3,2", servers.api.getStore().user("10001").getString("location"));
    }

    /** Clicks the row of the location list that shows this name. */
    private static void clickRow(SelectLocationActivity location, String name) {
        // Runs the posted adapter updates so the list has its current data before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) location.findViewById(R.id.city_recyclerview);
        // The list is measured and laid out by hand at exactly 480×2000. Without this it has no
        // children, and only rows that fit in those 2000 px can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.name_textview);
            // Rows without a name_textview are skipped instead of failing the cast.
            if (text != null && name.equals(text.getText().toString())) {
                row.performClick();
                // Runs work the click posted, such as loading the next level or finishing, before
                // the caller checks it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void feedbackNeedsASignedInUserAndSomeText() throws Exception {
        // setUp has signed out, so the feedback row must refuse to open the form.
        SetupActivity setup = settings().get();
        pastTheFastClickWindow();
        feedbackRow(setup).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the toast is the whole response.
        assertNull(shadowOf(setup).getNextStartedActivity());

        SignIn.as("viewer", "viewer123");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class)).setup().get();
        // Commits the empty form.
        feedback.findViewById(R.id.commit).performClick();
        // the notice slides in over the form's top
        assertTrue(Views.shown(feedback.findViewById(R.id.notify_feedback)).contains("您没有填写意见"));
        // Even after 3 s of looper time the form stays open and the server has no feedback, so the
        // notice did not come with a delayed send or close.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(feedback.isFinishing());
        assertEquals(0, servers.api.getStore().feedback.size());
    }
}
