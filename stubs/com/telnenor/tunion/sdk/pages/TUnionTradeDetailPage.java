/* Stand-in for the trade-union SDK's item detail page (vendor SDK, not served). */
package com.telnenor.tunion.sdk.pages;

public class TUnionTradeDetailPage extends TUnionTradeBasePage {
    public String itemId;
}
