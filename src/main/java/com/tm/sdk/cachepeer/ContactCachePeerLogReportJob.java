/*
 * Uploads the abnormal log from a LocalFile as a multipart POST to Defaults.logReportUrl. Text
 * parts carry a fixed type, the gzip codec and the URL-encoded client info, and the file is sent
 * as sdkAbnormal.gzip. A response calls the callback's onSuccess; errors reach nothing.
 */
package com.tm.sdk.cachepeer;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.report.LocalFile;
import com.tm.sdk.utils.Defaults;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class ContactCachePeerLogReportJob extends BaseJob {

    private static final String TAG = "contactCachePeerLogReportJob";
    private ContactCachePeerJob.ContactCachePeerCallback callback;
    /**
     * Must be non-null by the time buildEntity runs; a null here ends in the catch and a null
     * entity.
     */
    private LocalFile logInfo = null;

    public ContactCachePeerLogReportJob(LocalFile logInfo) {
        super(ContactCachePeerLogReportJob.class.getSimpleName());
        this.logInfo = logInfo;
    }

    @Override
    public final String getUrl() {
        return Defaults.logReportUrl;
    }

    @Override
    protected final void onError(int httpStatusCode, String errorString) {
        // failures are not reported to the callback
        if (callback != null) {
            ContactCachePeerJob.ContactCachePeerCallback current = callback;
        }
    }

    public final void setCallback(ContactCachePeerJob.ContactCachePeerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onResponse(String responseBody) {

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final String getHttpMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity buildEntity() {

        MultipartEntity entity = null;

        try {
            // A HashMap gives no fixed order, so the text parts may be added in any order.
            Map<String, String> params = new HashMap<String, String>();
            //添加其他字段的内容
            params.put("type", "tm-abnormal");
            params.put("codec", "gzip");
            // The client info is URL-encoded as UTF-8 here, before it becomes a multipart part.
            params.put("clientInfo", URLEncoder.encode(Proxy.getWspxClientInfo(), "UTF-8"));

            entity = new MultipartEntity();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entity.addPart(entry.getKey(), entry.getValue());
            }

            // 添加文件
            // 指定上传文件名字
            entity.addFilePart("filename", "sdkAbnormal.gzip", logInfo.getBytes(false), true);

        } catch (Exception e) {
            // Any failure while building the parts, including reading the log bytes, yields no
            // entity.
            entity = null;
        }
        return entity;
    }
}
