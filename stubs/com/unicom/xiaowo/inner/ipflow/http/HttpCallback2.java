/* Stand-in for the flow-package SDK's request callback (vendor SDK, not served): the answer body (null for an
 * empty answer) or the failure. */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

public interface HttpCallback2 {

    void onResponse(InputStream stream);

    void onError(Exception e);
}
