/* Stand-in for the credit SDK's face-checker interface (vendor SDK, not served). */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

public interface FaceChecker {
    int TYPE_LOCAL = 1;
    int TYPE_REMOTE = 2;

    boolean isAvailable();

    int getType();
}
