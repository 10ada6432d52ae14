/*
 * Defers a fragment's data load until both its activity is created and it has first been marked
 * visible. Visibility-hint and resume/pause changes become onVisible, onHidden and onFirstHidden
 * callbacks for subclasses. onActivityCreated and the first true visibility hint both call
 * tryLazyLoad, and the second of these calls is the one that runs lazyLoad.
 */
package tv.douyu.base;

import android.os.Bundle;

/**
 * 修复Fragment setUserVisibleHint(boolean isFragmentVisible) 的 Fragment 加载生命周期相关机制减少预加载
 */
public class BaseLazyFragment extends SoraFragment {
    private static final String TAG = BaseLazyFragment.class.getSimpleName();

    private boolean viewCreated;
    private boolean dataLoaded = false;
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstHidden = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume produces no onVisible; later resumes call it only while the hint says
        // visible.
        if (firstResume) {
            firstResume = false;
        } else {
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * 仅在第一次切换界面时触发
     */
    protected void onFirstHidden() {

    }

    /**
     * 懒加载的时机
     */
    protected synchronized void tryLazyLoad() {
        // The first call only marks viewCreated. The next call with no load yet done runs
        // lazyLoad. dataLoaded is never reset, so lazyLoad runs at most once per instance, and not
        // at all if only one call ever happens.
        if (!viewCreated || dataLoaded) {
            viewCreated = true;
        } else {
            dataLoaded = true;
            // The load itself happens in the subclass's override of lazyLoad.
            lazyLoad();
        }
    }

    protected void lazyLoad() {

    }

    protected void onVisible() {
    }

    protected void onHidden() {
    }

    public boolean isFirstVisible() {
        return firstVisible;
    }

}
