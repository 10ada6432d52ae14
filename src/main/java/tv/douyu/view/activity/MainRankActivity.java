/*
 * Shows ranking lists split into game-category tabs, with a toolbar button that picks a day, week
 * or month ranking. onCreate reads the starting category and ranking type from the intent and
 * calls loadData, which checks the network, shows a loading state and requests the category list.
 * The success callback stores that list in gameParts and calls setupTabs, which builds one
 * MainRankFragment per category and wires up the filter button. Choosing an entry in the popup
 * that button opens changes dateType and posts a MainRankRefreshEvent carrying it. setupTabs must
 * run before showDatePopup, and showDatePopup before the popup's onClick, because filterButton and
 * rankPopup are only assigned in those methods.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.fragment.MainRankFragment;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class MainRankActivity extends BaseBackActivity implements View.OnClickListener, LoadViewHelper.OnErrorClick {
    private static final String TAG = "MainRankActivity";
    //数据
    List<GamePartBean> gameParts = new ArrayList<>();
    /**
     * Ranking type: 1, 2 and 3 match the day, week and month labels used in setupTabs and onClick.
     * The value is passed to each fragment and to the analytics dots.
     */
    public int dateType = 1;
    String cateId;
    String cateName;
    String[] tabNames;

    private LoadViewHelper loadViewHelper;
    @InjectView(R.id.notify_rank_main)
    RelativeLayout notify_rank_main;
    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    //标题
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpager_strip;
    @InjectView(R.id.rank_vp)
    ViewPager rank_vp;
    TextView filterButton;
    PopupWindow rankPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateId = getIntent().getStringExtra("cateId");
        cateName = getIntent().getStringExtra("cate_name");
        String dateTypeString = getIntent().getStringExtra("tab");
        // 1 is the fallback handed to the parser. A value outside 1 to 3 matches no case in
        // setupTabs, so the filter button keeps the text from the layout.
        dateType = NumberUtils.parseIntCeilOrDefault(dateTypeString, 1);
        setContentView(R.layout.activity_rank_main);
        // LoadViewHelper receives the injected view fields, so it is created only after
        // setContentView has inflated the layout. Error-view clicks come back to this activity
        // through onRetry.
        loadViewHelper = new LoadViewHelper(getFragmentActivity(),
                load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClickListener(this);

        loadData();
    }

    /**
     * Runs once gameParts is filled. Tabs follow the list order and tabNames is sized to the list,
     * so an empty list gives an adapter with no pages.
     */
    void setupTabs() {
        tabNames = new String[gameParts.size()];
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Create Fragment to be paged.
        MainRankFragment mainRankFragment;
        Bundle bundle;

        // Stays at the first tab when neither cateId nor cateName matches any category.
        int currentTabIndex = 0;

        for (int index = 0; index < gameParts.size(); index++) {
            GamePartBean gamePart = gameParts.get(index);

            mainRankFragment = new MainRankFragment();
            //传递参数
            bundle = new Bundle();
            bundle.putSerializable("cate", gamePart);
            bundle.putInt("dateType", dateType);
            mainRankFragment.setArguments(bundle);

            fragments.add(mainRankFragment);

            tabNames[index] = gamePart.getCate_name();
            //判断当前的tab typeId是否一致
            if (!TextUtils.isEmpty(cateId) && gamePart.getCate_id().equals(cateId)) //如果有cateId过来
            {
                currentTabIndex = index;
            } else if (!TextUtils.isEmpty(cateName) && gamePart.getShort_name().equals(cateName))//如果有cateName过来
            {
                currentTabIndex = index;
            }
        }

        MainViewPagerAdapter mViewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPagerAdapter.setTitles(tabNames);
        rank_vp.setAdapter(mViewPagerAdapter);
        // The strip reads its tabs from the pager, so the adapter has to be set first.
        viewpager_strip.setViewPager(rank_vp);
        viewpager_strip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
            @Override
            public void onTabChanged(int position) {
                // position indexes gameParts, which lines up with the pages because fragments were
                // added in list order. dateType is read at click time, so the dot carries the
                // latest popup choice.
                PointManager.getInstance().dot("click_rank_cate|page_my",
                        DotUtil.buildTypeCateParams("" + dateType, "" + gameParts.get(position).getCate_id()));
            }
        });
        rank_vp.setCurrentItem(currentTabIndex);

        // The filter button lives in the inherited toolbar and is made visible here, only after
        // the categories have loaded.
        filterButton = (TextView) ButterKnife.findById(toolbar, R.id.btn_manager_follow);
        Drawable filterDrawable = getResources().getDrawable(R.drawable.l_expend);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; with empty bounds the arrow would not show.
        filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
        filterButton.setCompoundDrawables(null, null, filterDrawable, null);
        filterButton.setVisibility(View.VISIBLE);

        switch (dateType) {
            case 1:
                filterButton.setText("日榜");
                break;
            case 2:
                filterButton.setText("周榜");
                break;
            case 3:
                filterButton.setText("月榜");
                break;
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopup();
            }
        });
    }

    /**
     * Inflates a fresh popup on each click and replaces rankPopup. The three entries and the root
     * view all route their clicks to this activity's onClick.
     */
    void showDatePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_window_rank, null);
        ButterKnife.findById(popupView, R.id.tv_day).setOnClickListener(this);
        ButterKnife.findById(popupView, R.id.tv_week).setOnClickListener(this);
        ButterKnife.findById(popupView, R.id.tv_month).setOnClickListener(this);
        ButterKnife.findById(popupView, R.id.lin_root).setOnClickListener(this);

        rankPopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with focusable=true lets a touch outside the popup
        // dismiss it.
        rankPopup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shifted left by the button's width minus 20dp and down by 3dp. For a 100px
        // button at density 2, x = -100 + 40 = -60 px and y = 6 px.
        rankPopup.showAsDropDown(filterButton, -filterButton.getWidth() + (int) UIUtils.dp2px(MainRankActivity.this, 20.0F), (int) UIUtils.dp2px(MainRankActivity.this, 3.0F));
    }

    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * When offline, shows a disconnect notice inside notify_rank_main plus the error view, and
     * sends no request. When online, shows the loading view and requests the rank categories.
     * Exceptions thrown by the load view helper are ignored here, so a view-state failure cannot
     * stop the request.
     */
    protected void loadData() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getFragmentActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
            APIHelper.getInstance().getRankColumn(createCallback());
        }
    }

    private DefaultListCallback<GamePartBean> createCallback() {
        return new DefaultListCallback<GamePartBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                loadViewHelper.hideAll();
            }

            @Override
            public void onSuccess(List<GamePartBean> beans) {
                super.onSuccess(beans);
                // Replaces gameParts with the server's list before setupTabs reads it. A retry
                // through onRetry rebuilds the adapter from the new list.
                gameParts = beans;
                setupTabs();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g(TAG, "msg:" + msg);

                // The error state is the one from which onRetry can restart loading.
                loadViewHelper.showError();
            }
        };
    }

    /**
     * Serves only the popup's views. Each ranking entry sets dateType, posts a
     * MainRankRefreshEvent with the new value, relabels the filter button, closes the popup and
     * records the choice. Tapping the popup's root only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day:
                dateType = 1;
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                filterButton.setText("日榜");
                if (rankPopup.isShowing())
                    rankPopup.dismiss();
                PointManager.getInstance().dot("click_rank_ttype|page_my", DotUtil.buildTypeParams("" + dateType));
                break;
            case R.id.tv_week:
                dateType = 2;
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                filterButton.setText("周榜");
                if (rankPopup.isShowing())
                    rankPopup.dismiss();
                PointManager.getInstance().dot("click_rank_ttype|page_my", DotUtil.buildTypeParams("" + dateType));
                break;
            case R.id.tv_month:
                dateType = 3;
                EventBus.getDefault().post(new MainRankRefreshEvent(dateType));
                filterButton.setText("月榜");
                if (rankPopup.isShowing())
                    rankPopup.dismiss();
                PointManager.getInstance().dot("click_rank_ttype|page_my", DotUtil.buildTypeParams("" + dateType));
                break;
            case R.id.lin_root:
                if (rankPopup.isShowing())
                    rankPopup.dismiss();
                break;
        }
    }

    /**
     * Forwards every result to LoginDialogManager without calling super, so results are handled
     * only there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
