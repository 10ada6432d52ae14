/* Stand-in for the credit SDK's gateway answer (vendor SDK, not served): the business answer, AES-encrypted
 * when encrypted is true. */
package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

public class BasicResult {
    public boolean encrypted;
    public String biz_response;
}
