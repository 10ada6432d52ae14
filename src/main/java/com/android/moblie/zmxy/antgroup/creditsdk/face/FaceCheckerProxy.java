/*
 * At construction, chooses a remote or a local face checker from FeatureConfig's remote-face-auth
 * flag. isAvailable and getType are then forwarded to that chosen delegate.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;

public class FaceCheckerProxy implements FaceChecker {
    FaceChecker delegate;

    public FaceCheckerProxy(Context context) {
        boolean remoteFaceAuth = FeatureConfig.getInstance().isRemoteFaceAuth();

        if (remoteFaceAuth) {
            delegate = new RemoteFaceChecker(context);
        } else {
            delegate = new LocalFaceChecker(context);
        }
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public int getType() {
        return delegate.getType();
    }
}
