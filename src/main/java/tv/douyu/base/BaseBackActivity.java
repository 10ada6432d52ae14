/*
 * Adds swipe-to-go-back to SoraActivity through the swipe-back library's helper, which is created
 * in onCreate and attached in onPostCreate. The swipeBackEnabled flag decides at creation time
 * whether the helper exists at all. When it is on, view lookup falls back to the helper, and the
 * back key slides the activity out through the swipe layout instead of finishing it directly.
 */
package tv.douyu.base;

import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseBackActivity extends SoraActivity implements SwipeBackActivityBase {

    private SwipeBackActivityHelper swipeBackHelper;

    /**
     * Read in onCreate to decide whether the helper is made, so it must be set before onCreate
     * runs. getSwipeBackLayout, setSwipeBackEnable and scrollToFinishActivity all dereference the
     * helper.
     */
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (swipeBackEnabled){
            swipeBackHelper = new SwipeBackActivityHelper(this);
            swipeBackHelper.onActivityCreate();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnabled){
            swipeBackHelper.onPostCreate();
        }

    }

    @Override
    public View findViewById(int id) {
        View v;
        if (swipeBackEnabled){
            v = super.findViewById(id);
            // A view the window does not find is then looked up through the helper.
            if (v == null) {
                v = swipeBackHelper.findViewById(id);
            }
        }else{
            v = super.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void onBackPressed() {
        if (swipeBackEnabled){
            scrollToFinishActivity();
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }


    /**
     * 不支持手势返回设置{@code setSwipeBackEnabled(false)}
     */
    public void setSwipeBackEnabled(boolean swipeBackEnabled) {
        this.swipeBackEnabled = swipeBackEnabled;
    }

    /** Shows the toolbar's back arrow only when there is somewhere to go back to. */
    protected void setBackEnabled(boolean enabled) {
        // backButton is the toolbar view that SoraActivity.initViews looks up, so this does
        // nothing until a layout has been set by resource id.
        if (backButton != null) {
            backButton.setVisibility(enabled ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }
}
