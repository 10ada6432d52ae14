package com.dy.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.dialog.VideoReleaseEditerDialog;

/** Job 21: the anchor edits one of his released videos; the new title is read back from the API. */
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
        final ModifyVideoInfoActivity e = editor;
        final Intent[] next = new Intent[1];
        Wait.until("back to my videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(e).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MyVideoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("五杀集锦 第二期", released("v3001").getTitle());
        assertNull(shadowOf(e).getNextStartedActivity());
    }
}
