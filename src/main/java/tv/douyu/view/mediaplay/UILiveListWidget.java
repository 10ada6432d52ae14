/*
 * Shows a pull-to-refresh list of live rooms for one category and reports a tapped room to a
 * listener. showCategory() stores the category and calls loadLiveList(), which requests rooms from
 * APIHelper with the fixed arguments 0 and 15. On success the liveBeans list is refilled in place
 * and the adapter is notified. Both success and failure update one shared empty view through
 * showExceptionState(), whose retry label reloads the list. Pulling down also reloads the list.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.LiveListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;

public class UILiveListWidget extends FrameLayout {

    /**
     * The adapter wraps this exact list, so it is only cleared and refilled, never reassigned.
     */
    private List<LiveBean> liveBeans;
    private Context context;
    private LiveListAdapter adapter;
    private PullToRefreshListView pullList;
    private String category;
    private UIEventListener listener;
    private View emptyView;

    public UILiveListWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UILiveListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UILiveListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_list, this);
        liveBeans = new ArrayList<LiveBean>();
        adapter = new LiveListAdapter(liveBeans, context);
        pullList = (PullToRefreshListView) view.findViewById(R.id.live_pull_list);
        emptyView = view.findViewById(R.id.abs_empty_view);
        ListView list = pullList.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    // Item positions here count one leading row, so the bean sits at i - 1.
                    // Tapping the first room gives i = 1 and reads liveBeans.get(0), while the
                    // logged pos keeps the raw i.
                    listener.onUiEvent(UIEventListener.EVENT_LIVE_ROOM_CLICK, liveBeans.get(i - 1).getId(), 0, 0);
                    // The analytics record carries the category id, the room id and the position
                    // as JSON, with the player page id. It is sent only when a listener is set.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("tid", liveBeans.get(i - 1).getCate_id());
                    map.put("rid", liveBeans.get(i - 1).getId());
                    map.put("pos", "" + i);
                    PointManager.getInstance().dot("click_flist_room|page_studio_l",
                            DotUtil.getPlayerPageId(context), DotUtil.mapToJson(map));
                }
            }
        });

        // Only the pull-down gesture reloads; the pull-up callback is empty.
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadLiveList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }
        });
    }

    public void showCategory(String category) {
        this.category = category;
        loadLiveList();
        this.setVisibility(VISIBLE);
    }

    public void setOnLiveListItemClick(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the category current at call time, which is null until showCategory() has run.
     */
    private void loadLiveList() {
        APIHelper.getInstance().getLiveByGameId(context, 0, 15, category, new DefaultListCallback<LiveBean>() {
            @Override
            public void onSuccess(List<LiveBean> list) {
                MasterLog.c("XM", "[onSuccess]" + list);
                super.onSuccess(list);
                // The list is replaced in place and the empty view hidden. The view is shown
                // again, in state 0, only when the response holds no rooms.
                liveBeans.clear();
                liveBeans.addAll(list);
                emptyView.setVisibility(GONE);
                adapter.notifyDataSetChanged();
                if (liveBeans.size() < 1) {
                    emptyView.setVisibility(VISIBLE);
                    showExceptionState(emptyView, 0);
                }
                // The refresh indicator is stopped whether or not the result was empty.
                pullList.onRefreshComplete();
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                // On error the old list is kept, the error state is shown and the refresh
                // indicator is stopped.
                emptyView.setVisibility(VISIBLE);
                showExceptionState(emptyView, 1);
                pullList.onRefreshComplete();
            }
        });
    }


    /**
     * Switches the shared empty view between three states. State 0 (empty result) and state 1
     * (failed load) both show an image and a tappable retry label. State 2 (loading) shows the
     * progress bar, hides the image and blanks the label. Any other value leaves the view
     * unchanged.
     */
    protected void showExceptionState(View layout, int state) {
        switch (state) {
            case 0:
                // 没有数据
                ((TextView) layout.findViewById(R.id.exception_msg)).setText(" \u6ca1\u6709\u6570\u636e,");
                ((TextView) layout.findViewById(R.id.exception_try)).setText("\u91cd\u8bd5");
                layout.findViewById(R.id.exeption_pb).setVisibility(GONE);
                ((ImageView) layout.findViewById(R.id.exception_img)).setVisibility(VISIBLE);
                TextView errorTry2 = (TextView) layout.findViewById(R.id.exception_try);
                // Retry first switches to the loading state and then reloads. The request callback
                // later hides the view or sets state 0 or 1.
                errorTry2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showExceptionState(emptyView, 2);
                        loadLiveList();

                    }
                });
                ((ImageView) layout.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                // 加载失败
                ((TextView) layout.findViewById(R.id.exception_msg)).setText(" \u52a0\u8f7d\u5931\u8d25,");
                ((TextView) layout.findViewById(R.id.exception_try)).setText("\u91cd\u8bd5");
                layout.findViewById(R.id.exeption_pb).setVisibility(GONE);
                ((ImageView) layout.findViewById(R.id.exception_img)).setVisibility(VISIBLE);
                TextView errorTry = (TextView) layout.findViewById(R.id.exception_try);
                errorTry.setClickable(true);
                errorTry.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        showExceptionState(emptyView, 2);
                        loadLiveList();

                    }
                });
                ((ImageView) layout.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 2:

                // 正在加载
                ((TextView) layout.findViewById(R.id.exception_msg)).setText(" \u6b63\u5728\u52a0\u8f7d");
                ((TextView) layout.findViewById(R.id.exception_try)).setText("");
                layout.findViewById(R.id.exeption_pb).setVisibility(VISIBLE);
                layout.findViewById(R.id.exception_img).setVisibility(GONE);
                break;
        }
    }
}
