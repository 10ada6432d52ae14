/* Stand-in for the security gateway's app-list request (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp.request;

public class AppListCmdRequest {
    public String os;
    public String apdid;
    public String userId;
    public String token;
}
