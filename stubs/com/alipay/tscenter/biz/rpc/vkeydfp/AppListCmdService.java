/* Stand-in for the security gateway's app-list service interface (vendor service, not served). */
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

public interface AppListCmdService {

    AppListCmdResult getAppListCmd(AppListCmdRequest request);
}
