/*
 * Pager adapter over a list of SoraFragment instances supplied by the caller. getItemPosition
 * returns POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild its pages.
 * instantiateItem copies the view pager model from the listed fragment onto the one the
 * FragmentManager returns, which may be a restored instance rather than the listed one.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.douyu.base.SoraFragment;

public class BtViewPagerAdapter extends FragmentPagerAdapter {

	private boolean forceRefresh;
	private FragmentManager fragmentManager;
	private ArrayList<SoraFragment> fragments;
	private ArrayList<SoraFragment> fragmentCache;

	public BtViewPagerAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}
	
	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public BtViewPagerAdapter(FragmentManager fm,
			ArrayList<SoraFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	public void setFragments(ArrayList<SoraFragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// Requires a list from the two-argument constructor or from setFragments.
		return fragments.size();
	}

	public SoraFragment getFragment(int position) {
		return fragments.get(position);
	}
	
	 @Override
     public int getItemPosition(Object object) {
         return POSITION_NONE;
     }
	 
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SoraFragment fragment = null;
		// FragmentPagerAdapter reuses a fragment already in the FragmentManager under this
		// position's tag, so the returned object can differ from fragments.get(position).
		fragment = (SoraFragment) super.instantiateItem(container, position);
		fragment.setViewPagerModel(fragments.get(position).getViewPagerModel());
		return fragment;
	}

}
