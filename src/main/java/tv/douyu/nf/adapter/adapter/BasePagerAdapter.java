/*
 * Drives a ViewPager with fragments through one FragmentTransaction per update pass:
 * instantiateItem and destroyItem queue adds and removes, and finishUpdate commits them at once.
 * removing tracks fragments taken out during the current pass, so a page that leaves and comes
 * back before the commit is added again. primary tracks the page on screen, the only one whose
 * menu visibility and user-visible hint are set.
 */
package tv.douyu.nf.adapter.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment pager whose pages come from getFragment; hasData/hasTabs tell whether it has pages to
 * show yet. The subclasses keep their fragments and hand back the same ones: a page that leaves
 * the pager is removed, and when it comes back the same fragment is added again afresh (its
 * views, child pages and data are made anew, as on its first visit), with no saved state that
 * would mark it not visible or restore child pages beside the ones its new pager makes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Cleared at the end of every pass, so it only ever holds removals that are not yet committed.
     */
    private final Set<Fragment> removing = new HashSet<>();
    /**
     * The fragment currently marked visible, or null when there is none.
     */
    private Fragment primary;

    public BasePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getFragment(int position);

    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public boolean hasTabs() {
        return getCount() > 0;
    }

    public boolean hasData() {
        return hasTabs();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added by the container's id, so a pager without an id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A returning fragment that was primary is forgotten, so that setPrimaryItem marks it
        // visible again after the hints below are cleared.
        if (fragment == primary) {
            primary = null;
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // Added when it was removed in this same pass or is not added at all; for example, if page
        // 3 is destroyed and then instantiated in one pass, both the remove and the add are
        // queued, so it comes back fresh.
        if (removing.remove(fragment) || !fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Recorded so that instantiateItem in the same pass knows to add it again.
        removing.add(fragment);
        transaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Passing the same object again does nothing, so repeated calls while scrolling do not
        // flip the hints back and forth.
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committing now runs the queued adds and removes before the pager goes on, and
            // allowing state loss keeps a pass after the activity has saved its state from
            // throwing.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
        removing.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity with the fragment's current view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
