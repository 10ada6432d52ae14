/*
 * Web game page that loads an advertisement's link when the Intent carries one with a non-empty
 * link, and the "details_url" extra otherwise, logging page start and end on resume and pause.
 * Back steps through web history first, then returns to the main screen while an ad is showing,
 * and only after that closes normally.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.text.TextUtils;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.AdvertiseBean;

public class GameCenterActivity extends DownLoadGameActivity {

    @Override
    protected String getUrl() {
        // Evaluated on every getUrl call, so each reload refreshes whether back is enabled,
        // turning it off while an ad is showing.
        setBackEnabled(!AdvertiseManager.getInstance(GameCenterActivity.this).getAdShowing());
        AdvertiseBean advertiseBean = (AdvertiseBean) getIntent().getSerializableExtra("advertise");
        if(advertiseBean != null && !TextUtils.isEmpty(advertiseBean.link)) {
            return advertiseBean.link;
        }
        return getIntent().getStringExtra("details_url");
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(this, "手游中心");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("手游中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "手游中心");
    }

    @Override
    public void onBackPressed() {
        // Web history comes first, so back walks pages before leaving the screen.
        if(webView != null && webView.canGoBack()) {
            webView.goBack();
        }else if(AdvertiseManager.getInstance(GameCenterActivity.this).getAdShowing()) {
            AdvertiseManager.getInstance(GameCenterActivity.this).backToMain(GameCenterActivity.this);
        }else {
            super.onBackPressed();
        }
    }
}
