/*
 * Describes the log-feedback call that carries the log text, and turns its reply into a
 * StatisticBizParam. The constructor fills the inherited request fields. decodeStatistic casts the
 * base decode result to a String and maps it with JsonCodec.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.StatisticBizParam;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class StatisticRequest extends BaseInterfaceCoder{
    public StatisticRequest(String logInfo){
        this.appId = AppUtil.getAppId();
        this.params = "log_info=" + logInfo;
        this.method = "zhima.open.log.feedback";
        this.version = "1.0";
    }

    @Override
    public Object decode(String response) {
        return decodeStatistic(response);
    }

    public StatisticBizParam decodeStatistic(String response){
        String responseResult = (String)super.decode(response);
        // A mapping failure yields null, which LogUploadApi.uploadLog treats as a failed upload
        // and retries.
        try {
            return  (StatisticBizParam) com.alipay.jsoncodec.JsonCodec.fromJson(responseResult, StatisticBizParam.class);
        } catch (Exception e) {
            Logger.get().d("StatisticCoder", "StatisticCoder,Decode error");
            return null;
        }
    }
}
