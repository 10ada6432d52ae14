/* Stand-in for the credit SDK's server-side face checker (vendor service, not served): the face service cannot be
 * reached, so it is never available. */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;

public class RemoteFaceChecker implements FaceChecker {

    public RemoteFaceChecker(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_REMOTE;
    }
}
