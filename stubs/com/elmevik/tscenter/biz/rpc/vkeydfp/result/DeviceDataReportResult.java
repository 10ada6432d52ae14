/* Stand-in for the security gateway's device-data answer (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

public class DeviceDataReportResult {
}
