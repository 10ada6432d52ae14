/* Stand-in for the flow-package SDK's request parameters (vendor SDK, not served): name/value pairs in the order
 * they were put. */
package com.unicom.xiaowo.inner.ipflow.http;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, String> {
}
