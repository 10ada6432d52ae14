/*
 * Shows one rank list, chosen by a type argument, from RankListBean objects delivered through
 * EventBus. newInstance stores the type, and onCreate reads it and registers for events; onDestroy
 * unregisters. Each event picks the day, week or total list from the bean, fills the adapter, and
 * switches between the list and the empty layout. Tapping another user's row posts an
 * AllUserInfoEvent built from that row.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.RankInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;

public class WeekRankFragment extends SoraFragment {

    @InjectView(R.id.rank_list)
    ListView rank_list;
    @InjectView(R.id.rank_empty_layout)
    LinearLayout rank_empty_layout;


    // 2= 天 0=周 1=总

    private int rankType = -1;
    /**
     * Created by the first non-null event and reused afterwards; once it exists, later events
     * update rankList in place.
     */
    private RankAdapter adapter;
    /**
     * The list object handed to the adapter's constructor; later events refill this same object.
     */
    private List<RankBean> rankList;

    private long lastUpdate;


    /**
     * The type is the only argument, read back in onCreate.
     */
    public static WeekRankFragment newInstance(int rankType) {
        WeekRankFragment fragment = new WeekRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_week_rank);
    }


    /**
     * The onEventMainThread name makes EventBus deliver on the main thread, so the method may
     * touch the views. A null bean shows the empty layout and leaves the adapter unchanged.
     */
    public void onEventMainThread(RankListBean userWeekRankBean) {
        if (rankType == 2 && userWeekRankBean != null) {
            MasterLog.g("zhangsanfrag", userWeekRankBean.toString());
        }
        if (userWeekRankBean == null) {
            rank_list.setVisibility(View.GONE);
            rank_empty_layout.setVisibility(View.VISIBLE);
        } else {
            List<RankBean> tempList = null;
            // A rankType other than 0, 1 or 2, such as the initial -1, leaves tempList null.
            if (rankType == 0) {
                tempList = userWeekRankBean.getRankBean();
            } else if (rankType == 1) {
                tempList = userWeekRankBean.getRankAllBean();
            } else if (rankType == 2) {
                tempList = userWeekRankBean.getRankDayBean();
            }
            // First event: the adapter is built on the selected list, or on a new empty list when
            // the bean has none for this type.
            if (adapter == null) {
                rankList = tempList != null ? tempList : new ArrayList<RankBean>();
                adapter = new RankAdapter(rankList, getContext());
                rank_list.setAdapter(adapter);
            } else {
                // Later events replace the rows only with a non-empty list; a null or empty list
                // keeps the previous rows.
                if (tempList != null && tempList.size() > 0)
                {
                    // rankList is never null here; a null first list was replaced by an empty one.
                    rankList.clear();
                    rankList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }

            }
            // Visibility follows rankList, not the incoming list. For example, a second event
            // carrying an empty list still shows the earlier rows.
            if (rankList != null && !rankList.isEmpty()) {
                rank_list.setVisibility(View.VISIBLE);
                rank_empty_layout.setVisibility(View.GONE);
            } else {
                rank_list.setVisibility(View.GONE);
                rank_empty_layout.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every non-null event and reads the tapped row from the
            // adapter by position.
            rank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    RankBean rankBean = (RankBean) adapter.getItem(i);
                    // Taps on the current user's own row do nothing.
                    if (UserInfoManger.getInstance().isCurrentUser(rankBean.getUid())) {
                        return;
                    } else {
                        String rankId = rankBean.getRankId();
                        RankInfoBean rankInfoBean = RankInfoManager.getInstance(adapterView.getContext()).getRankInfo(rankId);
                        // Falls back to an empty background when RankInfoManager has no entry for
                        // the row's rank id.
                        String rankbg = "";
                        if (rankInfoBean != null) {
                            rankbg = rankInfoBean.rankBg;
                        }
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setRankBg(rankbg);
                        userInfoBean.setName(rankBean.getNickName());
                        userInfoBean.setLevel(rankBean.getLevel());
                        userInfoBean.setGroup(rankBean.getGroup());
                        userInfoBean.setScore(rankBean.getScore());
                        userInfoBean.setFromType(2);
                        userInfoBean.setUid(rankBean.getUid());
                        String avatorStr = AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getAvatar(), "");
                        userInfoBean.setUserUrl(avatorStr);
                        AllUserInfoEvent allUserInfoEvent = new AllUserInfoEvent(userInfoBean);
                        // The built user info leaves this fragment only through this posted event.
                        EventBus.getDefault().post(allUserInfoEvent);
                    }
                }
            });

        }
    }

    private void registerEvents() {
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        // getArguments is used without a null check, so this expects the arguments that
        // newInstance sets.
        rankType = this.getArguments().getInt("type");
    }
}
