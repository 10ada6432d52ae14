/*
 * Uploads one crash log as a multipart POST to the crash URL taken from proxy info when the job is
 * created. Text parts carry package name, a millisecond timestamp, platform, brand and model, a
 * fixed type, the fromSDK flag, the gzip codec, the summary and both versions. The crash data goes
 * as crashlog.gzip. The listener is stored but never called on success or failure.
 */
package com.tm.sdk.cachepeer;

import com.google.listener.ReportListener;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.report.AppInfo;
import com.tm.sdk.report.CrashLog;
import com.tm.sdk.report.DeviceInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class CrashLogReportJob extends BaseJob {

    private static final String TAG = "CrashLogReportJob";
    private final CrashLog crashInfo;
    /**
     * Captured once at construction, so later changes to the crash URL in proxy info do not affect
     * an existing job.
     */
    private final String reportUrl;

    /**
     * The constructor and setListener are public, as in the sibling jobs, so the SDK can create and
     * configure the job.
     */
    public CrashLogReportJob(CrashLog logInfo) {
        super(CrashLogReportJob.class.getSimpleName());
        this.crashInfo = logInfo;
        // ProxyManager's proxy info must already be set up before this job is constructed.
        this.reportUrl = ProxyManager.getProxyInfo().getCrashLogUrl();
    }

    private ReportListener listener;

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public final String getUrl() {
        return reportUrl;
    }

    @Override
    protected final void onError(int httpStatusCode, String errorString) {

        // the listener is not notified
        if (listener != null) {
            ReportListener current = listener;
        }

        String error = "report failture: " + errorString;
    }

    @Override
    protected final void onResponse(String responseBody) {

        // the listener is not notified
        if (listener != null) {
            ReportListener current = listener;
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
            AppInfo pi = ProxyManager.getInfoProvider();
            DeviceInfo di = ProxyManager.getSimInfo();

            Map<String, String> params = new HashMap<String, String>();
            //添加其他字段的内容
            params.put("packageName", pi.getPackageName());
            // Milliseconds since the epoch, read when the entity is built, not when the crash
            // happened.
            params.put("timestamp", String.valueOf(new Date().getTime()));
            params.put("platform", di.getPlatform());
            // For example, brand "Acme" and model "X1" give "Acme_X1".
            params.put("model", di.getBrand() + "_" + di.getModel());
            params.put("type", "wspx-crash");
            // Concatenating with "" turns the flag into "true" or "false".
            params.put("fromSDK", "" + crashInfo.isFromSdk());
            params.put("codec", "gzip");
            params.put("summary", crashInfo.getSummary());
            params.put("appVersion", pi.getAppVersion());
            params.put("sdkVersion", ProxyManager.getFullVersion());

            String log = "crash report: " + params.toString();

            entity = new MultipartEntity();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                entity.addPart(entry.getKey(), entry.getValue());
            }

            entity.addFilePart("filename", "crashlog.gzip", crashInfo.getData(),
                    true);

        } catch (Exception e) {
            // Any failure, such as missing app or device info, yields no entity.
            entity = null;
        }
        return entity;
    }
}
