/* Stand-in for the carrier-flow proxy SDK's report base (vendor SDK, not served): a named reporter that builds
 * the upload job for a report body. */
package com.tm.sdk.report;

import com.tm.sdk.cachepeer.BaseJob;

public abstract class ReportBase {

    private final String label;

    protected ReportBase(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    protected abstract BaseJob buildRequest(byte[] body, boolean payNeed);
}
