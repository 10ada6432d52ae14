/* Stand-in for the credit SDK's face-session answer (vendor SDK, not served). */
package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

public class FaceGen {
    public boolean success;
    public String error_code;
    public String error_message;
}
