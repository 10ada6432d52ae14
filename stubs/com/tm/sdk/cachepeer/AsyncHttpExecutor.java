/* Stand-in for the carrier-flow proxy SDK's async HTTP executor (vendor SDK, not served): runs each job on a
 * background thread with HttpURLConnection (the job's method and body, the body's content type) and hands the
 * answer to the job: a 2xx body to onResponse, anything else to onError. The vendor's servers are not served
 * (utils.Defaults has no hosts for them), so their jobs end in onError without leaving the device. Timeouts of 0
 * mean 10 s to connect and 30 s to read. */
package com.tm.sdk.cachepeer;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncHttpExecutor {

    private static final String TAG = "AsyncHttpExecutor";

    private final int connectTimeout;
    private final int readTimeout;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tm-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public AsyncHttpExecutor(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout > 0 ? connectTimeout : 10000;
        this.readTimeout = readTimeout > 0 ? readTimeout : 30000;
    }

    public void execute(final BaseJob job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(job);
            }
        });
    }

    private void perform(BaseJob job) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(job.getUrl()).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            String method = job.getHttpMethod();
            conn.setRequestMethod(method == null ? "GET" : method);
            HttpEntity entity = "POST".equalsIgnoreCase(method) ? job.buildEntity() : null;
            if (entity != null) {
                Header type = entity.getContentType();
                if (type != null) {
                    conn.setRequestProperty("Content-Type", type.getValue());
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                job.onResponse(read(conn.getInputStream()));
            } else {
                InputStream error = conn.getErrorStream();
                job.onError(status, error != null ? read(error) : conn.getResponseMessage());
            }
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, job.getName() + " failed: " + e);
            job.onError(0, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
