/* Stand-in for the security SDK's RPC API (vendor SDK, not served): what SecurityRpcClient offers. */
package com.elmevik.security.mobile.module.http;

import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface SecurityRpcApi {

    AppListResult getAppList(String os, String userId, String token, String apdid);

    DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);

    boolean uploadLog(String msg);
}
