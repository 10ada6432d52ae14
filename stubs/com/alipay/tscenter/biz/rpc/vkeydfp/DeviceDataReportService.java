/* Stand-in for the security gateway's device-data service interface (vendor service, not served). */
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface DeviceDataReportService {

    DeviceDataReportResult reportData(DeviceDataReportRequest request);
}
