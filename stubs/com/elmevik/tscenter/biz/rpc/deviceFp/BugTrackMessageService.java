/* Stand-in for the security gateway's bug-track service interface (vendor service, not served): logCollect
 * answers JSON with a boolean "success". */
package com.elmevik.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {

    String logCollect(String message);
}
