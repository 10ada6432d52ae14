/*
 * Gives each page one place to build its views and one signal for being shown or hidden.
 * onCreateView inflates and injects, and onViewCreated marks the view as made and runs initView.
 * setUserVisibleHint passes on only real changes of the hint, and only while a view exists.
 * onDestroyView clears the flag and the injected views, so a rebuilt view starts the cycle again.
 */
package tv.douyu.nf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the list fragments: inflates getLayoutId(), injects the views, calls initView, and
 * reports each change of the page's visibility to lazyLoad once the view exists (a page that is
 * already visible when its view is made gets lazyLoad(true) then).
 */
public abstract class BindFragment extends Fragment {

    /**
     * True from onViewCreated until onDestroyView; hint changes outside that window are not passed
     * on, because subclasses would reach for views that are not there.
     */
    private boolean viewCreated;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    /** Called with true when the page becomes visible to the user and false when it is left. */
    protected void lazyLoad(boolean isVisible) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView();
        if (getUserVisibleHint()) {
            lazyLoad(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before super stores the new value: false then true gives lazyLoad(true), while a
        // repeated true gives nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && changed) {
            lazyLoad(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        ButterKnife.reset(this);
    }
}
