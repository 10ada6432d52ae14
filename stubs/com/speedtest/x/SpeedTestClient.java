/* Stand-in for the app-local speed test module (com.speedtest.x, not served; the real one uploads to a
 * speed-test server). With no server to reach, it measures the upload rate over the loopback: on a background
 * thread it writes to a local socket for up to a second (8 MB at most), then reports
 * "type@=up_average/speed@=<bytes per second>/" and "type@=end/" to the listener. */
package com.speedtest.x;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SpeedTestClient {

    private static final long MAX_BYTES = 8L * 1024 * 1024;
    private static final long MAX_MILLIS = 1000;

    private static SpeedTestClient instance;

    private volatile SpeedTestListener listener;
    private volatile boolean running;

    private SpeedTestClient() {
    }

    public static synchronized SpeedTestClient getInstance() {
        if (instance == null) {
            instance = new SpeedTestClient();
        }
        return instance;
    }

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    /** Starts a test; the server argument is not used (no server is reached). */
    public synchronized void StartSpeedTest(String server) {
        if (running) {
            return;
        }
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long speed = measure();
                if (running) {
                    report("type@=up_average/speed@=" + speed + "/");
                    report("type@=end/");
                }
                running = false;
            }
        }, "SpeedTestClient").start();
    }

    public void StopSpeedTest() {
        running = false;
    }

    private void report(String message) {
        SpeedTestListener current = listener;
        if (current != null) {
            current.onSpeedInfoReceived(message);
        }
    }

    private long measure() {
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread drain = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Socket peer = server.accept(); InputStream in = peer.getInputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        while (in.read(buffer) != -1) {
                            // discard
                        }
                    } catch (Exception ignored) {
                        // the writer side reports the result
                    }
                }
            }, "SpeedTestClient-drain");
            drain.start();
            byte[] chunk = new byte[64 * 1024];
            long sent = 0;
            long start = System.nanoTime();
            long elapsed;
            try (Socket socket = new Socket(server.getInetAddress(), server.getLocalPort());
                 OutputStream out = socket.getOutputStream()) {
                do {
                    out.write(chunk);
                    sent += chunk.length;
                    elapsed = (System.nanoTime() - start) / 1000000L;
                } while (running && sent < MAX_BYTES && elapsed < MAX_MILLIS);
            }
            drain.join(MAX_MILLIS);
            return elapsed <= 0 ? sent : sent * 1000L / elapsed;
        } catch (Exception e) {
            return 0;
        }
    }
}
