/* Stand-in for the flow-package SDK's statistics event (vendor SDK, not served). */
package com.unicom.xiaowo.inner.ipflow.entity;

public class ResultInfo {

    private String status;
    private String eventCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
