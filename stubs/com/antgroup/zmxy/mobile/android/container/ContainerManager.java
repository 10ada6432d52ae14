/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served; the real one shows the
 * credit service's web pages). No credit service can be reached here, so the authorization is never given:
 * startForResult() opens the page (onPageCreate, where the caller attaches its plugins) and closes it again at
 * once as if the user left it (onPageDestroy), on the main thread, with no result. */
package com.antgroup.zmxy.mobile.android.container;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageListener;

public class ContainerManager {

    private static ContainerManager instance;

    private ContainerManager() {
    }

    public static synchronized ContainerManager getInstance() {
        if (instance == null) {
            instance = new ContainerManager();
        }
        return instance;
    }

    public void startForResult(final Activity activity, final ContainerRequest request, int requestCode) {
        if (request == null || request.getListener() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PageListener listener = request.getListener();
                Page page = new Page(activity);
                listener.onPageCreate(page);
                listener.onPageDestroy(page);
            }
        });
    }
}
