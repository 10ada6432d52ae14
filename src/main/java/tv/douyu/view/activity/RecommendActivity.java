/*
 * Shows a pull-to-refresh list of recommended entries and lets the user open each entry's download
 * link. setupViews builds the list, adapter and listeners, then calls loadData, which asks
 * APIHelper for the list. The bean callback appends the results to recommendList and ends the
 * refresh, or shows a failure view with a retry button. A download click opens the link, marks the
 * row downloaded and reports the download through APIHelper; the add callback then either clears
 * downloadingPosition or reverts the row. downloadingPosition is shared state that allows only one
 * download report at a time.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.RecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.RecommendAddCallback;
import tv.douyu.control.api.RecommendBeanCallback;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RecommendBean;

public class RecommendActivity extends BaseGestureBackActivity {

    private static final String TAG = "RecommendActivity";

    protected RecommendAdapter adapter = null;

    protected List<RecommendBean> recommendList = null;

    PullToRefreshListView refreshListView;

    private View emptyView;

    private ListView listView;

    /**
     * Index into recommendList of the row whose download report is pending, or -1 when there is
     * none; while it is not -1, further download clicks are ignored.
     */
    private int downloadingPosition = -1;

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (RecommendActivity.this.downloadingPosition == -1) {
                int position = (Integer) v.getTag();
                try {
                    RecommendBean bean = recommendList.get(position);
                    // If opening the link throws, the catch below runs before downloadingPosition
                    // is set, so the field stays at -1 and the row is unchanged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDown_an_url())));
                    // This is set before createAddCallback runs below, because that method reads
                    // downloadingPosition to capture the bean it may later revert.
                    downloadingPosition = position;
                    // The row is marked downloaded right away; onFailure of the add callback
                    // reverts it using downloadingPosition.
                    bean.setDownloaded(true);
                    adapter.notifyDataSetChanged();
                    APIHelper.getInstance().addRecommendDownload(getContext3(), bean.getId(), bean.getAndroid_id(), createAddCallback());
                } catch (Exception e) {
                }
            }
        }
    };

    protected void setupViews() {
        emptyView = findViewById(R.id.abs_empty_view_f);
        refreshListView = (PullToRefreshListView) findViewById(R.id.recommend_list);
        // The empty view covers an empty list, and showStateView also draws the loading and
        // failure states in it.
        refreshListView.setEmptyView(emptyView);

        recommendList = new ArrayList<RecommendBean>();
        adapter = new RecommendAdapter(recommendList);
        adapter.setOnDownloadClickListener(this.downloadClickListener);

        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final SoraApplication app = ((SoraApplication) getFragmentActivity().getApplication());
                if (!app.isNetworkConnected()) {
                    return;
                }
            }
        });

        // Only pull-from-start is enabled, so the pull-up handler onPullUpToRefresh is not reached
        // in this mode.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Both handlers set the loader's labels and timestamp; only pull-down empties the list
        // before reloading, while pull-up reloads onto the rows already shown.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The timestamp for the last-updated label is taken when the pull starts, not when
                // the data arrives.
                String label = DateUtils.formatDateTime(getContext3(), System.currentTimeMillis(), 655872);

                refreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                refreshListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                refreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间:" + label);
                // The list is emptied and the view redrawn before the new request, so the reload
                // starts from no rows.
                recommendList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getContext3(), System.currentTimeMillis(), 655872);

                refreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                loadData();

            }
        });

        // This is the initial load on creation; the list was just created empty, so the first
        // result fills it from the start.
        loadData();

    }

    /**
     * This is the single entry point for the initial load, both pull handlers and the retry
     * buttons; each call starts a new list request.
     */
    protected void loadData() {
        requestRecommendList();
    }

    /**
     * Sets up the empty view for one of three states. Type 0 shows a no-data message with a retry,
     * type 1 a load-failure message with a retry, and type 2 a progress bar with the image hidden
     * and the retry text blank; any other type changes nothing. A retry switches to type 2 before
     * calling loadData, so the progress bar shows while the request runs.
     */
    protected void showStateView(View emptyView, int type) {
        switch (type) {
            case 0:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 没有数据,");

                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("重试");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.GONE);

                emptyView.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);

                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStateView(RecommendActivity.this.emptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("重试");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.GONE);
                emptyView.findViewById(R.id.exception_img).setVisibility(View.VISIBLE);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showStateView(RecommendActivity.this.emptyView, 2);
                        loadData();
                    }
                });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 2:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.exception_img).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void requestRecommendList() {
        // Each call builds a fresh bean callback bound to this activity's handler.
        APIHelper.getInstance().getRecommendList(SoraApplication.getInstance(), this.createBeanCallback());
    }

    /**
     * Captures the bean at downloadingPosition when the callback is built, or null if the position
     * is -1 or outside the current list. The download click sets the position first, so the
     * captured bean is the clicked row.
     */
    protected RecommendAddCallback createAddCallback() {
        final RecommendBean downloadingBean = downloadingPosition >= 0 && downloadingPosition < recommendList.size()
                ? recommendList.get(downloadingPosition) : null;
        return new RecommendAddCallback() {
            @Override
            public void onStart() {
                final SoraApplication app = ((SoraApplication) getFragmentActivity().getApplication());
                if (!app.isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // A false result is treated the same as a failure, so the row goes back to not
                // downloaded.
                if(aBoolean) {
                    downloadingPosition = -1;
                } else {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Reverts the bean captured when the report started, so a refresh in the meantime
                // does not affect which row is reverted.
                if (downloadingBean != null) {
                    downloadingBean.setDownloaded(false);
                }
                adapter.notifyDataSetChanged();
                downloadingPosition = -1;
            }
        };
    }

    protected RecommendBeanCallback createBeanCallback() {
        return new RecommendBeanCallback(getHandler()) {
            @Override
            public void onStart() {
                final SoraApplication app = ((SoraApplication) getFragmentActivity().getApplication());
                if (!app.isNetworkConnected()) {
                    return;
                }
            }

            @Override
            public void onSuccess(List<RecommendBean> showList) {
                // The results are added to recommendList, then the adapter is redrawn and the pull
                // indicator stopped. The failure path also stops the indicator, so either reply
                // ends the refresh.
                Util.appendList(showList, recommendList);
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Shows the failure state with a retry in the empty view, which is visible while
                // the list has no rows.
                showStateView(emptyView, 1);
                refreshListView.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + msg);
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews looks up views in this layout, so setContentView must come first.
        setContentView(R.layout.activity_recommend);
        setupViews();
    }

}
