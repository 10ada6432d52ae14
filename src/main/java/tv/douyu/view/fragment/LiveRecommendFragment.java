/*
 * Shows at most five recommended live rooms for the second-level category passed in at creation,
 * using AbstractRecomFragment's item list and states. loadData requests recommendations for that
 * category and trims the result to five. It logs a show event for each kept room and hands them to
 * setItems; a failed request switches the state instead. Tapping an item opens the matching player
 * for the room and logs a click event with the same fields as the show event.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.AbsRecomAdapter;
import tv.douyu.control.adapter.LiveRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RecomLiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;

public class LiveRecommendFragment extends AbstractRecomFragment<RecomLiveBean> {
    private static final String TAG = "LiveRecommendFragment";

    /**
     * The category id is stored under cid2 in the arguments bundle, which onCreate reads back.
     */
    public static LiveRecommendFragment newInstance(String cate2Id) {
        LiveRecommendFragment fragment = new LiveRecommendFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("cid2", cate2Id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects to be built through newInstance; without arguments, getArguments
        // returns null.
        final Bundle args = getArguments();
        category = args.getString("cid2");
    }

    @Override
    protected void loadData() {
        showState(0);
        APIHelper.getInstance().requestRecomLive(category,
                new DefaultListCallback<RecomLiveBean>() {
                    public void onSuccess(final java.util.List<RecomLiveBean> result) {
                        super.onSuccess(result);
                        MasterLog.f(TAG, "requestRecomLive success");
                        setItems(selectTopFive(result));
                    }

                    public void onFailure(final String errorCode,
                                          final String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        MasterLog.f(TAG, "requestRecomLive failed [" + errorCode
                                + ":" + errorMsg + "]");
                        showState(1);
                    }

                });
    }

    @Override
    protected void openRoom(final RecomLiveBean bean) {
        EventBus.getDefault().post(new BaseEvent(19));

        final Bundle info = new Bundle();
        info.putString("roomId", bean.getRoomId());

        final Intent intent;

        // Rooms whose getIsVertical is 1 open in MobilePlayerActivity. All others, including a
        // null value, open in PlayerActivity, since TextUtils.equals accepts null.
        if (TextUtils.equals(bean.getIsVertical(), "1")) {
            intent = new Intent(getActivity(), MobilePlayerActivity.class);
        } else {
            intent = new Intent(getActivity(), PlayerActivity.class);
        }

        intent.putExtras(info);
        startActivity(intent);
    }

    @Override
    protected AbsRecomAdapter createAdapter(java.util.List<RecomLiveBean> items) {
        return new LiveRecomAdapter(getActivity(), items);
    }

    @Override
    protected void onItemClick(final int pos, final RecomLiveBean item) {
        openRoom(item);

        final Map<String, String> map = new HashMap<String, String>();
        // Positions are reported starting from 1, matching the show events, so the first item is
        // pos 1.
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", item.getRoomId());
        map.put("tid", item.getCateId());
        map.put("rt", item.getRanktype());
        map.put("sub_rt", item.getRecomType());
        map.put("rpos", item.getRpos());

        PointManager.getInstance().dot("click_recommend_rrecom_room|page_studio_v", DotUtil.mapToJson(map));
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无直播推荐";
    }

    /**
     * Copies items in order until five are kept; e.g. eight results give the first five, and three
     * give all three. A null or empty input returns an empty list and logs no show events.
     */
    private List<RecomLiveBean> selectTopFive(final List<RecomLiveBean> allResults) {
        final List<RecomLiveBean> showResults = new ArrayList<RecomLiveBean>();
        if (allResults != null && !allResults.isEmpty()) {
            final Iterator<RecomLiveBean> iter = allResults.iterator();
            while (iter.hasNext()) {
                showResults.add(iter.next());
                if (showResults.size() >= 5) {
                    break;
                }
            }
            //log show
            logShowEvents(showResults);

        }
        return showResults;
    }

    private void logShowEvents(final List<RecomLiveBean> eventItems) {
        // Logs one show event per kept room, with position counted from 1 and the same fields as
        // the click event.
        for (int i = 0; i < eventItems.size(); i++) {
            final RecomLiveBean item = eventItems.get(i);

            final Map<String, String> map = new HashMap<String, String>();
            map.put("pos", String.valueOf(i + 1));
            map.put("rid", item.getRoomId());
            map.put("tid", item.getCateId());
            map.put("rt", item.getRanktype());
            map.put("sub_rt", item.getRecomType());
            map.put("rpos", item.getRpos());

            PointManager.getInstance().dot("show_recommend_rrecom_room|page_studio_v", DotUtil.mapToJson(map));
        }
    }
}
