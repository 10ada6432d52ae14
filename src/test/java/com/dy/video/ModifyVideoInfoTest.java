/*
 * Follows an anchor's videos from the editing screens to the API. Title edits are read back
 * through released, which fetches the released list, and a saved replay must appear under review
 * in my videos without being released. A recording confirmed in the cutter reaches the upload
 * screen with its range, a recording is registered only once, and publishing leaves my videos over
 * the main screen. Helpers chain: myVideos prepares the device and binds the transcoder,
 * recordAndPublish drives recorder, cutter and upload, and the fields transcoder, recorder and
 * upload are set by them for the tests to inspect afterwards. pause waits past the publish
 * button's click guard before each publish.
 */
package com.dy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.chinanetcenter.wcs.android.upload.WCSUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.dy.live.utils.FileUtil;
import com.dy.vod.cutter.VodCutterActivity;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.test.Network;
import tv.douyu.test.Permissions;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;

/** Job 21: the anchor edits one of his released videos; the new title is read back from the API. A recorded video goes from the cutter to the upload screen; recorded from my videos, it lies in the video folder, is registered once and leaves my videos over the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ModifyVideoInfoTest {

    /**
     * JUnit rule holding the API and its store that the tests query and post to.
     */
    @Rule
    public StandIns servers = new StandIns();

    /** The anchor's released video of that hash, as the "my videos" list loads it. */
    private static MyVideoReleaseBean released(final String hashId) {
        // One-element arrays let the anonymous callback write results that this method reads after
        // the wait.
        final MyVideoReleaseBean[] found = new MyVideoReleaseBean[1];
        final boolean[] answered = new boolean[1];
        APIHelper.getInstance().getReleasedVideoList(0, new DefaultCallback<MyVideoReleaseModel>() {
            @Override
            public void onSuccess(MyVideoReleaseModel model) {
                // A missing hash leaves found[0] null; with duplicate hashes the last match wins.
                for (MyVideoReleaseBean bean : model.getList()) {
                    if (hashId.equals(bean.getHashId())) {
                        found[0] = bean;
                    }
                }
                // Set only after the scan, so the wait below cannot finish before found[0] is
                // settled.
                answered[0] = true;
            }
        });
        Wait.until("the released videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answered[0];
            }
        });
        return found[0];
    }

    private static void pause() {
        try {
            Thread.sleep(600); // the publish button drops a click within half a second of the last
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs whatever the main thread queued meanwhile, such as the debounce timer's work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until screen starts its next screen, and returns the Intent it started it with. */
    private static Intent started(final Activity screen, String what) {
        final Intent[] next = new Intent[1];
        Wait.until(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent from the queue, so a later call sees
                // only screens started after it.
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void editedTitleIsSavedAndTooLongTitleIsRefused() {
        SignIn.as("anchor_a", "anchor123");
        // Read through the API before editing, so the test knows the starting title.
        MyVideoReleaseBean video = released("v3001");
        assertEquals("王者荣耀 五杀集锦", video.getTitle());

        // A bare activity hosts the edit menu, so the edit screen's start is recorded on it.
        Activity myVideos = Robolectric.buildActivity(Activity.class).setup().get();
        VideoReleaseEditerDialog menu = new VideoReleaseEditerDialog(myVideos);
        menu.setVideoBean(video);
        menu.show();
        Views.assertOnScreen("edit", menu.findViewById(R.id.video_editer_edit));
        menu.findViewById(R.id.video_editer_edit).performClick();
        Intent toEdit = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(ModifyVideoInfoActivity.class.getName(), toEdit.getComponent().getClassName());

        ModifyVideoInfoActivity editor = Robolectric.buildActivity(ModifyVideoInfoActivity.class, toEdit).setup().get();
        EditText title = (EditText) editor.findViewById(R.id.v_edit_title);
        assertEquals("王者荣耀 五杀集锦", title.getText().toString());

        // Thirty characters plus one more makes 31, one over the 30-character limit the toast
        // names.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        pause();
        Views.assertOnScreen("publish", editor.findViewById(R.id.action_bar_right));
        editor.findViewById(R.id.action_bar_right).performClick();
        assertEquals("标题最多30字", ShadowToast.getTextOfLatestToast());
        // The refused title must not have reached the API.
        assertEquals("王者荣耀 五杀集锦", released("v3001").getTitle());

        title.setText("五杀集锦 第二期");
        pause();
        editor.findViewById(R.id.action_bar_right).performClick();
        // The save is asynchronous, so this waits for the return to my videos instead of checking
        // at once.
        Intent next = started(editor, "back to my videos");
        assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("五杀集锦 第二期", released("v3001").getTitle());
        // started already consumed the my-videos Intent, so null here means nothing else was
        // started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aReplaySavedAsAVideoWaitsUnderReviewInMyVideosUnreleasedTab() throws Exception {
        SignIn.as("anchor_a", "anchor123");
        assertNull(released("r2001"));
        // the live's replay "r2001", as the summary screen opens the replay form
        Intent toReplay = new Intent(RuntimeEnvironment.getApplication(), ReplayVideoInfoActivity.class)
                .putExtra("v_id", "r2001").putExtra("v_roomname", "王者上分局 今晚冲榜").putExtra("v_show_id", "s1");
        ReplayVideoInfoActivity replay = Robolectric.buildActivity(ReplayVideoInfoActivity.class, toReplay).setup().get();
        // the cropped cover, where the crop leaves it
        File cover = new File(FileUtil.getImageCacheDir(replay), UserInfoManger.getInstance().getUid() + "edit2.jpg");
        cover.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A 64 by 36 blank bitmap written as JPEG at quality 90 gives the form a real image
            // file.
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        replay.onActivityResult(3, Activity.RESULT_OK, new Intent());
        // Delivers category 1 and sub-category 11 with its name as the result for request code
        // 256, as the form expects before publishing.
        replay.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("cate1id", "1").putExtra("cate2id", "11")
                .putExtra("cate2name", "王者荣耀"));
        ((EditText) replay.findViewById(R.id.v_edit_title)).setText("冲榜之夜 回放");
        pause();
        Views.assertOnScreen("publish", replay.findViewById(R.id.action_bar_right));
        replay.findViewById(R.id.action_bar_right).performClick();
        // A final copy for the anonymous class below.
        final ReplayVideoInfoActivity r = replay;
        Wait.until("back to my videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(r).peekNextStartedActivity();
                return next != null && MyVideoActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // my videos open at 未发布 (binding the transcoding service), where the replay waits under review
        bindTranscoder(RuntimeEnvironment.getApplication());
        final MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        final View root = mine.getWindow().getDecorView();
        Wait.until("the replay under review", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Passes only when the title is shown, "审核中" appears on screen and the second tab
                // title reads "未发布 1", one unreleased entry.
                return Views.shows(root, "冲榜之夜 回放").call() && Views.shown(root).contains("审核中")
                        && "未发布 1".equals(mine.pagerAdapter.getTitles()[1]);
            }
        });
        assertNull(released("r2001"));
    }

    @Test
    public void aRecordedVideoCutAndConfirmedIsPublishedWithItsRange() throws Exception {
        SignIn.as("anchor_a", "anchor123");
        Network.connect(ConnectivityManager.TYPE_WIFI);
        // a six-minute recording, as the recorder hands it to the cutter
        File video = File.createTempFile("record", ".mp4");
        // The recording lasts 360000 ms, six minutes, and has a frame at time 1 so the cutter can
        // show a picture.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "360000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        Intent toCut = new Intent(RuntimeEnvironment.getApplication(), VodCutterActivity.class).putExtra("fromRecorder", true)
                .putExtra("fromType", "recorded").putExtra("input_duration", 360000).putExtra("input_path", video.getPath());
        VodCutterActivity cutter = Robolectric.buildActivity(VodCutterActivity.class, toCut).setup().get();
        // Confirming without moving the handles takes the cutter's default range.
        cutter.findViewById(R.id.cutter_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        Intent toUpload = shadowOf(cutter).getNextStartedActivity();
        assertEquals(UploadVideoInfoActivityRecorded.class.getName(), toUpload.getComponent().getClassName());
        // Exactly one screen is started by the cutter.
        assertNull(shadowOf(cutter).getNextStartedActivity());

        UploadVideoInfoActivity upload = Robolectric.buildActivity(UploadVideoInfoActivityRecorded.class, toUpload).setup().get();
        upload.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("cate1id", "1").putExtra("cate2id", "11")
                .putExtra("cate2name", "王者荣耀"));
        ((EditText) upload.findViewById(R.id.v_edit_title)).setText("五杀录像");
        pause();
        Views.assertOnScreen("publish", upload.findViewById(R.id.action_bar_right));
        upload.findViewById(R.id.action_bar_right).performClick();
        Intent next = started(upload, "on to my videos");
        assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
        TranscodingBean cut = (TranscodingBean) next.getSerializableExtra("transcodingBean");
        assertEquals(video.getPath(), cut.getOriginPath());
        assertEquals(0, cut.getMinValue());
        // 5 * 60 * 1000 is 300000 ms, so the default range on a 360000 ms recording stops at five
        // minutes rather than the whole six.
        assertEquals(5 * 60 * 1000, cut.getMaxValue());
        assertEquals("五杀录像", cut.getUpLoadVideoInfoBean().getVideo_title());
        // The uploaded video is marked short, as 1.
        assertEquals(1, cut.getUpLoadVideoInfoBean().getIsShort());
    }

    /**
     * Set by bindTranscoder, so tests can drive the service's onStartCommand by hand.
     */
    private VideoTransCodeService transcoder;
    /**
     * Set by recordAndPublish and the abandon test, then checked after the flow ends.
     */
    private DYVideoRecorderActivity recorder;
    private UploadVideoInfoActivity upload;

    /** Signs the anchor in on wifi, with storage to spare and video uploads switched on, and opens my videos as the user tab does. */
    private MyVideoActivity myVideos() throws Exception {
        Application app = Permissions.grantAll();
        SignIn.as("anchor_a", "anchor123");
        Network.connect(ConnectivityManager.TYPE_WIFI);
        // Registers 100000 total, free and available blocks for external storage, so storage
        // checks find space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // "1" switches video uploads on, so my videos offers contributing.
        AppConfig.getInstance().setUploadVideoSwitch("1");
        bindTranscoder(app);
        return Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
    }

    /** The transcoding service that the unreleased tab binds. */
    private void bindTranscoder(Application app) {
        Intent bind = new Intent(app, VideoTransCodeService.class);
        // Created but not started; only its binder is handed out to whoever binds.
        transcoder = Robolectric.buildService(VideoTransCodeService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VideoTransCodeService.class),
                transcoder.onBind(bind));
    }

    /** 我要投稿 on my videos, 13 s recorded, cut whole and published titled title: the Intent that opens my videos again. */
    private Intent recordAndPublish(MyVideoActivity mine, String title) {
        Views.assertOnScreen("我要投稿", mine.findViewById(R.id.tv_want_contribute));
        mine.findViewById(R.id.tv_want_contribute).performClick();
        Intent toRecord = shadowOf(mine).getNextStartedActivity();
        recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class, toRecord).setup().get();
        Views.assertOnScreen("record", recorder.findViewById(R.id.progressBar));
        recorder.findViewById(R.id.progressBar).performClick();
        // Advancing the main looper clock by 13 s lets the recorder's timers count 13 seconds of
        // recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        Views.assertOnScreen("pause", recorder.findViewById(R.id.progressBar));
        recorder.findViewById(R.id.progressBar).performClick();
        // One more second after pausing, before finish is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Views.assertOnScreen("finish", recorder.findViewById(R.id.btnCommit));
        recorder.findViewById(R.id.btnCommit).performClick();
        Intent toCut = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VodCutterActivity.class.getName(), toCut.getComponent().getClassName());

        String recorded = toCut.getStringExtra("input_path");
        // The recorded file gets a 13000 ms duration, matching the 13 s recorded, so the cutter
        // sees the whole recording.
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "13000");
        ShadowMediaMetadataRetriever.addFrame(recorded, 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        VodCutterActivity cutter = Robolectric.buildActivity(VodCutterActivity.class, toCut).setup().get();
        cutter.findViewById(R.id.cutter_confirm).performClick();
        // Kept in the field so tests can check afterwards whether this screen finishes.
        upload = Robolectric.buildActivity(UploadVideoInfoActivityRecorded.class, shadowOf(cutter).getNextStartedActivity()).setup().get();
        upload.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("cate1id", "1").putExtra("cate2id", "11")
                .putExtra("cate2name", "王者荣耀"));
        ((EditText) upload.findViewById(R.id.v_edit_title)).setText(title);
        pause();
        Views.assertOnScreen("publish", upload.findViewById(R.id.action_bar_right));
        upload.findViewById(R.id.action_bar_right).performClick();
        // The Intent the upload screen starts my videos with, carrying the transcodingBean extra.
        return started(upload, "on to my videos");
    }

    /**
     * Counts store videos whose title equals title exactly; 0 when none match.
     */
    private int registered(String title) {
        int count = 0;
        JSONArray videos = servers.api.getStore().videos();
        for (int i = 0; i < videos.size(); i++) {
            if (title.equals(videos.getJSONObject(i).getString("title"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRecordingLiesInTheVideoFolderAndIsRegisteredOnce() throws Exception {
        Intent toMine = recordAndPublish(myVideos(), "一次录像");
        TranscodingBean recorded = (TranscodingBean) toMine.getSerializableExtra("transcodingBean");
        // The recording's parent folder must be the app's video folder.
        assertEquals(new File(FileUtil.getVideoDir()), new File(recorded.getOriginPath()).getParentFile());

        // my videos hands the recording to the transcoding service, which hands it on to the uploader
        Robolectric.buildActivity(MyVideoActivity.class, toMine).setup();
        Intent command;
        // Robolectric only records startService, so each queued command is handed to the
        // transcoder by hand until none remain.
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            transcoder.onStartCommand(command, 0, 1);
        }
        Wait.until("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The transcoder passes the file to the WCS uploader; a task in its list means
                // that hand-off happened.
                return !WCSUploader.getInstance(RuntimeEnvironment.getApplication()).getTasks().isEmpty();
            }
        });
        // the upload ends while the main thread is busy: its notifications are all still queued
        List<WCSUploadTask> tasks = WCSUploader.getInstance(RuntimeEnvironment.getApplication()).getTasks();
        // Spins on the real clock for up to 10 s without idling the main looper, so the upload's
        // completion notifications stay queued; it stops when the first task finishes or the time
        // runs out.
        long end = System.currentTimeMillis() + 10000;
        while (tasks.get(0).getStatus() != WCSUploadTask.STATUS_FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Wait.until("the video registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return registered("一次录像") > 0;
            }
        });
        // Lets any further queued notifications run, so a second registration would show in the
        // count.
        pause();
        // Exactly one entry with this title, however many notifications arrived.
        assertEquals(1, registered("一次录像"));
    }

    /** Needs gotoMyVideo to finish the broadcaster screens' stack (com.dy.live.common.DYActivityManager), not the viewer's. */
    @Test
    public void publishingLeavesMyVideosOverTheMainScreen() throws Exception {
        MyVideoActivity mine = myVideos();
        // Built before publishing, so it sits below the recorder and upload screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toMine = recordAndPublish(mine, "回到我的视频");
        assertEquals(MyVideoActivity.class.getName(), toMine.getComponent().getClassName());
        // Opening my videos again is what finishes the recorder, upload and old my videos screens.
        Robolectric.buildActivity(MyVideoActivity.class, toMine).setup();
        assertTrue("the recorder is gone", recorder.isFinishing());
        assertTrue("the upload screen is gone", upload.isFinishing());
        assertTrue("one my videos", mine.isFinishing());
        // Only the publishing screens are finished; the main screen remains.
        assertFalse("the main screen stays", main.isFinishing());
    }

    @Test
    public void abandoningAPausedRecordingWhoseFileIsGoneStillStopsTheRecorder() throws Exception {
        MyVideoActivity mine = myVideos();
        mine.findViewById(R.id.tv_want_contribute).performClick();
        recorder = Robolectric.buildActivity(DYVideoRecorderActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Starts recording, advances 3 s, then pauses and advances 1 s more.
        recorder.findViewById(R.id.progressBar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.findViewById(R.id.progressBar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // meanwhile a cleaner app empties the video folder
        for (File file : new File(FileUtil.getVideoDir()).listFiles()) {
            assertTrue(file.delete());
        }
        // the abandon button asks once, and the second tap abandons
        Views.assertOnScreen("abandon", recorder.findViewById(R.id.btnAbandon));
        // The first tap asks for confirmation and the second abandons.
        recorder.findViewById(R.id.btnAbandon).performClick();
        recorder.findViewById(R.id.btnAbandon).performClick();
        // Runs the work queued by the abandon.
        shadowOf(Looper.getMainLooper()).idle();
        // the recorder is stopped and ready again: back leaves it at once
        recorder.onBackPressed();
        assertTrue("back leaves the recorder", recorder.isFinishing());
    }
}
