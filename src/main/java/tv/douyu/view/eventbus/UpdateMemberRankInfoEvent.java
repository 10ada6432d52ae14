/*
 * The constructor stores the one bean in both public fields, so memberRankInfo and rankInfo refer
 * to the same object unless a subscriber reassigns one.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;

/**
 * The rank info of the current user in the room.
 */
public class UpdateMemberRankInfoEvent {
    public MemberRankInfoBean memberRankInfo;
    public MemberRankInfoBean rankInfo;

    public UpdateMemberRankInfoEvent(MemberRankInfoBean memberRankInfo) {
        this.memberRankInfo = memberRankInfo;
        this.rankInfo = memberRankInfo;
    }
}
