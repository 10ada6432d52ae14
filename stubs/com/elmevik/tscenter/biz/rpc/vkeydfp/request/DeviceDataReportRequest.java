/* Stand-in for the security gateway's device-data request (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp.request;

public class DeviceDataReportRequest {
}
