/*
 * Displays the task list page in the web view provided by `DownLoadGameActivity`, loading the URL
 * from `APIHelper.getTaskUrl`. The page is reloaded in three cases: on resume when the
 * application-wide `needRefreshTask` flag is set, when a sign verification finishes, and when a
 * task verification finishes. Page commands sent from JavaScript are parsed into a `TaskBean` and
 * run as a `CommonTask`.
 */
package tv.douyu.view.activity;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.task.CommonTask;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

/**
 * 任务列表
 */
public class TaskActivity extends DownLoadGameActivity implements SignVerificationFragment.SignCallBack, TaskVerificationFragment.TaskCallBack {
    @Override
    protected String getUrl() {
        return APIHelper.getInstance().getTaskUrl();
    }

    @Override
    protected void reload() {
        webView.loadUrl(getUrl());
    }

    @Override
    protected JavaScriptInterface createJavaScriptInterface() {
        return new TaskJavaScriptInterface(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and are ended in onPause under the same page name.
        UMengUtils.onPageStart(TaskActivity.this, "任务");
        // The flag is consumed once: it is cleared right after the reload, so later resumes do not
        // reload again until something sets it.
        if (SoraApplication.getInstance().needRefreshTask) {
            reload();
            SoraApplication.getInstance().needRefreshTask = false;
        }
    }

    @Override
    public void onTaskFinished() {
        reload();
    }

    @Override
    public void onTaskVerified() {
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(TaskActivity.this, "任务");
    }

    private class TaskJavaScriptInterface extends DownLoadGameActivity.DownLoadJavaScriptInterface {
        public TaskJavaScriptInterface(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Exposed to page JavaScript; the JSON payload is parsed into a TaskBean, and
         * CommonTask.createTask picks the task that runs against the host activity.
         */
        @JavascriptInterface
        public void invokeCommand(String json) {
            MasterLog.g("tag", "invokeCommand:" + json);
            TaskBean task = TaskBean.parseJson(json);
            CommonTask.createTask(this.activity, task).execute();
        }
    }
}
