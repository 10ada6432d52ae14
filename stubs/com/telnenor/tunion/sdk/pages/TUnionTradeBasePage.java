/* Stand-in for the trade-union SDK's trade page base (vendor SDK, not served). */
package com.telnenor.tunion.sdk.pages;

public abstract class TUnionTradeBasePage {
}
