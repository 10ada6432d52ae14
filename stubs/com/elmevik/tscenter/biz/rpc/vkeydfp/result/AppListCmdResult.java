/* Stand-in for the security gateway's app-list command answer (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

public class AppListCmdResult extends AppListResult {
}
