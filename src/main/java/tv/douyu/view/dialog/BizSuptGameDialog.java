/*
 * A dialog that hosts a WebView and loads the page set through setUrl once the dialog has been
 * laid out. On show it waits for the first global layout and appends the WebView's pixel height
 * and width as cheight and cwidth query parameters. It then loads the resulting URL. Downloads
 * started by the page are handed to an external ACTION_VIEW activity. The window size comes from
 * createLayoutParams(false), and destroyWebView lets the owner release the WebView.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class BizSuptGameDialog extends Dialog {

    WebView webView;
    /**
     * Must be set before show(); show() reads it to decide whether anything loads.
     */
    String url;

    public BizSuptGameDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    /**
     * The view is built here, so the WebView exists before show() is first called.
     */
    public BizSuptGameDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void show() {
        super.show();
        // With an empty or null url, the dialog shows but the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.getViewTreeObserver()
                   .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                       @Override
                       public void onGlobalLayout() {
                           // The listener removes itself so the page loads once per show(). Each
                           // show() registers a fresh listener, so showing again reloads the page.
                           webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                           String url = BizSuptGameDialog.this.url;
                           // If layout has not yet given the WebView a size, the bare url is
                           // loaded without cheight and cwidth.
                           if (webView.getHeight() != 0 && webView.getWidth() != 0) {
                           Map<String, String> params = new HashMap<>();
                           params.put("cheight", "" + webView.getHeight());
                           params.put("cwidth", "" + webView.getWidth());
                           url = appendParams(BizSuptGameDialog.this.url, params);
                           }
                           MasterLog.g("webview url = " + url);

                           webView.loadUrl(url);
                       }
                   });
        }

    }

    private void initView() {
        if (DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext())) {
        }

        View comentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_biz_supt_game, null);

        ImageButton imgbClose = (ImageButton) comentView.findViewById(R.id.imgb_dialog_cancel);
        imgbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        webView = (WebView) comentView.findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        configureWebView(webView);


        Window window = getWindow();
        // Only the non-ratio sizing path is used at construction.
        window.setContentView(comentView, createLayoutParams(false));

    }

    /**
     * 配置webview
     *
     * @param webView WebView
     */
    private void configureWebView(WebView webView) {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        WebSettings webSettings = webView.getSettings();
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);// 设置可以支持缩放

        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        webView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        // Together with the disabled app cache, every load fetches the page fresh from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            /***
             *  处理https请求证书验证失败
             * @param view WebView
             * @param handler SslErrorHandler
             * @param error SslError
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });
    }


    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * With useRadio false: a 1080x1920 portrait screen gives MATCH_PARENT by 1344, and a 1920x1080
     * landscape screen gives 1536 by 864. With useRadio true, the window is first made full width
     * and wrap content, and the size follows the ratio rules below.
     */
    private ViewGroup.LayoutParams createLayoutParams(boolean useRadio) {
        int width = DisPlayUtil.getScreenWidth(getContext());
        int height = DisPlayUtil.getScreenHeight(getContext());

        boolean isPotrait = width < height;
        if (!useRadio) {
            width = isPotrait ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (width * 0.8f);
            height = isPotrait ? (int) (height * 0.7f) : (int) (height * 0.8f);
        } else {
            fitWindowContent();
            if (isPotrait) {
                width = (int) (width * 0.9f);
                // Integer division happens before the multiplication: a width of 972 gives 243*5 =
                // 1215, then 50dp is added.
                height = width / 4 * 5;//按4:5比例以宽度计算
                height += DisPlayUtil.dip2px(getContext(), 50);//文字纯高度和menu所占高度

            } else {
                //靠右侧
                height = (int) (height * 0.8f);

                //减去menu 文字大约占用比例
                width = height;
                // In landscape, height is 80% of the screen height, and width starts from that
                // height minus 50dp and is then doubled.
                width -= DisPlayUtil.dip2px(getContext(), 50);
                width = width / 1 * 2;
            }
        }

        return new ViewGroup.LayoutParams(width, height);
    }

    public void fitWindowContent() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * 将参数拼接到url后
     *
     * @param baseUrl
     * @param params
     * @return
     */
    private String appendParams(String baseUrl, Map<String, String> params) {
        // Three cases: a URL ending in "?" gets the query appended directly, a URL with an
        // existing query gets "&" first, and a URL without "?" gets "?" first.
        if (baseUrl.contains("?")) {
            // already have other params
            if (baseUrl.endsWith("?")) {
                //ends with ? ,not have other params

                return baseUrl + buildQuery(params);
            } else {
                return baseUrl + "&" + buildQuery(params);
            }
        } else {
            //first param
            return baseUrl + "?" + buildQuery(params);
        }
    }

    private String buildQuery(Map<String, String> params) {
        // An empty map yields "", so appendParams would leave only a trailing "?" or "&".
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> keys = params.entrySet().iterator();
        while (keys.hasNext()) {
            Map.Entry<String, String> key = keys.next();
            String value = key.getValue();
            // Null or empty values become "key=", so the key is still sent.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            sb.append(key.getKey() + "=" + value + "&");
        }
        if (sb.length() > 0) {
            // Removes the trailing "&" added after the last pair.
            sb.deleteCharAt(sb.length() - 1);//去掉末尾的&
        }
        return sb.toString();

    }

    /**
     * WebView下载文件的监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // The download URL is opened by whichever app handles ACTION_VIEW for it, rather than
            // downloaded inside the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }
    }
}
