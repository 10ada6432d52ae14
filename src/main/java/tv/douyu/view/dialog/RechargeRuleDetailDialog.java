/*
 * Shows recharge rules as HTML in a 280 by 370dp dialog. The server HTML is cached in ruleHtml
 * after the first successful load, so later shows render it without another request.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dy.live.widgets.dialog.ProgressHelper;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;

public class RechargeRuleDetailDialog extends Dialog {

    WebView webView;
    ProgressWheel progressWheel;
    /**
     * Cached rule HTML; an empty value or the literal "false" counts as no content.
     */
    String ruleHtml;

    public RechargeRuleDetailDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public RechargeRuleDetailDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Rendering from cache runs after super.show(); an empty or "false" cache triggers a fresh
        // request each time the dialog is shown.
        if (!TextUtils.isEmpty(ruleHtml) && !TextUtils.equals("false", ruleHtml))
            webView.loadDataWithBaseURL("about:blank", ruleHtml, "text/html", "utf-8", null);
        else
            loadRule();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_rule, null);
        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = (WebView) view.findViewById(R.id.webView);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        // Applies ProgressHelper to the wheel before it is shown during loading.
        new ProgressHelper(getContext()).setProgressWheel(progressWheel);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), (int) Util.dip2px(getContext(), 370));
        getWindow().setContentView(view, params);
    }


    private void loadRule() {
        progressWheel.setVisibility(View.VISIBLE);
        APIHelper.getInstance().getRechargeContent(getContext(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String ruleContent) {

                progressWheel.setVisibility(View.GONE);
                // A reply that is empty or "false" leaves both the cache and the WebView
                // unchanged, so the next show requests again.
                if (!(TextUtils.isEmpty(ruleContent) || TextUtils.equals("false", ruleContent))) {
                    ruleHtml = ruleContent;
                    // The about:blank base URL and UTF-8 encoding are used to render the HTML
                    // string directly.
                    webView.loadDataWithBaseURL("about:blank", ruleHtml, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                progressWheel.setVisibility(View.GONE);
                // Shows the server message when there is one, otherwise a generic load-failure
                // text.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
                MasterLog.f(msg);
            }
        });
    }
}
