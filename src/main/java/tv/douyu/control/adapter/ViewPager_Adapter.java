/*
 * Pages a ViewPager through a fixed list of prebuilt views, where each page's key object is the
 * view itself, so isViewFromObject is plain identity.
 */
package tv.douyu.control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View列表为页面的PagerAdapter
 */
public class ViewPager_Adapter extends PagerAdapter {

    private List<View> pageViews;

    public ViewPager_Adapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view can have only one parent, and addView throws if it already has one, so a page
        // still attached elsewhere is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
