/* Stand-in for the carrier-flow proxy SDK's log upload job (vendor SDK, not served): POSTs the log body to the log
 * report url; the sink it names is kept for the answer, which is only logged. */
package com.tm.sdk.cachepeer;

import android.util.Log;

import com.google.log.LogSink;
import com.tm.sdk.utils.Defaults;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class LogRequest extends BaseJob {

    private static final String TAG = "LogRequest";

    private final LogSink sink;
    private final byte[] body;

    public LogRequest(LogSink sink, byte[] body) {
        super(LogRequest.class.getSimpleName());
        this.sink = sink;
        this.body = body;
    }

    public LogSink getSink() {
        return sink;
    }

    @Override
    public String getUrl() {
        return Defaults.logReportUrl;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public HttpEntity buildEntity() {
        ByteArrayEntity entity = new ByteArrayEntity(body == null ? new byte[0] : body);
        entity.setContentType("application/octet-stream");
        return entity;
    }

    @Override
    protected void onResponse(String responseBody) {
        Log.d(TAG, "log reported");
    }

    @Override
    protected void onError(int httpStatusCode, String errorString) {
        Log.d(TAG, "log report failed: " + httpStatusCode + " " + errorString);
    }
}
