/* Stand-in for the credit SDK's face-verification answer (vendor SDK, not served). */
package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

public class FaceVerify {
    public boolean success;
}
