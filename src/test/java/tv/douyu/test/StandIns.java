package tv.douyu.test;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import standin.ApiServer;
import standin.DanmuServer;
import tv.douyu.base.SoraApplication;

/** Starts the API and danmu stand-ins on free ports of 127.0.0.1 and points the app's hosts at them. */
public class StandIns extends ExternalResource {

    public DanmuServer danmu;
    public ApiServer api;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getPort.
        danmu = new DanmuServer(0);
        danmu.start();
        api = new ApiServer(0, ApiServer.DEFAULT_DATA, "127.0.0.1", danmu.getPort());
        api.start();
        // The link is set only once api exists, because the API server needed the danmu port
        // first.
        danmu.setApi(api);
        System.setProperty(SoraApplication.SERVER_PROPERTY, api.getBaseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(SoraApplication.SERVER_PROPERTY);
        api.stop();
        danmu.stop();
    }

    /** For Wait.until: whether a danmu client has joined room. */
    public Callable<Boolean> joined(final String room) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return danmu.countInRoom(room) > 0;
            }
        };
    }

    /** The viewer (uid 10001) chats content in room's danmu. */
    public void viewerSays(String room, String content) {
        danmu.broadcast(room, DanmuServer.map("type", "chatmsg", "roomID", room, "content", content,
                "nickName", "viewer", "uid", "10001", "level", "1"));
    }
}
