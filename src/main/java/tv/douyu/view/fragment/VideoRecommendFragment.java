/*
 * Shows up to five recommended videos for the video being played. onCreate copies the category,
 * aid and current vid from the arguments built by newInstance. loadData shows the loading state
 * and asks the API for hot videos of that category and aid. The result is filtered and reported as
 * shown before it reaches setItems. Tapping an item opens the player for its vid and sends a click
 * dot with the same fields as the exposure dot.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.AbsRecomAdapter;
import tv.douyu.control.adapter.VideoRecomAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RecomVideoBean;
import tv.douyu.view.activity.VideoPlayerActivity;

public class VideoRecommendFragment extends AbstractRecomFragment<RecomVideoBean> {

    private final static String TAG = "VideoRecommendFragment";

    private String aid = "", vid = "";//此处的vid是当前播放视频的id，主要是为了在推荐界面过滤该条数据

    /**
     * Arguments must be set here because onCreate reads all three keys back from them.
     */
    public static VideoRecommendFragment newInstance(String cid2, String aid, String vid) {
        VideoRecommendFragment roomRecomList = new VideoRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid2", cid2);
        bundle.putString("aid", aid);
        bundle.putString("vid", vid);
        roomRecomList.setArguments(bundle);
        return roomRecomList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // category is the field inherited from AbstractRecomFragment and is passed to the
        // hot-video request. A missing key yields null from getString, replacing the empty-string
        // defaults.
        category = getArguments().getString("cid2");
        aid = getArguments().getString("aid");
        vid = getArguments().getString("vid");
    }

    @Override
    protected void loadData() {
        showState(0);//加载中
        APIHelper.getInstance().getHotVideo(category, aid, new DefaultListCallback<RecomVideoBean>() {
            @Override
            public void onSuccess(List<RecomVideoBean> t) {
                super.onSuccess(t);
                MasterLog.f(TAG, "requestRecomLive success");
                // Filtering runs inside the success callback, so exposure dots are sent once per
                // successful load, and only for the items actually handed to setItems.
                setItems(filterRecomList(t));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.f(TAG, "requestRecomLive failed [" + code + ":" + msg + "]");
                showState(1);//加载失败
            }
        });
    }

    @Override
    protected void openRoom(RecomVideoBean item) {
        VideoPlayerActivity.start(getActivity(), item.getVid());
    }

    @Override
    protected AbsRecomAdapter createAdapter(List<RecomVideoBean> list) {
        return new VideoRecomAdapter(getActivity(), list);
    }

    @Override
    protected void onItemClick(int position, RecomVideoBean t) {
        openRoom(t);

        Map map;
        map = new HashMap<>();
        // pos is 1-based, matching the pos that reportExposure sends for the item at the same
        // index.
        map.put("pos", String.valueOf(position + 1));
        map.put("vid", t.getVid());
        map.put("tid", t.getCid2());
        map.put("rt", t.getRanktype());
        map.put("sub_rt", t.getRecomType());
        map.put("rpos", t.getRpos());
        PointManager.getInstance().dot("click_recommend_hrecom_video|page_studio_v",
                DotUtil.mapToJson(map));
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无视频";
    }

    /**
     * 对接口返回的推荐数据进行过滤。主要做以下几件事：
     * <p>
     * 1.过滤掉vid=播放视频vid的那一条数据
     *
     * @param data 接口返回的推荐数据
     * @return 过滤后的推荐数据
     */
    private List<RecomVideoBean> filterRecomList(List<RecomVideoBean> data) {
        // Keeps list order and stops once five items are kept. Example: with vids a, cur, b, c, d,
        // e, f and vid cur, the result is a, b, c, d, e. TextUtils.equals treats two nulls as
        // equal, so if vid is null, any item with a null vid is dropped.
        List<RecomVideoBean> result = new ArrayList<>();
        // Null or empty input returns an empty list before reportExposure is reached, so no show
        // dots are sent.
        if (data == null || data.isEmpty())
            return result;
        for (RecomVideoBean d : data) {
            if (!TextUtils.equals(d.getVid(), vid)) {
                result.add(d);
                if (result.size() >= 5)
                    break;
            }
        }

        //上报打点展示数据
        reportExposure(result);

        return result;
    }

    /**
     * 上报打点数据
     *
     * @param data 展示的推荐数据
     */
    private void reportExposure(List<RecomVideoBean> data) {
        Map map;
        // Sends one dot per shown item with its 1-based position; for example, the third item
        // reports pos "3".
        for (int i = 0; i < data.size(); i++) {
            RecomVideoBean t = data.get(i);
            map = new HashMap<>();
            map.put("pos", String.valueOf(i + 1));
            map.put("vid", t.getVid());
            map.put("tid", t.getCid2());
            map.put("rt", t.getRanktype());
            map.put("sub_rt", t.getRecomType());
            map.put("rpos", t.getRpos());
            PointManager.getInstance().dot("show_recommend_hrecom_video|page_studio_v",
                    DotUtil.mapToJson(map));
        }
    }

}
