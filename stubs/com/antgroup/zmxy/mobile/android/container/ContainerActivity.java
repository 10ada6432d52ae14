/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): the container screen that
 * ContainerManager.startForResult() starts. It shows the request's page to its listener (onPageCreate, then
 * onPageDestroy when the screen closes); the credit service cannot be reached, so it gives no authorization and
 * answers RESULT_CANCELED at once. */
package com.antgroup.zmxy.mobile.android.container;

import android.app.Activity;
import android.os.Bundle;

import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;
import com.antgroup.zmxy.mobile.android.container.api.Page;

public class ContainerActivity extends Activity {

    private ContainerRequest request;
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = ContainerManager.getInstance().request;
        page = new Page(this);
        request.getListener().onPageCreate(page);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        request.getListener().onPageDestroy(page);
        super.onDestroy();
    }
}
