/* Stand-in for the UnionPay payment SDK (com.unionpay, not served): the pay screen. It pays nothing: it returns
 * at once with the "pay_result" extra set to UPPayAssistEx's answer ("cancel" unless a test set another). */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", UPPayAssistEx.getPayAnswer());
        setResult(RESULT_OK, result);
        finish();
    }
}
