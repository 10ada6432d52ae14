/*
 * Helpers that put the process-wide UserInfoManger into a known state. as fills the login screen's
 * fields, calls its login handler directly, then pumps the looper until the screen has finished
 * and the manager reports a signed-in user with a nickname. out clears both preference stores the
 * manager reads from. Tests call out first, then as when they need a user.
 */
package tv.douyu.test;

import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import plugin.tv.douyu.android.R;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.LoginActivity;

/** Signs a user in through the app's own login screen (the API stand-in must be running). */
public final class SignIn {

    private SignIn() {
    }

    public static void as(String user, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_txt)).setText(user);
        ((EditText) login.findViewById(R.id.password_txt)).setText(password);
        login.login(null);
        Wait.until("signed in as " + user, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the login screen closes once this sign-in is kept: the manager may still hold the last test's user
                return login.isFinishing() && UserInfoManger.getInstance().isLogin() && UserInfoManger.getInstance().hasNickname();
            }
        });
    }

    /** Starts signed out: the manager is a process-wide singleton that keeps the last test's user. */
    public static void out() {
        // commit, unlike apply, writes synchronously, so the next read in the same test already
        // sees the cleared stores.
        UserInfoManger.getInstance().getConfigPrefs().edit().clear().commit();
        UserInfoManger.getInstance().getUserPrefs().edit().clear().commit();
    }
}
