/* Stand-in for the security gateway's app-list answer (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

public class AppListResult {
}
