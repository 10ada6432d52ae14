/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): a pop-up page (the
 * stand-in container never opens one). */
package com.antgroup.zmxy.mobile.android.container.api;

public class PopUpPage {
}
