/*
 * Base activity that sets up each screen's shared toolbar. It pushes itself onto DYActivityManager
 * in onCreate and removes itself in onDestroy. A layout set by resource id is wrapped in a toolbar
 * from ToolBarHelper, and public fields are filled with the toolbar's back, title and right-side
 * views. setContentView(int) fixes the order: set the layout, inject ButterKnife, set up the
 * status bar, build the toolbar, then look up toolbar views in initViews. On destruction it clears
 * the lazily made main-thread Handler and cancels OkHttp requests tagged with the activity.
 */
package tv.douyu.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.dot.DotBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.view.view.ToolBarHelper;

public abstract class SoraActivity extends DotBaseActivity implements PullToRefreshBase.OnRefreshListener2, SHARE_PREF_KEYS {

    private ToolBarHelper toolBarHelper;

    public Toolbar toolbar;
    public View actionBarView;
    public LinearLayout actionLayout;

    public ImageView backButton;
    public ImageView leftImage;
    public TextView titleText;
    public TextView rightText;
    public CheckBox checkBoxRight;
    public ImageView imageRight;
    public ImageView imageRight2;
    /**
     * Created on demand by getHandler; it stays null if never requested, which onDestroy checks
     * before clearing it.
     */
    public Handler handler = null;
    public boolean loaded = false;

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().push(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
        // Binds annotated views against the layout just set. The binding is repeated in
        // setContentView(View) after the toolbar wrapper replaces the content.
        ButterKnife.inject(getFragmentActivity());
        initStatusBar();
        initToolBar(layoutResID);
        initViews();
    }

    public void initStatusBar() {
        StatusBarUtil.setupStatusBar(this);
    }

    public void initToolBar(int layoutResID) {
        toolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = toolBarHelper.getToolBar();
        // Goes through setContentView(View), so ButterKnife injects again against the helper's
        // view.
        setContentView(toolBarHelper.getContentView());
        setSupportActionBar(toolbar);
        // Two layouts get the alternate action bar layout and every other layout gets the default
        // one. Either way, the inflated views are added to the toolbar.
        switch (layoutResID) {
            case R.layout.nf_activity_face_score:
            case R.layout.nf_activity_live_game:
                setupNearActionBar(toolbar);
                break;
            default:
                setupActionBar(toolbar);
        }
    }

    public void setupNearActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_near, toolbar); //調用另一種actionbar版型
        toolbar.setContentInsetsRelative(0, 0); // 自訂Actionbar版型
    }

    public void setupActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
        toolbar.setContentInsetsRelative(0, 0); // 自訂Actionbar版型
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(getFragmentActivity());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.inject(getFragmentActivity());
    }

    protected void onAfterPostCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onAfterPostCreate(savedInstanceState);
    }

    /**
     * Must run after initToolBar, since each lookup below reads from the toolbar and the action
     * bar layout inflated into it.
     */
    protected void initViews() {
        /*
        如果Android版本在19之上才作用statusBar修正Toolbar
         */
        if (Build.VERSION.SDK_INT >= 19) {
            actionLayout = (LinearLayout) toolbar.findViewById(R.id.action_layout);
            // The top padding equals the status bar height, which moves the toolbar's contents
            // down by that amount.
            actionLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext3()), 0, 0);
        }

        backButton = (ImageView) toolbar.findViewById(R.id.btn_back);
        titleText = (TextView) toolbar.findViewById(R.id.txt_title);
        rightText = (TextView) toolbar.findViewById(R.id.btn_right);
        imageRight = (ImageView) toolbar.findViewById(R.id.image_right);
        imageRight2 = (ImageView) toolbar.findViewById(R.id.image_right2);
        checkBoxRight = (CheckBox) toolbar.findViewById(R.id.checkBox_right);

        // Routes the toolbar back button through onBackPressed, so overrides such as the
        // swipe-back slide in BaseBackActivity apply to it too.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Starts with the activity title from getTitle until setTitleText replaces it.
        titleText.setText(this.getTitle());

    }

    protected void setTitleText(String title) {
        // Looks the title view up itself if initViews has not set it yet; the toolbar must already
        // exist.
        if (titleText == null) titleText = (TextView) toolbar.findViewById(R.id.txt_title);
        titleText.setText(title);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean behaviors;
        int i = item.getItemId();
        // The home/up item is handled like the back key and reported as consumed; other items go
        // to the superclass.
        if (i == android.R.id.home) {
            this.onBackPressed();
            behaviors = true;
        } else {
            behaviors = super.onOptionsItemSelected(item);
        }

        return behaviors;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing posted through
        // getHandler runs after destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        DYActivityManager.getInstance().removeActivity(this);
        // Cancels outstanding OkHttp requests that were tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Overridable hooks that return this activity. getContext3 feeds the status bar height lookup,
     * and getFragmentActivity is the target ButterKnife injects into.
     */
    protected Context getContext3() {
        return this;
    }


    protected FragmentActivity getFragmentActivity() {
        return this;
    }

}
