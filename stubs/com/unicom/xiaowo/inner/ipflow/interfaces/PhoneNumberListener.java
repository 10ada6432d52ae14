/* Stand-in for the flow-package SDK's phone-number callback (vendor SDK, not served): "" when none was found. */
package com.unicom.xiaowo.inner.ipflow.interfaces;

public interface PhoneNumberListener {

    void onPhoneNumber(String phone);
}
