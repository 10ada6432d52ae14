/* Stand-in for the flow-package SDK's result callback (vendor SDK, not served): a result code with its message
 * or JSON. */
package com.unicom.xiaowo.inner.ipflow.interfaces;

public interface SdkResult {

    void onResult(int code, String result);
}
