/* Stand-in for the credit SDK's on-device face checker (vendor SDK with a native face engine, not served):
 * there is no face engine, so it is never available. */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;

public class LocalFaceChecker implements FaceChecker {

    public LocalFaceChecker(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_LOCAL;
    }
}
