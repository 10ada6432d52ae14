/*
 * Runs a recorded video through VideoUploadService against the API server from the StandIns rule,
 * then checks the API store and the 我的视频 screens. recordedVideo logs in, fetches an upload token
 * and url, writes a video and a cover to temp files, and builds the WCSUploadTask whose extra
 * holds the release bean derived by VideoTransCodeService. registrations and registered read the
 * store's video list by title. On Wi-Fi the tests expect one registration, the task's extra marked
 * video_status 2, and MyVideoActivity listing the upload under review with its cover on each of
 * two openings. On a mobile network, and after a logout, the task stays paused, and tapping it
 * must open the mobile-data dialog.
 */
package tv.douyu.misc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.dy.video.TranscodingBean;
import com.dy.video.UpLoadVideoInfoBean;
import com.dy.video.VideoTransCodeService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.test.Network;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.fragment.VideoHasReleaseFragment;
import tv.douyu.view.fragment.VideoNoReleaseFragment;

/**
 * Job 15: a recorded video handed to the upload service is uploaded and registered once as the user's video at the API,
 * and 我的视频 lists it under review.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    @Rule
    public StandIns servers = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The cover the last recorded video is uploaded with. */
    private File cover;

    /** The upload task as VideoTransCodeService builds it for a transcoded video of the logged-in viewer. */
    private WCSUploadTask recordedVideo(String title) throws Exception {
        // The login answer's data is saved as the current tokens; buildTokenString uses them for
        // the next request, and the upload runs as this user.
        String login = servers.api.dispatch(new ApiRequest("POST", "/api/v1/app/login", "nickname=viewer&password=viewer123")).text();
        UserInfoManger.getInstance().saveTokens(JSON.parseObject(login).getObject("data", SsoTokenBeans.class));
        JSONObject target = JSON.parseObject(servers.api.dispatch(new ApiRequest("POST", "/videonc/MyUpload/getTokenAndUrl",
                "token=" + UserInfoManger.getInstance().buildTokenString())).text()).getJSONObject("data");

        File video = File.createTempFile("video", ".mp4");
        // The video body is 4096 zero bytes; only the cover's bytes are ever compared.
        Files.write(video.toPath(), new byte[4096]);
        UpLoadVideoInfoBean info = new UpLoadVideoInfoBean();
        info.setVideo_title(title);
        info.setContent("测试上传");
        info.setCid1(1);
        info.setCid2(11);
        info.setUplaod_token(target.getString("upload_token"));
        info.setUrl(target.getString("upload_url"));
        // Kept in a field so the list test can compare the cover the server returns with these
        // bytes.
        cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), "封面图片".getBytes("UTF-8"));
        info.setCoverFile(cover);
        TranscodingBean transcoded = new TranscodingBean();
        transcoded.setDestPath(video.getAbsolutePath());
        transcoded.setUpLoadVideoInfoBean(info);

        WCSUploadTask task = new WCSUploadTask();
        task.setFile(video);
        task.setUploadToken(info.getUplaod_token());
        task.setServerUrl(info.getUrl());
        // The extra carries the release bean as JSON; the tests later read video_status and the
        // video id back out of it.
        task.setExtra(JSON.toJSONString(VideoTransCodeService.toReleaseBean(transcoded)));
        return task;
    }

    /**
     * Counts every store entry with this title, so a duplicate registration shows up as 2.
     */
    private int registrations(String title) {
        int count = 0;
        JSONArray videos = servers.api.getStore().videos();
        for (int i = 0; i < videos.size(); i++) {
            count += title.equals(videos.getJSONObject(i).getString("title")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Only the first entry with this title is checked, and it counts only when its up_id is 10001.
     */
    private boolean registered(String title) {
        JSONArray videos = servers.api.getStore().videos();
        for (int i = 0; i < videos.size(); i++) {
            if (title.equals(videos.getJSONObject(i).getString("title"))) {
                return "10001".equals(videos.getJSONObject(i).getString("up_id"));
            }
        }
        return false;
    }

    @Test
    public void uploadedVideoIsRegisteredAtTheApiAndMarkedReleased() throws Exception {
        Network.connect(ConnectivityManager.TYPE_WIFI);
        VideoUploadService.setCallback(app, VideoUploadService.getCallback());
        final WCSUploadTask task = recordedVideo("我的第一个视频");
        VideoUploadService.startTaskIfAllowed(app, task, false);
        // the upload ends while the main thread is busy: its notifications (added, uploading, progress, finished) are all queued
        long end = System.currentTimeMillis() + 10000;
        // Sleeps instead of idling the main looper, so every queued notification waits until the
        // upload has finished; the 10-second bound keeps the loop from hanging if the task never
        // finishes.
        while (task.getStatus() != WCSUploadTask.STATUS_FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        Wait.until("the video registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return registered("我的第一个视频") && task.getExtra().contains("\"video_status\":\"2\"");
            }
        });
        assertEquals(WCSUploadTask.STATUS_FINISHED, task.getStatus());
        // The pause and the main-looper idle let any late callback run, so a second registration
        // would be counted by the check below.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, registrations("我的第一个视频"));
        MyVideoReleaseBean released = JSON.parseObject(task.getExtra(), MyVideoReleaseBean.class);
        JSONArray videos = servers.api.getStore().videos();
        // The last stored video's hash_id must be v followed by the video id found in the task's
        // extra; for example, id 5 gives v5.
        assertEquals("v" + released.getVideoId(), videos.getJSONObject(videos.size() - 1).getString("hash_id"));
    }

    @Test
    public void myVideosListAnUploadOnceUnderReviewWithItsCoverAlsoWhenOpenedAgain() throws Exception {
        Network.connect(ConnectivityManager.TYPE_WIFI);
        VideoUploadService.setCallback(app, VideoUploadService.getCallback());
        final WCSUploadTask task = recordedVideo("待审核的视频");
        VideoUploadService.startTaskIfAllowed(app, task, false);
        Wait.until("the video registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.getExtra().contains("\"video_status\":\"2\"");
            }
        });
        // the transcoding service that the unreleased tab binds
        Intent bind = new Intent(app, VideoTransCodeService.class);
        // Binding to the transcoding service is routed to a real instance's binder, so the
        // unreleased tab's bind succeeds under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VideoTransCodeService.class),
                Robolectric.buildService(VideoTransCodeService.class, bind).create().get().onBind(bind));

        // The screen is opened twice; the second opening must still list one video under 未发布, not
        // a repeat of it.
        for (int open = 0; open < 2; open++) {
            final MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
            View released = null;
            View unreleased = null;
            // Each tab's view is picked by its fragment type, and the loop keeps the last match of
            // each type.
            for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
                released = page instanceof VideoHasReleaseFragment ? page.getView() : released;
                unreleased = page instanceof VideoNoReleaseFragment ? page.getView() : unreleased;
            }
            final View releasedEmpty = released.findViewById(com.kanak.emptylayout.R.id.empty_layout);
            Wait.until("已发布 empty and 未发布 holding one video", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The second tab's title includes the count, so 未发布 1 means exactly one
                    // unreleased video.
                    return releasedEmpty.isShown() && "未发布 1".equals(mine.pagerAdapter.getTitles()[1]);
                }
            });
            Wait.until("the upload under review", Views.shows(unreleased, "审核中"));
            View row = ((RecyclerView) unreleased.findViewById(R.id.video_list)).getChildAt(0);
            assertEquals("待审核的视频", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // The row's tag holds its bean, whose picture address is fetched over HTTP below and
            // compared byte for byte with the cover file.
            String coverAddress = ((MyVideoReleaseBean) row.getTag()).getPicSrc();
            assertTrue("the cover it was sent", coverAddress.contains("/vcover/"));
            assertArrayEquals(Files.readAllBytes(cover.toPath()),
                    new OkHttpClient().newCall(new Request.Builder().url(coverAddress).build()).execute().body().bytes());
            mine.finish();
        }
    }

    @Test
    public void onAMobileNetworkTheUploadWaitsPaused() throws Exception {
        Network.connect(ConnectivityManager.TYPE_MOBILE);
        VideoUploadService.setCallback(app, VideoUploadService.getCallback());
        WCSUploadTask task = recordedVideo("流量下不上传");
        VideoUploadService.startTaskIfAllowed(app, task, false);

        // After a sleep and a main-looper idle, the task on mobile data must still be paused with
        // nothing registered.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(WCSUploadTask.STATUS_PAUSED, task.getStatus());
        assertFalse(registered("流量下不上传"));
    }

    @Test
    public void tappingTheUploadWaitingOnAMobileNetworkAsksToAllowMobileUploads() throws Exception {
        Network.connect(ConnectivityManager.TYPE_MOBILE);
        VideoUploadService.setCallback(app, VideoUploadService.getCallback());
        VideoUploadService.startTaskIfAllowed(app, recordedVideo("流量下等待的视频"), false);
        Intent bind = new Intent(app, VideoTransCodeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VideoTransCodeService.class),
                Robolectric.buildService(VideoTransCodeService.class, bind).create().get().onBind(bind));

        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, new Intent(app, MyVideoActivity.class)).setup().get();
        View unreleased = null;
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            unreleased = page instanceof VideoNoReleaseFragment ? page.getView() : unreleased;
        }
        Wait.until("the upload waiting paused", Views.shows(unreleased, "暂停"));
        ((RecyclerView) unreleased.findViewById(R.id.video_list)).getChildAt(0).performClick();
        // Idling runs the click handler, so its dialog exists before ShadowDialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue("the mobile-data dialog, not the toast " + ShadowToast.getTextOfLatestToast(),
                asked.isShowing() && Views.text(asked.getWindow().getDecorView()).contains("非WIFI网络环境，上传已暂停"));
        // No toast at all: the tap must lead to the dialog alone.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogoutKeepsTheWaitingUploadPausedInsteadOfStartingIt() throws Exception {
        Network.connect(ConnectivityManager.TYPE_MOBILE);
        VideoUploadService.setCallback(app, VideoUploadService.getCallback());
        WCSUploadTask task = recordedVideo("退出后不上传");
        VideoUploadService.startTaskIfAllowed(app, task, false);

        // Logging out while the task waits must not start it; after the same sleep and idle the
        // task is still paused.
        UserInfoManger.getInstance().logout();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(WCSUploadTask.STATUS_PAUSED, task.getStatus());
    }
}
