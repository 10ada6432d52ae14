/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served; the real one shows the
 * credit service's web pages). startForResult() starts the container screen (ContainerActivity) for the caller's
 * request code; no credit service can be reached here, so the authorization is never given: the screen opens the
 * page (onPageCreate, where the caller attaches its plugins), answers RESULT_CANCELED as if the user left it, and
 * closes the page (onPageDestroy). */
package com.antgroup.zmxy.mobile.android.container;

import android.app.Activity;
import android.content.Intent;

import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;

public class ContainerManager {

    private static ContainerManager instance;

    /** The request that the container screen shows next. */
    ContainerRequest request;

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
        this.request = request;
        Intent intent = new Intent(activity, ContainerActivity.class).putExtras(request.getParams());
        activity.startActivityForResult(intent, requestCode);
    }
}
