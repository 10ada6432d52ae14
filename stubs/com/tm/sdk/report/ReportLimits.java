/* Stand-in for the carrier-flow proxy SDK's log report limits (vendor SDK, not served): how many entries one
 * report and all reports of a run may carry. */
package com.tm.sdk.report;

final class ReportLimits {

    private static final int EACH_NUM = 50;
    private static final int TOTAL_NUM = 500;

    static int getEachNum() {
        return EACH_NUM;
    }

    static int getTotalNum() {
        return TOTAL_NUM;
    }
}
