/*
 * Shows a web page in a `TMWebView` with the title "流量包月套餐". The web view is created in code and
 * added to the layout's container. The visible right-hand title text reloads the page when
 * clicked.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tm.sdk.webview.TMWebView;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;

public class UnicomFlowActivity extends BaseBackActivity {
    private TMWebView webView;
    private RelativeLayout webContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangsu_web);
        webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        // Built in code instead of the layout, then added as a child of the container view.
        webView = new TMWebView(this);
        webContainer.addView(webView);

        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        initTitle();
    }

    /**
     * Protected so subclasses can replace the title; onCreate calls it last.
     */
    protected void initTitle() {
        titleText.setText("流量包月套餐");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
