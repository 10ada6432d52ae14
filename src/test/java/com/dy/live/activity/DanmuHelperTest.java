/*
 * Drives the danmu helper end to end under Robolectric. openHelper signs the anchor in, waits for
 * room 2001's bean, clicks the helper card and builds DanmuHelperActivity from the exact Intent
 * the card sent. It returns only after `servers` reports that room joined. Each test then feeds
 * input through `servers`, either a viewer's chat line, a gift broadcast or a gift paid through
 * the API, and polls the helper's lists with Wait.until, because those messages reach the screen
 * asynchronously. The signed-in user and the UserRoomInfoManager instance are shared state, so
 * openHelper runs first in every test.
 */
package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.UserRoomInfoManager;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plugin.tv.douyu.android.R;
import standin.ApiRequest;
import standin.DanmuServer;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.AnchorRelationDetailActivity;

/** Job 19: the danmu helper joins the anchor's room and lists what the viewers write there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DanmuHelperTest {

    /**
     * JUnit rule through which the tests send viewer messages and API calls and learn which rooms
     * the helper has joined.
     */
    @Rule
    public StandIns servers = new StandIns();

    /** Signs the anchor in and opens the danmu helper from "my live room", joined to the danmu of room 2001. */
    private ActivityController<DanmuHelperActivity> openHelper() {
        CameraLiveTest.onWifi();
        SignIn.as("anchor_a", "anchor123");
        // "my live room" in the More tab, then its danmu helper card
        AnchorRelationDetailActivity room = Robolectric.buildActivity(AnchorRelationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnchorRelationDetailActivity.class)).setup().get();
        // The null check comes first so getId is never called on a missing bean; an id other than
        // "2001" keeps waiting too.
        Wait.until("the anchor's room is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserRoomInfoManager.getInstance().getRoomBean() != null
                        && "2001".equals(UserRoomInfoManager.getInstance().getRoomBean().getId());
            }
        });
        CameraLiveTest.pause();
        Views.assertOnScreen("the danmu helper card", room.findViewById(R.id.card_danmu_helper));
        room.findViewById(R.id.card_danmu_helper).performClick();
        // A click only records the start request, so the helper is built here from that recorded
        // Intent, keeping whatever extras the card attached.
        Intent toHelper = shadowOf(room).getNextStartedActivity();
        assertEquals(DanmuHelperActivity.class.getName(), toHelper.getComponent().getClassName());
        ActivityController<DanmuHelperActivity> screen = Robolectric.buildActivity(DanmuHelperActivity.class, toHelper).setup();
        // Returning only after the join means a message sent right after openHelper is not
        // broadcast before the helper listens.
        Wait.until("the helper joins the danmu of room 2001", servers.joined("2001"));
        return screen;
    }

    @Test
    public void helperListsTheDanmuOfTheAnchorsRoom() {
        ActivityController<DanmuHelperActivity> screen = openHelper();
        final ListView list = (ListView) screen.get().findViewById(R.id.helper_danmu_list);

        // Sent only after the join, so it reaches the helper's connection to room 2001.
        servers.viewerSays("2001", "主播晚上好");
        Wait.until("the viewer's danmu is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter rows = list.getAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    // An adapter item matches when its toString, via String.valueOf, contains the
                    // viewer's text, so this depends on the row item's text including the message.
                    if (String.valueOf(rows.getItem(i)).contains("主播晚上好")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // a viewer's gift gets its row in the gift list: level, gift text and gift icon
        servers.danmu.broadcast("2001", DanmuServer.map("type", "gbroadcast", "roomID", "2001", "gfid", "192",
                "src_ncnm", "viewer", "uid", "10001", "level", "1", "hits", "1", "gfcnt", "1"));
        // The broadcast above carries sender "viewer", gift id 192 and a count of 1, the fields a
        // gift row shows.
        final ListView gifts = (ListView) screen.get().findViewById(R.id.helper_gift_list);
        Wait.until("the viewer's gift row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No window lays this ListView out, and it creates child rows only during layout,
                // so each poll measures it at exactly 720 by 1200 and lays it out before counting
                // children.
                gifts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                gifts.layout(0, 0, 720, 1200);
                return gifts.getChildCount() > 0;
            }
        });
        // Only one gift was sent, so the first built row is the viewer's.
        View row = gifts.getChildAt(0);
        // "viewer" is the src_ncnm value of the broadcast, so the row text must name the sender.
        assertTrue(((TextView) row.findViewById(R.id.gift_item_txt)).getText().toString().contains("viewer"));
        assertNotNull(((ImageView) row.findViewById(R.id.gift_item_icon)).getDrawable());

        // the settings button opens the helper's settings
        View settings = screen.get().findViewById(R.id.btnGotoSetting);
        Views.assertOnScreen("the settings button", settings);
        settings.performClick();
        // performClick only records the start, and getNextStartedActivity reads that recorded
        // Intent.
        assertEquals(HelperSettingsActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    @Test
    public void helperListsAViewersGiftPaidThroughTheApi() {
        ActivityController<DanmuHelperActivity> screen = openHelper();
        // The adapter is read once and polled below, so new rows must land in this same adapter.
        final ListAdapter gifts = ((ListView) screen.get().findViewById(R.id.helper_gift_list)).getAdapter();

        // the viewer pays a 赞 (gift 192) in room 2001, as the player's gift panel does
        final String viewer = servers.api.getStore().userByName("viewer").getString("nickname");
        String token = servers.api.getStore().login(servers.api.getStore().userByName("viewer")).getString("token");
        // Posts gift 192 for room 2001 with the viewer's token, the same request the player's gift
        // panel sends.
        servers.api.dispatch(new ApiRequest("POST", "/api/v1/gift", "token=" + token + "&gid=192&did=10002&rid=2001"));
        Wait.until("the viewer's gift is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < gifts.getCount(); i++) {
                    // Rows are LiveToolDanmuBean items; one counts only when both the gift id and
                    // the sender's nickname match.
                    LiveToolDanmuBean bean = (LiveToolDanmuBean) gifts.getItem(i);
                    if ("192".equals(bean.getGiftID()) && viewer.equals(bean.getFromName())) {
                        return true;
                    }
                }
                return false;
            }
        });
        screen.pause().stop().destroy();
    }
}
