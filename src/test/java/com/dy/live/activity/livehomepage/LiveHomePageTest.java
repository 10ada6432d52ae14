/*
 * Covers the anchor's live home page: opening it the way the start-live entries do, showing and
 * renaming the room title, and a viewer's path to it. A viewer without a phone is sent to phone
 * binding, and a viewer with one and no room applies for a room. openHomePage is shared, and the
 * screen-live test calls it too. It clears the app's started-activity queue, runs the identity
 * check and builds whatever the check starts. It then returns only once the room title shows and
 * the buttons' entry animation has passed. Screens are built from the Intents the previous screen
 * recorded, and their results are handed back by hand, since Robolectric launches nothing itself.
 */
package com.dy.live.activity.livehomepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dy.live.activity.ApplyLiveRoomActivity;
import com.dy.live.activity.ModifyLiveCategoryActivity;
import com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import plugin.tv.douyu.android.R;
import tv.douyu.control.manager.LiveHelperManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Views;
import tv.douyu.test.Wait;

/** Job 16: the anchor opens the live home page, sees the room from the API and renames it; applies for a room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveHomePageTest {

    /**
     * A fresh servers rule per test.
     */
    @Rule
    public StandIns servers = new StandIns();

    /** Opens the home page the way the "start live" entries do. */
    public static LiveHomePageActivity2 openHomePage() {
        final Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the poll below can only see what this identity check starts, not
        // leftovers from earlier screens.
        shadowOf(app).clearNextStartedActivities();
        new LiveHelperManager(app).checkIdentityAndStart();
        // A one-element array lets the anonymous Callable hand the found Intent back out.
        final Intent[] started = new Intent[1];
        Wait.until("the home page is started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next recorded Intent off the queue. The loop stops at the
                // first non-null one, which must then be the home page.
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(LiveHomePageActivity2.class.getName(), started[0].getComponent().getClassName());
        LiveHomePageActivity2 home = Robolectric.buildActivity(LiveHomePageActivity2.class, started[0]).setup().get();
        // its buttons start nothing until the room's info has come, which shows the room's title
        final TextView roomName = (TextView) home.findViewById(R.id.txt_roomName);
        Wait.until("the room's info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-empty title counts as loaded. The tests check the exact text with
                // waitForText.
                return roomName.getText().length() > 0;
            }
        });
        // the live buttons slide in from below half a second after the page shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    /**
     * Polls until the view shows exactly the text, compared as a String, so extra spaces or a
     * partial title keep waiting.
     */
    private static void waitForText(final TextView view, final String text) {
        Wait.until("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void homePageShowsTheAnchorsRoomAndTheNewTitleIsKept() {
        SignIn.as("anchor_a", "anchor123");
        LiveHomePageActivity2 home = openHomePage();
        TextView roomName = (TextView) home.findViewById(R.id.txt_roomName);
        waitForText(roomName, "王者上分局 今晚冲榜");

        Views.assertOnScreen("the room title", roomName);
        roomName.performClick();
        // The title editor is opened for a result. Its Intent is kept so the editor's answer can
        // be handed back under the same request at the end.
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangeRoomTitleActivity.class.getName(), edit.intent.getComponent().getClassName());
        ChangeRoomTitleActivity editor = Robolectric.buildActivity(ChangeRoomTitleActivity.class, edit.intent).setup().get();
        EditText field = (EditText) editor.findViewById(R.id.edt_roomName);
        // The editor loads the current title asynchronously, so the test waits for it before
        // typing over it.
        waitForText(field, "王者上分局 今晚冲榜");
        // "abcd" is four characters, below five, so the editor must stay open instead of
        // finishing.
        field.setText("abcd");
        Views.assertOnScreen("the editor's save button", editor.findViewById(R.id.commit));
        editor.findViewById(R.id.commit).performClick();
        assertEquals("a title under five characters is refused", false, editor.isFinishing());

        // Six characters, enough to pass the length check.
        field.setText("新赛季开黑夜");
        editor.findViewById(R.id.commit).performClick();
        final ChangeRoomTitleActivity e = editor;
        // Saving goes through the API, so the editor only finishes once that answer comes back.
        Wait.until("the title is saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return e.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Hands the editor's own result Intent to the home page, as the framework would on return.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // A new home page reads the room again from the API, which shows the new title was stored
        // and not only kept on the old screen.
        LiveHomePageActivity2 again = openHomePage();
        waitForText((TextView) again.findViewById(R.id.txt_roomName), "新赛季开黑夜");
    }

    @Test
    public void aViewerWithoutPhoneOrRoomIsAskedToBindAPhoneNotLetIn() {
        SignIn.as("viewer", "viewer123");
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // Holds the label of whichever callback fires; it stays null until the status check
        // answers.
        final String[] asked = new String[1];
        LiveHelperManager helper = new LiveHelperManager(app);
        // Each callback writes its own label, so the assertion below tells exactly which step the
        // viewer was sent to.
        helper.setCallBack(new LiveHelperManager.StartLiveCallBack() {
            @Override
            public void onNotLoggedIn() {
                asked[0] = "login";
            }

            @Override
            public void onUserInfoConfirmed() {
                asked[0] = "user info";
            }

            @Override
            public void onBindPhoneConfirmed() {
                asked[0] = "bind phone";
            }

            @Override
            public void onBindEmailConfirmed() {
                asked[0] = "bind e-mail";
            }

            @Override
            public void onRealNameRequired() {
                asked[0] = "real name";
            }
        });
        helper.checkIdentityAndStart();
        Wait.until("the user's status is checked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked[0] != null;
            }
        });
        assertEquals("bind phone", asked[0]);
        // Nothing was started: the viewer is stopped at phone binding and never reaches the home
        // page.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The screens drop a click that comes within 500 ms (wall clock) of the one before. */
    private static void pastTheFastClickWindow() {
        // Sleeps real time, not looper time, since the clicks are compared against the wall clock.
        // 600 ms clears the 500 ms window with room to spare.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting the next click land inside
            // the window.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAnchorWithoutARoomAppliesForOneInTheChosenCategory() {
        // User 10001 is the account that signs in as "viewer", and the room lookup at the end goes
        // through this same user. It gets a phone number and ident_status before sign-in, so these
        // values are in place when the signed-in user is read.
        JSONObject user = servers.api.getStore().user("10001");
        user.put("mobile_phone", "13900000001");
        user.put("ident_status", "2");
        SignIn.as("viewer", "viewer123");
        final ApplyLiveRoomActivity apply = Robolectric.buildActivity(ApplyLiveRoomActivity.class).setup().get();
        final View applyButton = apply.findViewById(R.id.apply_category);
        // The apply button is shown once the room lookup has answered with no room, so its
        // visibility marks the end of that check.
        Wait.until("no room is found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return applyButton.getVisibility() == View.VISIBLE;
            }
        });
        // Cleared so the start-for-result below is the first thing in the queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        applyButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(ModifyLiveCategoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        final ModifyLiveCategoryActivity categories = Robolectric.buildActivity(ModifyLiveCategoryActivity.class, pick.intent).setup().get();
        final RecyclerView games = (RecyclerView) categories.findViewById(R.id.cate2_recyclerview);
        // The games column fills asynchronously; a first child means at least one game row exists
        // to click.
        Wait.until("the games of the first column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getChildCount() > 0;
            }
        });
        // Clicks that follow each other within 500 ms are dropped, so each click here comes after
        // a pause.
        pastTheFastClickWindow();
        games.getChildAt(0).performClick();
        Wait.until("the game's third-level categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The third-level choice opens as a dialog fragment under this tag. Its presence
                // means the game's categories have been loaded.
                return categories.getFragmentManager().findFragmentByTag(ModifyLiveCategoryActivity.TAG) != null;
            }
        });
        DialogFragment third = (DialogFragment) categories.getFragmentManager().findFragmentByTag(ModifyLiveCategoryActivity.TAG);
        ListView list = (ListView) third.getDialog().findViewById(R.id.mListCategory3);
        pastTheFastClickWindow();
        // The row view for position 0 is built from the adapter, since performItemClick needs a
        // view. The row id is 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // the anchor goes back to the application with the 返回 button: the choice goes with them
        categories.findViewById(R.id.btnClose).performClick();
        // The close button returns the choice with RESULT_OK, and that result Intent is handed to
        // the apply screen as if the picker had returned.
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());

        Wait.until("the new room opens the live home page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes one recorded Intent. Other screens started on the way are
                // skipped until the home page's Intent shows up.
                Intent next = shadowOf(apply).getNextStartedActivity();
                return next != null && LiveHomePageActivity2.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // The store's room for the user's room_id must carry the categories picked above: cate_id
        // 1 for the first game's column and cate3 101 for the first third-level row.
        JSONObject room = servers.api.getStore().room(servers.api.getStore().user("10001").getString("room_id"));
        assertEquals("1", room.getString("cate_id"));
        assertEquals("101", room.getString("cate3"));
    }
}
