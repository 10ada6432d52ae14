/* Stand-in for the trade-union SDK's service base (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

import android.content.Context;

public interface BaseService {

    void init(Context ctx);
}
