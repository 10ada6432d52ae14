/*
 * Serves a fixed list of fragments as ViewPager pages, with titles from a separate array. Titles
 * default to two resource strings read from the application when the adapter is built, and
 * setTitles replaces them. With the one-argument constructor there are no fragments, and the count
 * is 0.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles = new String[]{
			SoraApplication.getInstance().getString(R.string.already_living),
			SoraApplication.getInstance().getString(R.string.not_living)};
	
	public MainViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public void setTitles(String[] titles) {
        this.titles = titles;
    }
	
	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments == null ? 0 : this.fragments.size();
	}
	
	@Override  
    public CharSequence getPageTitle(int position) {  
        // Pages beyond the titles array get a null title, e.g. a third fragment with the two
        // default titles.
        return position<titles.length?titles[position]:null;  
    } 
	
	public String[] getTitles(){
		return titles;
	}

}
