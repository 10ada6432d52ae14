package com.dy.live.activity.livehomepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.live.activity.changeroomtitle.ChangeRoomTitleActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import plugin.tv.douyu.android.R;
import tv.douyu.control.manager.LiveHelperManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.test.SignIn;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;

/** Job 16: the anchor opens the live home page, sees the room from the API and renames it. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomePageTest {

    @Rule
    public StandIns servers = new StandIns();

    /** Opens the home page the way the "start live" entries do. */
    public static LiveHomePageActivity2 openHomePage() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        new LiveHelperManager(app).checkIdentityAndStart();
        final Intent[] started = new Intent[1];
        Wait.until("the home page is started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(LiveHomePageActivity2.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(LiveHomePageActivity2.class, started[0]).setup().get();
    }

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

        roomName.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangeRoomTitleActivity.class.getName(), edit.intent.getComponent().getClassName());
        ChangeRoomTitleActivity editor = Robolectric.buildActivity(ChangeRoomTitleActivity.class, edit.intent).setup().get();
        EditText field = (EditText) editor.findViewById(R.id.edt_roomName);
        waitForText(field, "王者上分局 今晚冲榜");
        field.setText("abcd");
        editor.findViewById(R.id.commit).performClick();
        assertEquals("a title under five characters is refused", false, editor.isFinishing());

        field.setText("新赛季开黑夜");
        editor.findViewById(R.id.commit).performClick();
        final ChangeRoomTitleActivity e = editor;
        Wait.until("the title is saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return e.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        LiveHomePageActivity2 again = openHomePage();
        waitForText((TextView) again.findViewById(R.id.txt_roomName), "新赛季开黑夜");
    }

    @Test
    public void aViewerWithoutPhoneOrRoomIsAskedToBindAPhoneNotLetIn() {
        SignIn.as("viewer", "viewer123");
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        final String[] asked = new String[1];
        LiveHelperManager helper = new LiveHelperManager(app);
        helper.setCallBack(new LiveHelperManager.StartLiveCallBack() {
            @Override
            public void onNotLoggedIn() {
                asked[0] = "login";
            }

            @Override
            public void onOptionOneConfirmed() {
                asked[0] = "user info";
            }

            @Override
            public void onBindPhoneConfirmed() {
                asked[0] = "bind phone";
            }

            @Override
            public void onOptionThreeConfirmed() {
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
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
