/*
 * Follows a game download from a web page's script call to the installer. askForDownload opens
 * TaskActivity, calls the Command JavaScript interface of its WebView by reflection and returns
 * the ACTION_ADD intent the service would receive. Each test then builds DouyuDownService with
 * that intent, and waitUntilDone polls until the id is no longer downloading. The tests check
 * three cases: the stored file matches the served package and an install activity starts; a
 * missing package leaves no file and shows a failure toast; and a pause and resume during a
 * blocked read still complete the file. The last test answers the download from its own socket.
 */
package tv.douyu.framework.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plugin.tv.douyu.android.R;
import standin.ApiServer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.TaskActivity;

/** Job 15: a game download asked for by a web page runs in the download service and hands the package to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Rule
    public StandIns servers = new StandIns();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The page's script asks for the download (window.Command.downLoadApk); the service gets the intent. */
    private Intent askForDownload(String json) throws Exception {
        // setup() runs the activity through create, start and resume, so the WebView and its
        // Command interface exist before the lookup.
        TaskActivity page = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
        Object command = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("Command");
        // Reflection is needed because the interface comes back typed only as Object; the JSON
        // string is passed as the page's script would pass it.
        command.getClass().getMethod("downLoadApk", String.class).invoke(command, json);
        Intent intent;
        // Started services are drained in order and any other service start is skipped; the loop
        // ends when getNextStartedService returns null.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (DouyuDownService.ACTION_ADD.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no download was handed to the service");
    }

    private static void waitUntilDone(final int id) {
        Wait.until("download " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DouyuDownService.isDownloading(id);
            }
        });
    }

    @Test
    public void gameDownloadWritesTheServedPackageAndOpensTheInstaller() throws Exception {
        Intent add = askForDownload("{\"id\":\"7\",\"name\":\"demo\",\"url\":\"" + APIHelper.HOST_URL + "/download/game.apk\"}");
        Robolectric.buildService(DouyuDownService.class, add).create().startCommand(0, 1);
        waitUntilDone(7);

        // The test expects the file to be named after the id, so id 7 gives 7.apk in the app's
        // external Downloads directory.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "7.apk");
        assertArrayEquals(Files.readAllBytes(new File(ApiServer.DEFAULT_DATA, "files/download/game.apk").toPath()),
                Files.readAllBytes(file.toPath()));
        final Intent[] started = new Intent[1];
        // Each getNextStartedActivity call consumes one entry, so the intent that is found is kept
        // in started for the checks below.
        Wait.until("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aMissingPackageLeavesNoFileAndCanBeAskedForAgain() throws Exception {
        Intent add = askForDownload("{\"id\":\"8\",\"name\":\"gone\",\"url\":\"" + APIHelper.HOST_URL + "/download/gone.apk\"}");
        Robolectric.buildService(DouyuDownService.class, add).create().startCommand(0, 1);
        waitUntilDone(8);

        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "8.apk").exists());
        Wait.until("the failure toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("gone下载失败");
            }
        });
        // Asking again for the same url and id returns 0 here once the failed download has ended.
        assertEquals(0, new DouyuDownManger(Robolectric.buildActivity(TaskActivity.class).get())
                .addDownload(APIHelper.HOST_URL + "/download/gone.apk", 8, "gone"));
    }

    @Test
    public void aResumeWhileTheDownloadWaitsForDataGoesOnToTheEnd() throws Exception {
        // a server that sends half the package, then the rest once the download is paused and resumed
        try (ServerSocket server = new ServerSocket(0)) {
            // ServerSocket(0) picks a free port, and the property points the app's server there,
            // so the download below connects to this socket and accept() returns its connection.
            System.setProperty(SoraApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
            Intent add = new Intent(DouyuDownService.ACTION_ADD).putExtra(DouyuDownService.EXTRA_ID, 9)
                    .putExtra(DouyuDownService.EXTRA_NAME, "slow").putExtra(DouyuDownService.EXTRA_URL, APIHelper.HOST_URL + "/download/slow.apk");
            DouyuDownService service = Robolectric.buildService(DouyuDownService.class, add).create().startCommand(0, 1).get();
            Socket client = server.accept();
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            // Reads and discards the request lines up to the blank line that ends the headers,
            // before any answer is written.
            while (!request.readLine().isEmpty()) {
            }
            OutputStream out = client.getOutputStream();
            // Content-Length announces 8 bytes, but only the 4 bytes of PK01 are sent, so the
            // download's read blocks waiting for the rest.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\nConnection: close\r\n\r\nPK01".getBytes("UTF-8"));
            out.flush();
            final File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "9.apk");
            // A file length of 4 shows the first half is on disk and the download is now inside
            // its read.
            Wait.until("the first half", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return file.length() == 4;
                }
            });
            // paused and resumed while the download still waits in its read
            service.onStartCommand(new Intent(DouyuDownService.ACTION_PAUSE), 0, 2);
            service.onStartCommand(new Intent(DouyuDownService.ACTION_RESUME), 0, 3);
            // The remaining 4 bytes followed by close: 4 + 4 makes up the announced 8.
            out.write("0203".getBytes("UTF-8"));
            client.close();
            waitUntilDone(9);
            // A length of 8 shows both halves were written across the pause and resume.
            assertEquals(8, file.length());
        }
    }
}
