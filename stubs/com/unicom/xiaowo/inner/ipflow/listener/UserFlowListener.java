/* Stand-in for the flow-package SDK's flow-order query callback (vendor SDK, not served): result is the
 * UserFlowResult, or null when no answer was parsed. */
package com.unicom.xiaowo.inner.ipflow.listener;

public interface UserFlowListener {

    void onResult(int resultCode, boolean isOrdered, Object result);
}
