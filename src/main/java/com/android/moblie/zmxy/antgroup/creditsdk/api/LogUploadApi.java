/*
 * Uploads a piece of log text to the remote service as a StatisticRequest, with a bounded retry.
 * process calls uploadLog, which sends the encoded request through apiProcess and decodes the
 * reply into a StatisticBizParam.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.StatisticBizParam;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class LogUploadApi extends BaseApi {

    String logInfo;

    public LogUploadApi(@NonNull String logInfo) {
        Logger.get().d("CreditStatistic", "CreditStatistic");
        this.logInfo = logInfo;
    }

    /**
     * Returns false only when the reply decodes to null or the send or decode throws. A decoded
     * reply counts as success whatever biz_success holds. A null logInfo skips the upload and also
     * returns true, so no retry follows.
     */
    private boolean uploadLog() {
        Logger.get().d("CreditStatistic", "ca process");

        if (logInfo != null) {
            StatisticRequest statisticRequest = new StatisticRequest(logInfo);
            Bundle urlParams = statisticRequest.encode();
            Logger.get().d("CreditStatistic", "urlParams=" + urlParams.get("base_url"));
            try {
                String response = apiProcess(urlParams);
                StatisticBizParam statisticBizParam = statisticRequest.decodeStatistic(response);
                if (statisticBizParam == null) {
                    Logger.get().d("CreditStatistic", "CreditStatistic decode error");
                    return false;
                } else {
                    Logger.get().d("CreditStatistic", "StatisticBizParam=" + statisticBizParam.biz_success);
                }
            } catch (Exception e) {
                Logger.get().d("CreditStatistic", "CreditStatistic decode error");
                return false;
            }
        }
        return true;
    }

    @Override
    public void process() {
        int tryNum = 0;

        // If every attempt fails, tryNum goes 0, 1, 2, 3, giving three uploads and three 50 ms
        // sleeps. An exception, such as an interrupt during sleep, ends the loop at once.
        while (tryNum < 3) {
            try {
                boolean isSuccess = uploadLog();
                Logger.get().d("CreditStatistic", "upload log success");
                if (isSuccess) {
                    break;
                }
                Thread.sleep(50);
                tryNum++;
            } catch (Exception e) {
                Logger.get().d("CreditStatistic", "thread error");
                break;
            }
        }
    }
}
