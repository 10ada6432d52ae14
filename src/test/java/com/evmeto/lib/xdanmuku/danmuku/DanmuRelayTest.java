/*
 * Runs real DanmukuClient instances against a DanmuServer started fresh for each test, with each
 * client's DanmuListener replaced by a dynamic proxy that records every callback in an Events log.
 * login builds, registers and connects a client, then polls until an onRoomInfo whose first
 * argument is 0 arrives. Every client it makes is disconnected before the server stops. The tests
 * poll these logs to check that chat and gift broadcasts stay inside one room, and that a gift
 * paid through an ApiServer wired to the same danmu port drops a box that one viewer can open only
 * once.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiRequest;
import standin.ApiServer;
import standin.DanmuServer;
import tv.douyu.test.Wait;

/** The danmu client logs in to a room of the stand-in server, and chat reaches the others in that room only. */
@RunWith(RobolectricTestRunner.class)
public class DanmuRelayTest {

    private DanmuServer server;
    /**
     * Holds every client that login created in the current test, so stopServer can disconnect them
     * all.
     */
    private final List<DanmukuClient> clients = new ArrayList<>();

    /** Records the events a client hands to its listener, in order. */
    private static class Events implements InvocationHandler {
        /**
         * Each entry is {method name, argument array}, in the order the client called the
         * listener.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // A callback without arguments arrives with null args; storing an empty array instead
            // keeps slot 1 an array for every entry.
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            // Every listener callback gets null back, so the log is the handler's only effect.
            return null;
        }

        boolean has(String name) {
            for (Object[] c : calls) {
                if (c[0].equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /** The first event of that name, its first argument; null while there is none. */
        Object first(String name) {
            for (Object[] c : calls) {
                if (c[0].equals(name)) {
                    return ((Object[]) c[1])[0];
                }
            }
            return null;
        }

        int count(String name) {
            int n = 0;
            for (Object[] c : calls) {
                if (c[0].equals(name)) {
                    n++;
                }
            }
            return n;
        }

        /**
         * Renders each onChatMsg as "nick: content" in arrival order, so a room's whole view can
         * be compared with one string; one chat gives a one-element list printed by List.toString
         * as "[nick: hello room]".
         */
        List<String> chats() {
            List<String> out = new ArrayList<>();
            for (Object[] c : calls) {
                if (c[0].equals("onChatMsg")) {
                    ChatMsgBean bean = (ChatMsgBean) ((Object[]) c[1])[0];
                    out.add(bean.getNickName() + ": " + bean.getContent());
                }
            }
            return out;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which login reads back through getPort.
        server = new DanmuServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        // Disconnecting every client first leaves no open connection behind when the server goes
        // down.
        for (DanmukuClient client : clients) {
            client.disconnect();
        }
        server.stop();
    }

