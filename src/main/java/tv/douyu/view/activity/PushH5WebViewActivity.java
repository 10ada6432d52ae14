/*
 * Shows the page given by the "url" intent extra in the base web activity, copies each received
 * page title into the screen title, and on back opens SplashActivity first when this is the only
 * activity tracked by DYActivityManager.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tv.douyu.control.manager.DYActivityManager;

public class PushH5WebViewActivity extends AbstractWebActivity {

    @Override
    protected String getUrl() {

        String url = getIntent().getStringExtra("url");
        // Every getUrl call installs a fresh client, reload included.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                setTitleText(s);
            }
        });

        return url;
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    public void onBackPressed() {
        // opened from a push with nothing beneath it: start the app normally
        if (DYActivityManager.getInstance().size() == 1) {
            Intent launchIntent = new Intent(this, SplashActivity.class);
            startActivity(launchIntent);
        }
        finish();
    }
}
