/* Stand-in for the credit SDK's feature switches (vendor SDK, not served): one process-wide instance; face
 * checks run on the device unless set otherwise. */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

public class FeatureConfig {

    private static final FeatureConfig INSTANCE = new FeatureConfig();

    private final boolean remoteFaceAuth = false;

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRemoteFaceAuth() {
        return remoteFaceAuth;
    }
}
