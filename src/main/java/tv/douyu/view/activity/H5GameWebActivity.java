/*
 * Feeds the "url" extra to the web view of DownLoadGameActivity on load and on reload, and lets
 * back walk the page's history before leaving.
 */
package tv.douyu.view.activity;

import tv.douyu.misc.util.UMengUtils;

/**
 * Web page of an H5 game from the game center: loads the "url" extra under the "title" extra;
 * game apps linked from the page download like in the game center.
 */
public class H5GameWebActivity extends DownLoadGameActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history; only at its first page does the screen
        // close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "H5游戏");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "H5游戏");
    }
}
