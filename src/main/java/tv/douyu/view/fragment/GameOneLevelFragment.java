/*
 * Reuses AllLiveFragment's paging and display and only replaces where a page comes from.
 */
package tv.douyu.view.fragment;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.LiveBean;

import java.util.List;

/**
 * A category page of the live hall: the live rooms of the category whose id came in the
 * "cateId" argument, two to a row. dataList is the rooms shown so far; reloadData fetches the
 * first page again.
 */
public class GameOneLevelFragment extends AllLiveFragment {

    /**
     * Refers to the same list object as liveList, so it sees every change loadLives makes.
     */
    public List<LiveBean> dataList = liveList;

    public void reloadData() {
        loadLives(true);
    }

    @Override
    protected void requestPage(int offset, int limit, DefaultListCallback<LiveBean> callback) {
        // Without arguments the request goes out with an empty cateId.
        String cateId = getArguments() == null ? "" : getArguments().getString("cateId");
        APIHelper.getInstance().getLiveByCateId(getActivity(), offset, limit, cateId, callback);
    }
}
