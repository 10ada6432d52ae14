/*
 * Web page for consume records, anchor income or the contribution rank, chosen by the type extra.
 * start and startWithAnchor put the title and type into the intent, and startWithAnchor also adds
 * the anchor uid and tab. initData reads these back, and getUrl maps the type to an APIHelper
 * address. The right image button calls the page's refreshTab function.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.douyu.control.api.APIHelper;

/**
 * @描述 "我的收益","贡献榜","消费记录"的webview页面
 */
public class AuthorWebActivity extends AbstractWebActivity {

    private int type; //消费记录,"我的收益","贡献榜"
    private String anchorUid;
    private String tabName = "1";//贡献榜页的tab参数
    public static final int TYPE_CONSUME_RECORD = 1;
    public static final int TYPE_ANCHOR_INCOME = 2;
    public static final int TYPE_CONTRIBUTION_RANK = 3;

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 0);
        anchorUid = getIntent().getStringExtra("anchor_uid");
        // This replaces the "1" default with the extra. Pages opened through start() carry no tab
        // extra, so tabName becomes null; only the rank page reads it.
        tabName = getIntent().getStringExtra("tab");
    }

    /**
     * 按标题和类型打开页面
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, AuthorWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithAnchor(Context context, String title, int type, String anchor_uid, String tab) {
        Intent intent = new Intent(context, AuthorWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("anchor_uid", anchor_uid);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:refreshTab()");
            }
        });
    }

    @Override
    protected String getUrl() {
        String url = null;
        // Any type other than 1 to 3 returns null, including the 0 default used when there is no
        // type extra.
        switch (type) {
            case TYPE_CONSUME_RECORD:
                url = APIHelper.getInstance().getWelcomeUrl();
                break;
            case TYPE_ANCHOR_INCOME:
                url = APIHelper.getInstance().getWelcomeUrlTwo();
                break;
            case TYPE_CONTRIBUTION_RANK:
                url = APIHelper.getInstance().getAuthorTabUrl(anchorUid, tabName);
                break;
        }
        return url;
    }

    @Override
    protected void reload() {
        // Rebuilds the address from the stored type, uid and tab, so reload shows the same page.
        webView.loadUrl(getUrl());
    }
}
