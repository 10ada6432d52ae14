package com.dy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.dy.live.utils.FileUtil;
import com.dy.vod.cutter.VodCutterActivity;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;

/** Job 21: the anchor edits one of his released videos; the new title is read back from the API. A recorded video goes from the cutter to the upload screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyVideoInfoTest {

    @Rule
    public StandIns servers = new StandIns();

    /** The anchor's released video of that hash, as the "my videos" list loads it. */
    private static MyVideoReleaseBean released(final String hashId) {
        final MyVideoReleaseBean[] found = new MyVideoReleaseBean[1];
        final boolean[] answered = new boolean[1];
        APIHelper.getInstance().getReleasedVideoList(0, new DefaultCallback<MyVideoReleaseModel>() {
            @Override
            public void onSuccess(MyVideoReleaseModel model) {
                for (MyVideoReleaseBean bean : model.getList()) {
                    if (hashId.equals(bean.getHashId())) {
                        found[0] = bean;
                    }
                }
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until screen starts its next screen, and returns the Intent it started it with. */
    private static Intent started(final Activity screen, String what) {
        final Intent[] next = new Intent[1];
        Wait.until(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(screen).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void editedTitleIsSavedAndTooLongTitleIsRefused() {
        SignIn.as("anchor_a", "anchor123");
        MyVideoReleaseBean video = released("v3001");
        assertEquals("王者荣耀 五杀集锦", video.getTitle());

        Activity myVideos = Robolectric.buildActivity(Activity.class).setup().get();
        VideoReleaseEditerDialog menu = new VideoReleaseEditerDialog(myVideos);
        menu.setVideoBean(video);
        menu.show();
        menu.findViewById(R.id.video_editer_edit).performClick();
        Intent toEdit = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(ModifyVideoInfoActivity.class.getName(), toEdit.getComponent().getClassName());

        ModifyVideoInfoActivity editor = Robolectric.buildActivity(ModifyVideoInfoActivity.class, toEdit).setup().get();
        EditText title = (EditText) editor.findViewById(R.id.v_edit_title);
        assertEquals("王者荣耀 五杀集锦", title.getText().toString());

        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        pause();
        editor.findViewById(R.id.action_bar_right).performClick();
        assertEquals("标题最多30字", ShadowToast.getTextOfLatestToast());
        assertEquals("王者荣耀 五杀集锦", released("v3001").getTitle());

        title.setText("五杀集锦 第二期");
        pause();
        editor.findViewById(R.id.action_bar_right).performClick();
        Intent next = started(editor, "back to my videos");
        assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("五杀集锦 第二期", released("v3001").getTitle());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aReplaySavedAsAVideoIsAmongTheReleasedVideos() throws Exception {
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
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        replay.onActivityResult(3, Activity.RESULT_OK, new Intent());
        replay.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("cate1id", "1").putExtra("cate2id", "11")
                .putExtra("cate2name", "王者荣耀"));
        ((EditText) replay.findViewById(R.id.v_edit_title)).setText("冲榜之夜 回放");
        pause();
        replay.findViewById(R.id.action_bar_right).performClick();
        final ReplayVideoInfoActivity r = replay;
        Wait.until("back to my videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(r).peekNextStartedActivity();
                return next != null && MyVideoActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        MyVideoReleaseBean saved = released("r2001");
        assertEquals("冲榜之夜 回放", saved.getTitle());
    }

    @Test
    public void aRecordedVideoCutAndConfirmedIsPublishedWithItsRange() throws Exception {
        SignIn.as("anchor_a", "anchor123");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a six-minute recording, as the recorder hands it to the cutter
        File video = File.createTempFile("record", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "360000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        Intent toCut = new Intent(RuntimeEnvironment.getApplication(), VodCutterActivity.class).putExtra("fromRecorder", true)
                .putExtra("fromType", "recorded").putExtra("input_duration", 360000).putExtra("input_path", video.getPath());
        VodCutterActivity cutter = Robolectric.buildActivity(VodCutterActivity.class, toCut).setup().get();
        cutter.findViewById(R.id.cutter_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        Intent toUpload = shadowOf(cutter).getNextStartedActivity();
        assertEquals(UploadVideoInfoActivityRecorded.class.getName(), toUpload.getComponent().getClassName());
        assertNull(shadowOf(cutter).getNextStartedActivity());

        UploadVideoInfoActivity upload = Robolectric.buildActivity(UploadVideoInfoActivityRecorded.class, toUpload).setup().get();
        upload.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("cate1id", "1").putExtra("cate2id", "11")
                .putExtra("cate2name", "王者荣耀"));
        ((EditText) upload.findViewById(R.id.v_edit_title)).setText("五杀录像");
        pause();
        upload.findViewById(R.id.action_bar_right).performClick();
        Intent next = started(upload, "on to my videos");
        assertEquals(MyVideoActivity.class.getName(), next.getComponent().getClassName());
        TranscodingBean cut = (TranscodingBean) next.getSerializableExtra("transcodingBean");
        assertEquals(video.getPath(), cut.getOriginPath());
        assertEquals(0, cut.getMinValue());
        assertEquals(5 * 60 * 1000, cut.getMaxValue());
        assertEquals("五杀录像", cut.getUpLoadVideoInfoBean().getVideo_title());
        assertEquals(1, cut.getUpLoadVideoInfoBean().getIsShort());
    }
}
