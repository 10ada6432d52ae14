/*
 * Lists private letters in a pull-to-refresh list with a swipe menu per row, and lets the user
 * open, mark as read or delete them. setupViews wires the views and starts the first load.
 * onRefresh and onLoadMore both go through loadPage, whose callback fills the adapter and posts to
 * refreshHandler; the handler stops the list animation and decides from the first letter's page
 * count whether more pages can be loaded. Selection lives in each model's check flag, toggled by
 * row taps in edit mode or by the select-all box, and the bottom buttons read it back. Deletes go
 * through confirmDialog, which acts on pendingAction and pendingId set just before it is shown,
 * and a successful delete triggers a refresh.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.refreshlistview.RefreshListView;
import com.evmeto.refreshlistview.UpdateTimeID;
import com.evmeto.swipemenurefreshlistview.SwipeMenu;
import com.evmeto.swipemenurefreshlistview.SwipeMenuCreator;
import com.evmeto.swipemenurefreshlistview.SwipeMenuItem;
import com.evmeto.swipemenurefreshlistview.SwipeMenuListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.PersonalLetterAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PersonalLetterCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * The list reports pull-to-refresh, load-more and editable changes through the listener interface
 * implemented here, which setupViews registers.
 */
public class PersonalLetterActivity extends BaseGestureBackActivity implements RefreshListView.IXListViewListener {

    private SwipeMenuListView listView;


    /**
     * Container of the loading overlay. It and the empty and error containers are looked up by ids
     * from the empty-layout library's R class, while the child views use the app's R ids;
     * showLoading, showEmpty and showError switch between them.
     */
    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;


    /**
     * Static, so every instance of this screen shares it. setupViews and the error retry reset it
     * to 1, loadPage overwrites it from the list's own counter, and a failed load steps it back by
     * one; refreshHandler compares it with a letter's page count.
     */
    private static int pageIndex = 1;

    /**
     * Letter whose swipe menu was last used; its id becomes pendingId.
     */
    PersonalLetterModel selectedModel;
    private PersonalLetterAnim anim;
    private UserInfoManger userInfoManager;
    private PersonalLetterAdapter adapter;
    private CheckBox selectAllBox;
    private Button deleteButton;
    private Button readButton;
    public LoadingDialog loadingDialog;
    private RelativeLayout bottomLayout;
    private MyAlertDialog confirmDialog;

    private List<PersonalLetterModel> allItems = new ArrayList<>();
    /**
     * Filled by deleteChecked or markChecked together with selectedIds, a comma-terminated id
     * string: checked letters with ids 7 and 9 give "7,9,". The read callback marks exactly these
     * models as read.
     */
    private List<PersonalLetterModel> selectedItems = new ArrayList<>();
    private String selectedIds = "";
    /**
     * Set just before confirmDialog is shown and consumed by dialogCallback. pendingAction starts
     * at 0, which matches neither DELETE nor DELETE_ONE, so confirming in that state does nothing.
     */
    private String pendingId = "";
    private int pendingAction = 0;

    /**
     * DELETE removes every checked letter; DELETE_ONE removes only the letter in pendingId.
     */
    private final static int DELETE = 100;
    private final static int DELETE_ONE = 101;

    /**
     * Runs the deletion chosen by pendingAction once the user confirms; cancelling leaves
     * everything unchanged.
     */
    private MyAlertDialog.EventCallBack dialogCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void onPositiveClick() {
            switch (pendingAction) {
                case DELETE:
                    deleteChecked();
                    break;
                case DELETE_ONE:
                    deleteMessages(pendingId);
                    break;
            }
        }

