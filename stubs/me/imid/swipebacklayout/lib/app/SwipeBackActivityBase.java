/* Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib, not served): what an activity with
 * swipe back offers. */
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
