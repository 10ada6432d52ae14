/*
 * Shows the hourly rising-video list, fetched 20 items at a time by offset. onViewInflated sets up
 * the prompt wrapper, item clicks and the last-item listener, then calls onReload, which starts
 * from offset 0; loadMore moves offset on by 20. Responses go to bindBeans, which replaces rows
 * for the first page, appends them for later pages and sets isLastPage from the page size. The
 * refresh indicator is stopped only in the callback's onFinish.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.SoaringListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class SoaringHourListFragment extends SoraFragment {

    @InjectView(R.id.soaring_hour_list_view)
    PullToRefreshListView mPullToRefreshListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more

    public ListViewPromptMessageWrapper promptWrapper = null;
    public SoaringListAdapter adapter = null;
    /**
     * Start index of the requested page; 0 means the response replaces the adapter's rows.
     */
    private int offset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return createView(inflater,group,null,R.layout.fragment_soaring_hour_list);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Pulling is disabled, so further pages load only from the last-item listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReload();
            }
        }, mPullToRefreshListView.getRefreshableView());
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header rows so that pos indexes the adapter: with one header, tapped
                // position 3 gives pos 2, which is reported as 3 because the report is 1-based.
                int pos = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
                SoaringBean bean = adapter.getBean(pos);
                if (bean != null) {
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("pos", String.valueOf(pos + 1));
                    m.put("vid", bean.getHashId());
                    // Type 1 marks this list in the click report; the daily list sends 2.
                    m.put("type", "1");
                    PointManager.getInstance().dot("click_recom_riselist_more_video|page_riselist", JSON.toJSONString(m));
                    VideoPlayerActivity.start(getActivity(), bean.getHashId());
                }
            }
        });

        adapter = new SoaringListAdapter(getContext());
        mPullToRefreshListView.setAdapter(adapter);

        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (isLastPage) return;
                loadMore();
            }
        });
        onReload();
    }

    private void onReload(){
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            // When offline, no request is made; the indicator stops and the current rows stay
            // visible.
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
        } else {
            offset = 0;
            promptWrapper.showLoading();
            requestList();
        }
    }


    private void loadMore(){
        // Offsets go 0, 20, 40 and so on, one page size per call.
        offset += 20;
        requestList();
    }
    private void requestList(){
        // 2: hourly list
        APIHelper.getInstance().getHotBoardVideoList(20, offset, 2, new DefaultListCallback<SoaringBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // This is the only place this list stops the refresh indicator, because bindBeans
                // here does not.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<SoaringBean> beans) {
                super.onSuccess(beans);
                bindBeans(beans);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed request keeps the rows and shows them in place of the loading prompt.
                promptWrapper.showContent();
            }
        });
    }
    private void bindBeans(List<SoaringBean> beans) {
        // A full page of 20 lets loading continue; 13 items or none end it.
        if(beans!=null&&beans.size()>=20){
            isLastPage = false;
        }else{
            isLastPage = true;
        }
        // An empty first page shows the empty prompt; an empty later page keeps the listed items.
        if (null == beans || beans.size() == 0) {
            if (offset == 0) {
                promptWrapper.showEmpty();
            }
        } else {
            // The first page replaces the old rows, so a reload does not duplicate them.
            if(offset==0){
                adapter.clearData();
            }
            adapter.addData(beans);
        }
    }

}