        @Override
        public void onNegativeClick() {

        }
    };


    /**
     * Index 0 is the only item menuCreator adds, the delete item; it asks for confirmation instead
     * of deleting directly.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int i, SwipeMenu swipeMenu, int index) {
            switch (index) {
                case 0:
                    selectedModel = adapter.getLetter(i);
                    pendingId = selectedModel.id;
                    pendingAction = DELETE_ONE;
                    confirmDialog.setMessage("确定要删除该私信？");
                    confirmDialog.show();
                    break;
            }
            return false;
        }
    };

    /**
     * Builds the menu for each row: a single red delete item 90 dp wide with white title text of
     * size 14.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            deleteItem.setWidth(DisPlayUtil.dip2px(getApplicationContext(), 90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(0xFFFFFFFF);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * ButterKnife.inject must come before setupViews, because setupViews may call showLoading or
     * showError, which use the injected overlay views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_letter);
        ButterKnife.inject(this);

        setupViews();
    }


    /**
     * The confirm and loading dialogs and the adapter are created before any listener or load
     * callback can fire. Load-more starts disabled and is only enabled by refreshHandler once a
     * page reports further pages. Without a network connection the error overlay is shown and no
     * load starts.
     */
    private void setupViews() {
        confirmDialog = new MyAlertDialog(this);
        confirmDialog.showButtons();
        confirmDialog.setCallback(dialogCallback);

        loadingDialog = new LoadingDialog(this);
        userInfoManager = UserInfoManger.getInstance();

        anim = new PersonalLetterAnim(this);

        deleteButton = (Button) findViewById(R.id.button_delete_personal_letter);
        deleteButton.setOnClickListener(clickListener);
        readButton = (Button) findViewById(R.id.button_read_personal_letter);
        readButton.setOnClickListener(clickListener);

        selectAllBox = (CheckBox) findViewById(R.id.checkbox_all_personal_letter);
        selectAllBox.setOnCheckedChangeListener(checkedChangeListener);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_personal_letter);

        adapter = new PersonalLetterAdapter(this, anim);

        listView = (SwipeMenuListView) findViewById(R.id.listview_personal_letter);
        listView.setUpdateTimeId(UpdateTimeID.PERSONAL_LETTER);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setMenuCreator(menuCreator);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnMenuItemClickListener(menuItemClickListener);


        pageIndex = 1;
        if (SoraApplication.getInstance().isNetworkConnected()) {
            showLoading("加载中");
            onRefresh();
        } else {
            showError();
        }
    }

    /**
     * The pre argument is not used. The page number comes from the list view's counter and is sent
     * as a string, so page 2 becomes "2".
     */
    private void loadPage(String pre) {
        pageIndex = listView.getPageIndex();
        APIHelper.getInstance().getPersonalLetterList(SoraApplication.getInstance(), pageIndex + "", createLoadCallback());
    }

    /**
     * Sends selectedIds, which markChecked must fill first; building the callback also shows the
     * waiting dialog.
     */
    private void markAsRead() {
        APIHelper.getInstance().setLetterReadState(SoraApplication.getInstance(), selectedIds, createReadCallback());
    }

    /**
     * ids is either a single id from the swipe menu or the comma-terminated list built by
     * deleteChecked; building the callback shows the waiting dialog.
     */
    private void deleteMessages(String ids) {
        APIHelper.getInstance().deletePersonalLetter(SoraApplication.getInstance(), ids, createDeleteCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageResume(this, "站内私信");
    }

    /**
     * checkBoxRight, from the base class, is the edit toggle. It shares checkedChangeListener with
     * selectAllBox, and the listener tells them apart by comparing with selectAllBox.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.checkBoxRight.setText("编辑");
        checkBoxRight.setVisibility(View.VISIBLE);
        checkBoxRight.setOnCheckedChangeListener(this.checkedChangeListener);
    }


    /**
     * With edit mode on and letters present, Back first leaves edit mode by unchecking the toggle;
     * only otherwise does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (checkBoxRight.isChecked() && (adapter.getCount() != 0)) {
            checkBoxRight.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The refresh flag set here tells the load callback to replace the adapter's items and to
     * report through refreshWhat; onLoadMore clears it, so results take the load-more branch.
     */
    @Override
    public void onRefresh() {
        listView.setRefresh(true);
        loadPage("");
    }

    @Override
    public void onLoadMore() {
        listView.setRefresh(false);
        loadPage("");
    }

    /**
     * Forwards the list's editable state to the adapter.
     */
    @Override
    public void onSetEditable(boolean editable) {
        adapter.setEditable(editable);
    }


    /**
     * With nothing checked, both buttons are greyed and unclickable and the delete label shows 0.
     * Otherwise they are enabled and the label carries the count, so three checked letters give
     * "删除(3)".
     */
    private void updateButtons() {
        //按钮更新
        if (countChecked() == 0) {
            readButton.setTextColor(Color.parseColor("#999999"));
            deleteButton.setTextColor(Color.parseColor("#999999"));
            readButton.setClickable(false);
            deleteButton.setClickable(false);
            deleteButton.setText("删除(0)");
        } else {
            readButton.setTextColor(Color.parseColor("#333333"));
            deleteButton.setTextColor(Color.parseColor("#333333"));
            readButton.setClickable(true);
            deleteButton.setClickable(true);
            deleteButton.setText("删除(" + countChecked() + ")");
        }
    }

    /**
     * Counts checked models over all adapter items; an empty adapter gives 0.
     */
    private int countChecked() {
        int result = 0;
        for (PersonalLetterModel item : adapter.getItems()) {
            result = item.isCheck() ? result + 1 : result;
        }
        return result;
    }

    /**
     * Collects every checked letter into selectedItems and selectedIds; with none checked, no
     * request is sent.
     */
    private void deleteChecked() {
        selectedItems.clear();
        selectedIds = "";
        for (PersonalLetterModel item : adapter.getItems()) {
            if (item.isCheck()) {
                selectedItems.add(item);
                selectedIds = selectedIds + item.id + ",";
            }
        }
        if (selectedItems.size() != 0) deleteMessages(selectedIds);

    }

    /**
     * Only checked letters that are not yet read are sent. If none qualify, including when nothing
     * is checked, a toast says they are already read and no request is made.
     */
    private void markChecked() {
        selectedItems.clear();
        selectedIds = "";
        for (PersonalLetterModel item : adapter.getItems()) {
            if (item.isCheck() && !item.isRead()) {
                selectedItems.add(item);
                selectedIds = selectedIds + item.id + ",";
            }
        }
        if (selectedItems.size() == 0) {
            ToastUtils.show("选中的私信已经是已读了");
        } else {
            markAsRead();
        }
    }

    /**
     * Sets the check flag on every adapter item; callers refresh the buttons and the adapter
     * themselves.
     */
    private void setAllChecked(boolean state) {
        for (PersonalLetterModel item : adapter.getItems()) {
            item.setCheck(state);
        }
    }

    /**
     * Position 0 is ignored and later positions are shifted down by one to index the adapter, so
     * the first letter sits at list position 1.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position - 1 >= 0) {
                PointManager.getInstance().dot("click_prmsg_item|page_my");
                PersonalLetterModel item = adapter.getLetter(position - 1);
                // In edit mode a tap flips the letter's check flag, updates the row's checkbox and
                // background directly, and then refreshes the button state.
                if (adapter.isEditMode()) {
                    //编辑状态

                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_edit_personal_letter);
                    RelativeLayout itemlayout = (RelativeLayout) view.findViewById(R.id.linearlayout_item);

                    if (item.isCheck()) {
                        item.setCheck(false);
                        itemlayout.setBackgroundColor(Color.WHITE);
                        checkBox.setChecked(false);
                    } else {
                        item.setCheck(true);
                        itemlayout.setBackgroundColor((Color.parseColor("#220000ff")));
                        checkBox.setChecked(true);
                    }

                    updateButtons();
                } else {
                    //非编辑状态
                    item.status = "1";//手动标记
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(PersonalLetterActivity.this, PersonalLetterInfoActivity.class);
                    intent.putExtra("id", item.id);
                    startActivity(intent);
                }
            }

        }
    };



    /**
     * Message codes used only by refreshHandler. refreshWhat shares the value 101 with DELETE_ONE,
     * but the two are never compared.
     */
    private final static int refreshWhat = 101;
    private final static int loadMoreWhat = 102;
    /**
     * Applies list updates after a load result. Refresh results arrive with a one-second delay,
     * load-more results at once.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case refreshWhat:          //refresh
                    if (adapter.getCount() > 0) {
                        // The first letter's pages field is taken as the total page count: with 3
                        // pages, pageIndex 3 disables load-more and pageIndex 2 enables it.
                        if (adapter.getLetter(0).pages <= pageIndex) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                    listView.setSelection(0);
                    updateButtons();
                    // msg.obj carries true after a successful load and false after a failure, and
                    // it is read back through its string form.
                    listView.setRefreshResult(Boolean.parseBoolean(msg.obj.toString()));
                    listView.stopRefresh();
                    break;

                // This branch can only switch further paging off; it never turns it back on.
                case loadMoreWhat:

                    if (adapter.getCount() > 0) {
                        if (adapter.getLetter(0).pages <= pageIndex) {
                            listView.setPullLoadEnable(false);
                        }
                    }
                    listView.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Handles both selectAllBox and the edit toggle. With no letters it shows a toast and returns
     * without changing selection or mode.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
            if (adapter.getCount() == 0) {
                ToastUtils.show("暂时不能操作");
                return;
            } else if (compoundButton == selectAllBox) {
                if (state) {
                    PointManager.getInstance().dot("click_prmsg_selall|page_my");
                    compoundButton.setText("取消");
                    setAllChecked(true);
                } else {
                    compoundButton.setText("全选");
                    setAllChecked(false);
                }
                updateButtons();
                adapter.notifyDataSetChanged();
            } else {

                // Entering edit mode slides the bottom bar in and puts the adapter in edit mode.
                // Leaving it slides the bar out, unchecks select-all and clears every check flag,
                // so no selection survives. Unchecking a checked selectAllBox re-enters this
                // listener through its own branch.
                if (state) {
                    PointManager.getInstance().dot("click_prmsg_edit |page_my");
                    compoundButton.setText("取消");
                    bottomLayout.setAnimation(anim.getShowAnim());
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                } else {
                    PointManager.getInstance().dot("click_prmsg_cancel|page_my");
                    compoundButton.setText("编辑");
                    bottomLayout.setAnimation(anim.getHideAnim());
                    bottomLayout.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                    selectAllBox.setChecked(false);
                    setAllChecked(false);

                }
                updateButtons();
                adapter.setEditable(true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_read_personal_letter://标为已读
                    PointManager.getInstance().dot("click_prmsg_read|page_my");
                    markChecked();
                    break;

                case R.id.button_delete_personal_letter:
                    PointManager.getInstance().dot("click_prmsg_delete|page_my");
                    pendingAction = DELETE;
                    confirmDialog.setMessage("确定要删除选中私信？");
                    confirmDialog.show();
                    break;
            }

        }
    };

    /**
     * Builds the callback for one page request; its onStart does nothing visible.
     */
    private PersonalLetterCallBack createLoadCallback() {
        return new PersonalLetterCallBack(getContext3()) {
            @Override
            public void onStart() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(List<PersonalLetterModel> models) {

                hideStateViews();
                loadingDialog.hide();
                // The refresh flag set by onRefresh or onLoadMore chooses between replacing the
                // list and adding a further page.
                if (listView.getRefresh()) {//刷新or加载上一页
                    // Select-all is reset while the old items are still in the adapter; on an
                    // empty adapter the listener would only show its toast.
                    selectAllBox.setChecked(false);
                    adapter.clear();
                    adapter.setItems(models);
                    if (adapter.getCount() <= 0) {
                        //没有私信
                        showEmpty("数据为空");
                    }
                    Message message = new Message();
                    message.what = refreshWhat;
                    message.obj = true;//refresh
                    refreshHandler.sendMessageDelayed(message, 1 * 1000);
                } else {//加载下一页
                    // Logs the first returned letter's page count against the current page index.
                    MasterLog.g("page", models.get(0).pages + "__" + pageIndex);
                    adapter.setItems(models);
                    refreshHandler.sendEmptyMessage(loadMoreWhat);
                }
            }

            @Override
            public void onFailure(String error_code, String msg) {
                // Steps pageIndex back so that refreshHandler compares the page count with the
                // last page that loaded.
                pageIndex--;
                loadingDialog.hide();
                ToastUtils.show("数据刷新失败");

                // The error overlay is shown on every failure, even while letters from an earlier
                // load are still listed.
                showError();

                if (listView.getRefresh()) {//刷新（加载上一页）
                    if (adapter.getCount() <= 0) {
                    }
                    Message message = new Message();
                    message.what = refreshWhat;
                    message.obj = false;//refresh
                    // A failed refresh is reported at once with false, so the list shows a failed
                    // result.
                    refreshHandler.sendMessage(message);
                } else {
                    refreshHandler.sendEmptyMessage(loadMoreWhat);
                }
            }
        };
    }

    /**
     * The waiting dialog appears as soon as the callback is built, which happens while markAsRead
     * assembles its request.
     */
    private DefaultStringCallback createReadCallback() {
        loadingDialog.showLoading("请稍后...");
        return new DefaultStringCallback() {


            @Override
            public void onStart() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                // Unchecking the edit toggle runs checkedChangeListener, which leaves edit mode
                // and clears all check flags.
                checkBoxRight.setChecked(false);
                ToastUtils.show("私信状态设置成功");
                // Only the letters collected by markChecked are set to read, which matches the ids
                // that were sent.
                for (PersonalLetterModel item : selectedItems) {
                    item.status = "1";
                }
                updateButtons();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String s, String s2) {
                ToastUtils.show("私信状态设置失败，服务器异常");
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Shows the waiting dialog as the callback is built, before the delete request goes out.
     */
    private DefaultStringCallback createDeleteCallback() {
        loadingDialog.showLoading("请稍后...");
        return new DefaultStringCallback() {

            @Override
            public void onStart() {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                }
            }

            @Override
            public void onSuccess(String s) {
                checkBoxRight.setChecked(false);
                ToastUtils.show("私信删除成功");
                // The dialog stays up with a new message, and the refresh's load callback hides
                // it.
                loadingDialog.showLoading("正在刷新私信");
                onRefresh();
            }

            @Override
            public void onFailure(String s, String s2) {
                ToastUtils.show("私信删除失败，服务器异常");
                loadingDialog.dismiss();
                // Outside edit mode, the check flags of the collected letters are cleared again.
                if (!adapter.isEditMode()) {
                    for (PersonalLetterModel item : selectedItems) {
                        item.setCheck(false);
                    }
                }
            }
        };
    }


    /**
     * Hides the other overlays, then shows the grey loading overlay and starts its frame
     * animation. load_anim must be an AnimationDrawable or the cast fails.
     */
    protected void showLoading(String message) {

        hideStateViews();
        load_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        load_layout.setVisibility(View.VISIBLE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText(message);

    }

    /**
     * Shows the grey empty overlay with its button hidden and puts the message into
     * textViewMessage.
     */
    protected void showEmpty(String message) {
        hideStateViews();
        empty_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        buttonEmpty.setVisibility(View.GONE);
        empty_layout.setVisibility(View.VISIBLE);
        textViewMessage.setText(message);
    }

    /**
     * The retry listener is set again on every call. A retry resets pageIndex to 1 and repeats the
     * start-up network check.
     */
    protected void showError() {
        hideStateViews();
        error_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        error_layout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                if (SoraApplication.getInstance().isNetworkConnected()) {
                    showLoading("加载中");
                    onRefresh();
                } else {
                    showError();
                }
            }
        });
    }

    /**
     * Hides all three overlays; each show method calls it first, so only one overlay is visible at
     * a time.
     */
    protected void hideStateViews() {
        load_layout.setVisibility(View.GONE);
        empty_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
    }
}
