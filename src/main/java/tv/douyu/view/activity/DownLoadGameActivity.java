/*
 * Extends the shared web screen so that pages can start game downloads and open payment apps. A
 * DownloadGameManager is created in onCreate, where it resumes pending downloads, and it pauses
 * them in onDestroy. Both the WebView download listener and the page-callable downLoadApk method
 * hand a DownloadBean to that manager. The custom WebViewClient sends two payment URL schemes to
 * outside apps and leaves every other URL to the parent client.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.DownloadGameManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DownloadBean;

public abstract class DownLoadGameActivity extends AbstractWebActivity {

    private DownloadGameManager gameManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any web callback runs, because the listener and the JavaScript
        // interface below read this field.
        gameManager = new DownloadGameManager(DownLoadGameActivity.this);
        gameManager.resumeDownloads();
    }

    @Override
    protected DownloadListener createDownloadListener() {
        return new MyWebViewDownLoadListener();
    }

    @Override
    protected JavaScriptInterface createJavaScriptInterface() {
        return new DownLoadJavaScriptInterface(this);
    }

    @Override
    protected WebViewClient createWebViewClient() {
    	return new DownLoadWebViewClient();
    }
    
    @Override
	protected void onDestroy() {
		// Guarded because the field is only assigned in onCreate.
		if (gameManager != null) {
			gameManager.pauseDownloads();
		}
		super.onDestroy();
	}



    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            DownloadBean bean = new DownloadBean();
            // Downloads started by the WebView get id "-1" and take their name from the raw
            // content-disposition header.
            bean.id = "-1";
            bean.name = contentDisposition;
            bean.url = url;
            gameManager.startDownload(bean);
        }
    }

    protected class DownLoadJavaScriptInterface extends JavaScriptInterface {

        protected DownLoadJavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Callable from page JavaScript. The manager parses the URL into a bean, the download
         * starts, and a click event is logged with the bean's name.
         */
        @JavascriptInterface
        public void downLoadApk(String url) {
            MasterLog.g("cici", "game apk url: " + url);
            DownloadBean bean = gameManager.parseBean(url);
            gameManager.startDownload(bean);
            PointManager.getInstance().dot("click_task_mgame_todl|page_my", DotUtil.buildNameParams(bean.name));
        }
    }
    
    protected class DownLoadWebViewClient extends MyWebViewClient{
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for the two payment schemes stops the WebView from loading them
			// itself. If no app handles the intent, startActivity throws and a toast tells the
			// user instead.
			if(url.startsWith("alipays://platformapi/startApp?")){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					ToastUtils.show("未安装支付宝或版本不支持");
				}
			}else if(url.startsWith("weixin://wap/pay?")){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					ToastUtils.show("未安装微信或版本不支持");
				}
			}else{
				// Every other URL follows the parent client's rules, including its return value.
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
    		
    	}
    }
}