    private DanmukuClient login(String username, String roomId, final Events events) {
        Application app = RuntimeEnvironment.getApplication();
        DanmukuClient client = new DanmukuClient(app);
        clients.add(client);
        // The proxy implements only DanmuListener, so every callback the client makes lands in
        // Events.invoke.
        client.setDanmuListener((DanmuListener) Proxy.newProxyInstance(DanmuListener.class.getClassLoader(),
                new Class[]{DanmuListener.class}, events));
        // the login layout that DanmuManager hands over: device, user, -, room, token, biz type, short token
        client.setParameters(1, 0, 100, new String[]{"device-" + username, username, "", roomId, "", "", "", "", ""});
        // Connects over loopback to the port the server picked; the last argument is the current
        // time in whole seconds, milliseconds divided by 1000.
        client.connect(app, "127.0.0.1", server.getPort(), System.currentTimeMillis() / 1000);
        // Returning only after a successful onRoomInfo means a test's later sends come after the
        // room login, so a chat cannot race the join.
        Wait.until(username + " logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.has("onRoomInfo") && loggedIn(events);
            }
        });
        return client;
    }

    /**
     * A login counts only when some onRoomInfo carries 0 as its first argument; any other value
     * keeps the wait polling.
     */
    private static boolean loggedIn(Events events) {
        for (Object[] c : events.calls) {
            if (c[0].equals("onRoomInfo") && Integer.valueOf(0).equals(((Object[]) c[1])[0])) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chatIsRelayedToTheClientsOfTheSameRoom() {
        final Events alice = new Events();
        final Events bob = new Events();
        final Events carol = new Events();
        DanmukuClient sender = login("alice", "2001", alice);
        login("bob", "2001", bob);
        // The third client joins room 2002 as the control that must hear nothing.
        login("carol", "2002", carol);

        sender.sendDanmu("hello room", 0);
        Wait.until("the room gets the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also covers the sender, because the asserts below expect the server to
                // echo chat back to its author.
                return !bob.chats().isEmpty() && !alice.chats().isEmpty();
            }
        });

        assertEquals("[alice: hello room]", bob.chats().toString());
        assertEquals("[alice: hello room]", alice.chats().toString());
        // Checked only after both same-room clients got the chat, so the other room has had at
        // least that long to receive it.
        assertTrue("another room hears nothing", carol.chats().isEmpty());
    }

    @Test
    public void aGiftPaidThroughTheApiReachesTheRoomAndItsBoxOpensOncePerViewer() {
        // The ApiServer is given the danmu server's host and port so a paid gift can be broadcast
        // into the rooms; stopServer knows only the danmu server, so this one is stopped in
        // finally.
        ApiServer api = new ApiServer(0, ApiServer.DEFAULT_DATA, "127.0.0.1", server.getPort());
        try {
            api.start();
            final Events anchor = new Events();
            final Events bob = new Events();
            final Events carol = new Events();
            login("anchor", "2001", anchor);
            DanmukuClient viewer = login("bob", "2001", bob);
            login("carol", "2002", carol);

            // the viewer pays a plane (gift 193, with an effect) in room 2001
            String token = api.getStore().login(api.getStore().user("10001")).getString("token");
            // dispatch answers the request in-process; error 0 means the payment was accepted.
            JSONObject answer = JSON.parseObject(api.dispatch(new ApiRequest("POST", "/api/v1/gift",
                    "token=" + token + "&gid=193&did=10002&rid=2001")).text());
            assertEquals(0, answer.getIntValue("error"));
            Wait.until("the room hears the gift", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return anchor.has("onGiftBroadcast") && bob.has("onGiftBroadcast");
                }
            });
            GiftBroadcastBean gift = (GiftBroadcastBean) anchor.first("onGiftBroadcast");
            assertEquals("193", gift.getGfid());
            assertEquals("10001", gift.getSid());
            assertEquals("1", gift.getHits());
            assertTrue("the plane drops a box", !gift.getRpid().isEmpty());
            assertTrue("another room hears nothing", !carol.has("onGiftBroadcast"));

            // The same viewer opens the same box twice: the first opening must win room 2001's
            // box_silver, the second must get "0".
            viewer.sendRequest(gift.getRpid(), gift.getRpt());
            viewer.sendRequest(gift.getRpid(), gift.getRpt());
            Wait.until("both openings answered", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both answers come back asynchronously, so the wait needs two onBoxResults
                    // entries before either is read.
                    return bob.count("onBoxResults") == 2;
                }
            });
            BoxResultsBean box = (BoxResultsBean) bob.first("onBoxResults");
            // room 2001's box_silver, then nothing for the second try
            assertEquals(api.getStore().room("2001").getString("box_silver"), box.getSl());
            assertEquals(gift.getRpid(), box.getRpid());
            // The loop keeps overwriting, so "again" ends as the later of the two box answers.
            BoxResultsBean again = null;
            for (Object[] c : bob.calls) {
                if (c[0].equals("onBoxResults")) {
                    again = (BoxResultsBean) ((Object[]) c[1])[0];
                }
            }
            assertEquals("0", again.getSl());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        } finally {
            api.stop();
        }
    }
}
