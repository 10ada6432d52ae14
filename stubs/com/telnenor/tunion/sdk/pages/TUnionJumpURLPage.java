/* Stand-in for the trade-union SDK's url page (vendor SDK, not served). */
package com.telnenor.tunion.sdk.pages;

public class TUnionJumpURLPage extends TUnionTradeBasePage {

    private String pageUrl;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
