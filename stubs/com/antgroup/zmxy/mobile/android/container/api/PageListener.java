/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): told when container pages
 * open and close. */
package com.antgroup.zmxy.mobile.android.container.api;

public interface PageListener {

    void onPageCreate(Page page);

    void onPageDestroy(Page page);

    void onPopUpPageCreate(PopUpPage popUpPage);

    void onPopUpPageDestroy(PopUpPage popUpPage);
}
