/* Stand-in for the security gateway's app-list service interface (vendor service, not served). */
package com.elmevik.tscenter.biz.rpc.vkeydfp;

import com.elmevik.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

public interface AppListCmdService {

    AppListCmdResult getAppListCmd(AppListCmdRequest request);
}
