/*
 * Shows a live room's goods in a pull-to-refresh list with its pull gestures turned off, fetching
 * them through APIHelper by room id. loadGoods fills goodsList, which ShoppingAdapter reads
 * directly, and switches the prompt wrapper between its loading, empty and content states. Tapping
 * a row or an adapter goods entry opens TUnionWebActivity for that item, using the adzone id from
 * the last non-empty load. It then notifies the optional ItemClickListener and records a click
 * dot.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ShoppingAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.model.bean.RoomGoodsDataResp;
import tv.douyu.view.activity.TUnionWebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 直播间商品列表
 */
public class GoodsListLayout extends RelativeLayout implements
        AdapterView.OnItemClickListener {

    private ListViewPromptMessageWrapper promptWrapper;
    private PullToRefreshListView listView;
    private ShoppingAdapter adapter;
    /**
     * This is the same list instance the adapter was built with, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    public List<GoodsBean> goodsList = new ArrayList<>();

    private String roomId; // 房间号
    /**
     * Set only by a successful, non-empty load, and sent with every goods detail request.
     */
    private String adzoneId;

    private Context context;
    private ItemClickListener itemClickListener;

    private boolean darkStyle = false;
    /**
     * True after any successful response, even an empty one; with an unchanged roomId it makes
     * loadGoods return without a request. A failure leaves it false, so a retry still goes
     * through.
     */
    private boolean hasLoaded = false;

    public GoodsListLayout(Context context) {

        super(context);
        this.context = context;
        initView(null);
    }

    public GoodsListLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public GoodsListLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    /**
     * Reads darkStyle from the first attribute of goods_list_view before the adapter is created,
     * because the style reaches the adapter only at construction.
     */
    private void initView(AttributeSet attrs) {

        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.goods_list_view);
            darkStyle = array.getBoolean(0, false);
            array.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.good_list_layout, this);

        listView = (PullToRefreshListView) findViewById(R.id.goods_list_view);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(refreshListener);

        ListView refreshableListView = listView.getRefreshableView();
        refreshableListView.setOnItemClickListener(this);

        // The retry click reloads the current roomId with the loading prompt. Because of the
        // hasLoaded guard, it only sends a request while no load for that room has succeeded.
        promptWrapper = new ListViewPromptMessageWrapper(context, new OnClickListener() {

            @Override
            public void onClick(View v) {

                loadGoods(roomId, true);
            }
        }, refreshableListView);

        promptWrapper.showErrorImage(R.layout.goodslist_empty_view);

        adapter = new ShoppingAdapter(context, goodsList, shoppingListener, darkStyle);
        refreshableListView.setAdapter(adapter);
    }

    private ShoppingAdapter.ShoppingListener shoppingListener = new ShoppingAdapter.ShoppingListener() {

        @Override
        public void onGoodsClick(GoodsBean bean) {

            openGoodsDetail(bean);
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Reloads without the loading prompt, subject to the same hasLoaded guard as any other
            // call.
            loadGoods(roomId, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    /**
     * 加载直播间商品列表
     *
     * @param roomId
     */
    public void loadGoods(String roomId, boolean showLoading) {

        // An empty id is ignored, and a room is not fetched again once a response for it has
        // succeeded. A different non-empty id always sends a request.
        if (TextUtils.isEmpty(roomId)) {
            return;
        } else if (hasLoaded && TextUtils.equals(roomId, this.roomId)) {
            return;
        }

        if (showLoading) {
            promptWrapper.showLoading();
        }

        // roomId is stored before the request, so retry and refresh use it even if this call
        // fails.
        this.roomId = roomId;
        MasterLog.g("load goodsList " + " roomId:" + roomId);
        APIHelper.getInstance().loadRoomGoods(context, roomId, new DefaultCallback<RoomGoodsDataResp>() {

            @Override
            public void onSuccess(RoomGoodsDataResp obj) {

                super.onSuccess(obj);
                hasLoaded = true;
                listView.onRefreshComplete();
                MasterLog.g("get goodsList onSuccess");
                // A null response, an empty adzone id, or a null or empty list each clear the
                // earlier goods and show the empty prompt.
                if (null == obj || TextUtils.isEmpty(obj.getAdzoneId()) || null == obj.getGoodsList() || obj.getGoodsList().size() == 0) {
                    MasterLog.f("error: adzoneId is empty");
                    goodsList.clear(); // 清空之前获取的数据
                    adapter.notifyDataSetChanged();
                    promptWrapper.showEmpty();
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                adzoneId = obj.getAdzoneId();
                goodsList.clear(); // 清空之前获取的数据
                goodsList.addAll(obj.getGoodsList());
                adapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            @Override
            public void onFailure(String code, String msg) {

                super.onFailure(code, msg);
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                MasterLog.g("get goodsList onFailure");
                // The earlier goods stay in the list; the server message is toasted and the
                // wrapper shows the content state.
                ToastUtils.showToast(msg);
                promptWrapper.showContent();
            }
        });
    }

    /**
     * Passes type 1, the item id and adzoneId to the detail page, then calls the listener. The dot
     * call is wrapped so an exception from the stats code cannot affect the page already started.
     * The reported position is goodsList.indexOf(bean), which is -1 if the bean is not in the
     * list.
     */
    private void openGoodsDetail(GoodsBean bean) {

        if (context != null) {
            // 打开商品详情
            Intent intent = new Intent(context, TUnionWebActivity.class);
            intent.putExtra("title", context.getString(R.string.goods_detail_title));
            intent.putExtra("type", 1);
            intent.putExtra("item_id", bean.getItemId());
            intent.putExtra("adZone_id", adzoneId);
            context.startActivity(intent);
            if (null != itemClickListener) {
                itemClickListener.onGoodsOpened();
            }
            try {
                PointManager.getInstance().dot("click_mdse_list|page_studio_l", "", DotUtil.buildPlayerMdseParams(context, goodsList.indexOf(bean), bean.getItemId()));

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is shifted by one, so row 1 maps to goodsList index 0; one row sits ahead of
        // the goods in this list.
        openGoodsDetail(goodsList.get(position - 1));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

        void onGoodsOpened();
    }
}
