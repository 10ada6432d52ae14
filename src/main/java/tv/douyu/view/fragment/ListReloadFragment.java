/*
 * Base for fragments that reload their list when a ListReloadEvent is posted on the default
 * EventBus. The subscription lasts from onCreate to onDestroy. reloadData runs only if this
 * fragment, and its parent fragment when it has one, are marked visible to the user.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.view.eventbus.ListReloadEvent;

public abstract class ListReloadFragment extends BaseLazyFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void reloadData();

    public void onEventMainThread(ListReloadEvent event) {
        Fragment parent = getParentFragment();
        if (parent == null || (parent != null && parent.getUserVisibleHint())) {
            if (getUserVisibleHint()) {
                reloadData();
            }
        }
    }
}
