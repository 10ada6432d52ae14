/* Stand-in for the security SDK's report thread body (vendor SDK, not served): sends the request through the
 * client's report service and leaves the answer in SecurityRpcClient.lastReportResult, where reportDeviceData
 * waits for it; a failed call leaves an empty result so that the wait ends. */
package com.alipay.security.mobile.module.http;

import com.alipay.security.mobile.module.commonutils.LogUtil;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public class DeviceDataReportTask implements Runnable {

    private final SecurityRpcClient client;
    private final DeviceDataReportRequest request;

    public DeviceDataReportTask(SecurityRpcClient client, DeviceDataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        DeviceDataReportResult result = null;
        try {
            result = client.deviceDataReportService.reportData(request);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        SecurityRpcClient.lastReportResult = result != null ? result : new DeviceDataReportResult();
    }
}
