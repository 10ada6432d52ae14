/*
 * Shows an account menu of three entries (consume records, Taobao orders and the ticket center) in
 * a CustomLinearLayout and opens a page for the tapped entry. onCreate sets the layout, then
 * initItemList builds one CustomItemModel per title with its icon. setupLayout then hands the
 * models and the click listener to the layout, and shows or hides the order and ticket entries
 * from two AppConfig switches. The title strings act as keys throughout: they label the items,
 * pick which items to show or hide, and choose the action in the click listener.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.view.customview.CustomItemModel;
import tv.douyu.view.view.customview.CustomLinearLayout;

public class AccountDetailActivity extends BaseBackActivity {

    private final String consumeRecordTitle = "消费记录";
    private final String taobaoOrderTitle = "我的淘宝订单";
    private final String ticketCenterTitle = "票务中心";

    /**
     * Icons pair with titleList by index, so this array must hold at least as many entries as
     * initItemList adds titles, and in the same order.
     */
    private int[] icons = {R.drawable.icon_consume_history, R.drawable.icon_order, R.drawable.icon_ticket};

    private List<String> titleList;
    private List<CustomItemModel> itemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        // initItemList has to run first because setupLayout hands itemModels to the layout, and
        // the list would still be null otherwise.
        initItemList();
        setupLayout();
    }

    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLinearLayout;

    // 初始化条目图标，标题
    private void initItemList() {
        titleList = new ArrayList<>();
        titleList.add(consumeRecordTitle);
        titleList.add(taobaoOrderTitle);
        titleList.add(ticketCenterTitle);
        itemModels = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            CustomItemModel itemModel = new CustomItemModel();
            itemModel.setTitle(titleList.get(i));
            // Example: i = 1 gives the Taobao order title with R.drawable.icon_order.
            itemModel.setIconRes(icons[i]);
            itemModels.add(itemModel);
        }
    }

    // 布局设置
    private void setupLayout() {
        // When the view was not bound, nothing is set up and the menu stays empty.
        if (customLinearLayout != null) {
            customLinearLayout.setAdapterDate(itemModels);
            customLinearLayout.setOnclickItemListener(itemClickListener);

            // The entry is shown only when the switch equals "1"; any other value hides it,
            // including null, which TextUtils.equals accepts.
            if (TextUtils.equals("1", AppConfig.getInstance().getWabSwitchOrder())) {
                customLinearLayout.showItems(new String[]{taobaoOrderTitle});
            } else {
                customLinearLayout.hideItems(new String[]{taobaoOrderTitle});
            }
            if (TextUtils.equals(AppConfig.getInstance().getEticketSwitch(), "1")) {
                customLinearLayout.showItems(new String[]{ticketCenterTitle});//我的票务
            } else {
                customLinearLayout.hideItems(new String[]{ticketCenterTitle});
            }
        }
    }

    private CustomLinearLayout.OnclickItemListener itemClickListener = new CustomLinearLayout.OnclickItemListener() {
        @Override
        public void onItemClick(CustomItemModel itemModel) {
            // Dispatch compares the title of the tapped model, and a title outside the three
            // constants does nothing. The fields work as case labels because they are final and
            // set from literals.
            switch (itemModel.getTitle()) {
                case consumeRecordTitle:
                    openConsumeRecord();
                    break;
                case taobaoOrderTitle:
                    openTaobaoOrders();
                    break;
                case ticketCenterTitle:
                    openTicketCenter();
                    break;
            }
        }
    };

    /**
     * 消费记录
     */
    private void openConsumeRecord() {
        // The page opens only when CommonUtils.isFastClick returns false.
        if (!CommonUtils.isFastClick()) {
            AuthorWebActivity.start(getFragmentActivity(), consumeRecordTitle, AuthorWebActivity.TYPE_CONSUME_RECORD);
        }
    }

    /**
     * 打开我的淘宝订单页面
     */
    private void openTaobaoOrders() {
        if (!CommonUtils.isFastClick()) {
            Intent intent = new Intent(getFragmentActivity(), TUnionWebActivity.class);
            // Type 2 and the title from the taobao_order_page string resource are passed as extras
            // to TUnionWebActivity.
            intent.putExtra("type", 2);
            intent.putExtra("title", Util.getString(R.string.taobao_order_page));
            startActivity(intent);
        }
    }

    //打开票务查询页面
    private void openTicketCenter() {
        // This entry has no isFastClick check; it starts WebActivity with type 5 and the ticket
        // address from APIHelper.
        Intent intent = new Intent(this.getContext3(), WebActivity.class);
        intent.putExtra("title", "票务查询");
        intent.putExtra("type", 5);
        intent.putExtra("url", APIHelper.getInstance().getTicketUrl());
        getFragmentActivity().startActivity(intent);
        // The click event is recorded after the page has been launched.
        PointManager.getInstance().dot("click_ticket_inquire|page_my");
    }
}
