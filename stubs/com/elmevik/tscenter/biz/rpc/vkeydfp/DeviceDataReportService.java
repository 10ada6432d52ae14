/* Stand-in for the security gateway's device-data service interface (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp;

import com.elmevik.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface DeviceDataReportService {

    DeviceDataReportResult reportData(DeviceDataReportRequest request);
}
