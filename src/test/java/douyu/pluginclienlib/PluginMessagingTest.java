/*
 * Checks that a plug-in and its host exchange messages through the host's plug-in service. The
 * test first confirms that the app's manifest resolves the service, then registers a receiver on
 * each side's singleton messager and shows that the host cannot send before anything is bound. It
 * then registers the created service's binder with the shadow application, so that the plug-in's
 * bind reaches it. Deliveries run only when the main looper is idled, so the order is: bind, idle,
 * send both ways, idle, then check.
 */
package douyu.pluginclienlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tv.douyu.plugintool.app.HostMessager;
import tv.douyu.plugintool.app.PluginService;

/** Job 14: a plug-in binds the host's PluginService and the two exchange messages through it. */
@RunWith(RobolectricTestRunner.class)
public class PluginMessagingTest {

    @Test
    public void pluginAndHostExchangeMessagesThroughThePluginService() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own package, so the check below passes only
        // if this app declares a service for the action.
        Intent bind = new Intent(Constants.pluginServiceAction).setPackage(app.getPackageName());
        assertTrue("the manifest declares the host's plug-in service",
                app.getPackageManager().resolveService(bind, 0) != null);

        final List<String> atHost = new ArrayList<>();
        final List<String> atPlugin = new ArrayList<>();
        // The host receiver is kept in a variable so it can be removed at the end; both receivers
        // record only the "text" entry of each Bundle.
        MessageReceive hostReceive = new MessageReceive() {
            @Override
            public void onMessage(Bundle message) {
                atHost.add(message.getString("text"));
            }
        };
        // HostMessager and PluginMessager are process-wide singletons, so a receiver added here
        // outlives this test unless it is removed.
        HostMessager.getInstance().addReceiver(hostReceive);
        PluginMessager.getInstance().addReceiver(new MessageReceive() {
            @Override
            public void onMessage(Bundle message) {
                atPlugin.add(message.getString("text"));
            }
        });

        Bundle hello = new Bundle();
        hello.putString("text", "before");
        // The "before" message never arrives anywhere: the final checks find only "ping" at the
        // host and only "pong" at the plug-in.
        assertFalse("no service yet", HostMessager.getInstance().sendMessage(hello));

        // create() runs the service's onCreate; the binder its onBind returns is what bindService
        // hands back for this exact intent.
        ServiceController<PluginService> service = Robolectric.buildService(PluginService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PluginService.class), service.get().onBind(bind));
        // The connection callback is posted to the main looper, so the idle on the next line is
        // what actually connects the plug-in before it sends.
        assertTrue(PluginMessager.getInstance().bindPluginService(app, app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Bundle fromPlugin = new Bundle();
        fromPlugin.putString("text", "ping");
        assertTrue(PluginMessager.getInstance().sendMessage(fromPlugin));
        Bundle fromHost = new Bundle();
        fromHost.putString("text", "pong");
        // Each message goes in one direction only; the second idle delivers both before the lists
        // are read.
        assertTrue(HostMessager.getInstance().sendMessage(fromHost));
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing toString checks the exact contents, so an echo back to the sender or a
        // duplicate delivery would fail here.
        assertEquals("[ping]", atHost.toString());
        assertEquals("[pong]", atPlugin.toString());
        // Cleanup unbinds before destroying the service so that the connection is released first.
        HostMessager.getInstance().removeReceiver(hostReceive);
        PluginMessager.getInstance().unbindPluginService(app);
        service.destroy();
    }
}
