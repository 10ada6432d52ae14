/*
 * Checks that the share windows pass room 2001's share content to ShareAction for the chosen item.
 * setUp fetches the room from the API and opens a plain activity to host the window. install makes
 * an item's app look installed through the shadow package manager. pickAndShare works on the
 * latest popup the application showed, so it serves both the room's ShareRoomWindow and the window
 * opened from the activity web page. ShareAction.getLastShared is read after each share, and a
 * refused share must leave it unchanged.
 */
package tv.douyu.misc.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.test.StandIns;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.dialog.ShareRoomWindow;

/** Job 13 (and the share activity page of job 11): a room's or a web page's share window hands the room's share content to the share SDK stand-in for the chosen item. */
@RunWith(RobolectricTestRunner.class)
public class ShareWindowTest {

    @Rule
    public StandIns servers = new StandIns();

    private Activity activity;
    private RoomBean room;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Room 2001's data comes from the API server's own answer, so the expected title, cover
        // and address follow that data.
        String answer = servers.api.dispatch(new ApiRequest("GET", "/api/v1/room/2001", "")).text();
        room = JSON.parseObject(answer).getObject("data", RoomBean.class);
    }

    /**
     * Only the package name is set, which is what an item needs to find its app installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the room's share window (as the player's share button does), picks an item and presses share. */
    private void shareFromWindow(int item) {
        new ShareRoomWindow(activity, ShareWindow.Mode.VERTICAL_FULL, room).show();
        pickAndShare(item);
    }

    /** In the share window just shown: picks an item and presses share. */
    private static void pickAndShare(int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        GridView grid = (GridView) content.findViewById(R.id.share_gv);
        // A view is taken fresh from the adapter and clicked, which selects the item without it
        // needing to be laid out in the grid.
        grid.getAdapter().getView(item, null, grid).performClick();
        content.findViewById(R.id.share_btn).performClick();
        // The share result and the toast are posted, so the main looper is idled before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatItemHandsTheRoomsShareContentToTheShareSdk() {
        install("com.tencent.mm");
        shareFromWindow(1);

        ShareAction shared = ShareAction.getLastShared();
        String url = APIHelper.getInstance().getShareRoomUrl() + "2001";
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals(room.getName(), shared.getTitle());
        // The text is the room name, two spaces, then the share address, which is the room share
        // base plus the room id, e.g. base + "2001".
        assertEquals(room.getName() + "  " + url, shared.getText());
        assertEquals(url, shared.getTargetUrl());
        assertEquals(room.getCover(), shared.getMedia().getImageUrl());
        assertTrue(ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void roomActivityPageSharesItsLinkThroughTheWebShareWindow() {
        install("com.tencent.mm");
        String link = servers.api.getBaseUrl() + "/h5nc/activity/2001";
        // A room with a jump address opens ShareActivityActivity for that address instead of
        // playing.
        room.setJumpUrl(link);
        room.startPlayActivity(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        ShareActivityActivity page = Robolectric.buildActivity(ShareActivityActivity.class, started).setup().get();
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // image_right opens the web page's share window, and idling lets the popup appear before
        // it is looked up.
        page.findViewById(R.id.image_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickAndShare(0);
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals(room.getName(), shared.getTitle());
        // The web window uses the page's own link rather than the room share address in its text
        // and target.
        assertEquals(room.getName() + "  " + link, shared.getText());
        assertEquals(link, shared.getTargetUrl());
        assertEquals(room.getCover(), shared.getMedia().getImageUrl());
    }

    @Test
    public void weiboGetsTheLinkOnlyInTheTextAndAMissingAppSharesNothing() {
        install("com.sina.weibo");
        shareFromWindow(2);
        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        // SINA gets no target address; the link appears only at the end of its text.
        assertNull(shared.getTargetUrl());
        assertTrue(shared.getText().endsWith(APIHelper.getInstance().getShareRoomUrl() + "2001"));

        // Item 3's app is not installed, so ShareAction must keep the earlier share, compared by
        // identity, and a toast must show instead.
        shareFromWindow(3);
        assertTrue("QQ is not installed", shared == ShareAction.getLastShared());
        assertTrue(ShadowToast.showedToast("未安装QQ"));
    }
}
