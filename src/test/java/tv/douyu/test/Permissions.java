/*
 * Reads the requested permissions from the app's own package info and grants them all through the
 * Robolectric shadow. It returns the application so callers can keep using it.
 */
package tv.douyu.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** Grants the app the permissions its manifest asks for, as the user would at install time. */
public final class Permissions {

    private Permissions() {
    }

    /** The app, with every permission of its manifest granted. */
    public static Application grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the GET_PERMISSIONS flag, requestedPermissions is not filled in.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }
}
