/* Stand-in for the UnionPay payment SDK (com.unionpay, not served): startPayByJAR() starts the pay activity it is
 * given for a result; the stand-in com.unionpay.uppay.PayActivity pays nothing and answers "pay_result" =
 * "cancel", unless a test has set another answer with setPayAnswer(). */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_ORDER_INFO = "tn";
    public static final String EXTRA_MODE = "mode";

    private static volatile String payAnswer = "cancel";

    private UPPayAssistEx() {
    }

    /** For tests: the "pay_result" the next payments are answered with ("success", "fail" or "cancel"). */
    public static void setPayAnswer(String answer) {
        payAnswer = answer;
    }

    public static String getPayAnswer() {
        return payAnswer;
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_ORDER_INFO, orderInfo);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
