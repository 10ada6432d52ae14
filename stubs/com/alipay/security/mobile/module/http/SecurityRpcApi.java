/* Stand-in for the security SDK's RPC API (vendor SDK, not served): what SecurityRpcClient offers. */
package com.alipay.security.mobile.module.http;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface SecurityRpcApi {

    AppListResult getAppList(String os, String userId, String token, String apdid);

    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);

    boolean uploadLog(String msg);
}
