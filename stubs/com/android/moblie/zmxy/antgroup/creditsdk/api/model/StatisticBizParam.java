/* Stand-in for the credit SDK's log-feedback answer (vendor SDK, not served). */
package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

public class StatisticBizParam {
    public boolean biz_success;
}
