/* Stand-in for the flow-package SDK's order-check callback (vendor SDK, not served): 0 ordered, 1/2/9999 not
 * ordered, 3 used up, 4 id key differs; result is null when no answer was parsed. */
package com.unicom.xiaowo.inner.ipflow.listener;

import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;

public interface CheckUserListener {

    void onResult(int resultCode, CheckUserResult result);
}
