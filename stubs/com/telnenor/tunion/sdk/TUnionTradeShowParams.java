/* Stand-in for the trade-union SDK's trade page parameters (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

public class TUnionTradeShowParams {
    public String adzoneid;
    public String subpid;
    public String unid;
}
