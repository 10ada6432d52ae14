/*
 * Wraps the MemberInfoResBean in a public field, unchanged, for subscribers that read the room's
 * member data.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;

/**
 * The member info of the room from the danmu server.
 */
public class MemberInfoEvent {
    public MemberInfoResBean memberInfo;

    public MemberInfoEvent(MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }
}
