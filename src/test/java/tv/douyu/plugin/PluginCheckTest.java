package tv.douyu.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tv.douyu.test.Permissions;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MainActivity;

/** Job 14: from the main tabs, the plug-in check service asks the server's plug-in list, downloads a newer plug-in, and the loader installs it. */
@RunWith(RobolectricTestRunner.class)
public class PluginCheckTest {

    private static final String PLUGIN = "tv.douyu.plugin.demo";

    @Rule
    public StandIns servers = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();
    private final File served = new File(standin.ApiServer.DEFAULT_DATA, "files/plugin/" + PLUGIN + ".apk");

    /** Opens the main tabs as the launcher does; runs the check service that they start, until its check is over. */
    private void runCheck() throws Exception {
        Permissions.grantAll();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        Intent started;
        // Robolectric only records started services. The loop skips any other service the tabs
        // start first, and fails as soon as the queue runs dry without the check service
        // appearing.
        do {
            started = shadowOf(app).getNextStartedService();
            assertTrue("the main tabs start the plug-in check", started != null);
        } while (!PluginCheckService.class.getName().equals(started.getComponent().getClassName()));
        // The recorded intent is replayed: the service is created and given one start command with
        // id 1. Without startCommand the check would never begin.
        ServiceController<PluginCheckService> controller = Robolectric.buildService(PluginCheckService.class, started)
                .create().startCommand(0, 1);
        final PluginCheckService service = controller.get();
        Wait.until("the plug-in check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.isRun;
            }
        });
    }

    @Test
    public void checkServiceDownloadsTheServersPluginAndTheLoaderInstallsIt() throws Exception {
        runCheck();
        File plugin = PluginLoader.getRealPluginFile(app, PLUGIN);
        assertTrue("downloaded to " + plugin, plugin.isFile());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(plugin.toPath()));
        assertTrue(PluginUtils.getDownloadStatus(app, PLUGIN));

        // Starts at 0, which the wait treats as no answer yet. Any nonzero status ends the wait,
        // so the assertion below tells which status came.
        final AtomicInteger status = new AtomicInteger();
        PluginLoader.check(app, PLUGIN, new PluginLoader.OnPluginLoaderListener() {
            @Override
            public void onPluginLoaderStatus(String packageName, int s) {
                status.set(s);
            }
        });
        Wait.until("the loader", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.get() != 0;
            }
        });
        assertEquals(PluginLoader.STATUS_PLGUIN_INSTALLED, status.get());
        assertTrue(PluginLoader.isInstalled(PLUGIN));
    }
}
