/* Stand-in for the trade-union SDK's page service interface (vendor SDK, not served): show() answers -1 or -10
 * when the page cannot be shown. */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.webkit.WebView;

import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

public interface ITUnionJumpService extends BaseService {

    int show(Activity activity, boolean openNative, WebView webView, TUnionTradeBasePage page,
             TUnionTradeShowParams params, String backUrlScheme);
}
