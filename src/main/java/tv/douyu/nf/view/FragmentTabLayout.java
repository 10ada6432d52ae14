/*
 * Extends TabLayout so that, when the ViewPager's adapter implements TabAdapter, each tab gets a
 * custom view, icon and title from that adapter, and all tabs are rebuilt whenever the adapter
 * reports a data change. Tab building always goes through setupTabs, which first lets TabLayout
 * create the tabs and then decorates them.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTabLayout extends TabLayout {
    public FragmentTabLayout(Context context) {
        super(context);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Deprecated
    @Override
    public final void setTabsFromPagerAdapter(@Nullable PagerAdapter adapter) {
        super.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        // The pager must be non-null and have an adapter; without an adapter this throws
        // IllegalArgumentException before any tab is made.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        if (adapter instanceof TabAdapter) {
            // Both a change and an invalidation rebuild all tabs, so the custom views follow the
            // adapter's current count. Each call to this method registers another observer on the
            // adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    setupTabs(viewPager);
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    setupTabs(viewPager);
                }
            });
        }

        setupTabs(viewPager);
    }

    /**
     * 调用{@link TabLayout#setupWithViewPager(ViewPager)}方法后给tab设置view和icon
     */
    private void setupTabs(@Nullable ViewPager viewPager) {
        // The parent call recreates the tabs from the adapter, which replaces any custom views, so
        // the loop below must run after it every time.
        super.setupWithViewPager(viewPager);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof TabAdapter) {
            TabAdapter tabAdapter = (TabAdapter) adapter;
            int tabCount = getTabCount();
            // The guard keeps getTabAt(0) from running when there are no tabs.
            if (tabCount > 0) {
                for (int position = 0; position < tabCount; position++) {
                    Tab tab = getTabAt(position);
                    tab.setCustomView(tabAdapter.createTabView(this, position));
                    // Icons are optional: a null from getTabIcon leaves the tab's icon as
                    // TabLayout set it.
                    if (tabAdapter.getTabIcon(position) != null) {
                        tab.setIcon(tabAdapter.getTabIcon(position));
                    }
                    tab.setText(tabAdapter.getPageTitle(position));
                }

                // Marks the first tab's custom view selected so its selected-state styling shows
                // from the start; this requires createTabView to return a non-null view for
                // position 0.
                getTabAt(0).getCustomView().setSelected(true);
            }
        }
    }

    /**
     * getPageTitle has the same signature as PagerAdapter's, so a PagerAdapter subclass satisfies
     * that method with its own page titles.
     */
    public interface TabAdapter {
        View createTabView(ViewGroup parent, int position);

        Drawable getTabIcon(int position);

        CharSequence getPageTitle(int position);
    }
}
