/*
 * Binds and unbinds the three views of CountryChooseActivity. inject looks each view up by id,
 * casts it and stores it in the activity's public field. reset nulls the same fields so the views
 * are no longer held.
 */
package tv.douyu.view.activity;

import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.SlideBar;

public class CountryChooseActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder paramFinder, CountryChooseActivity paramT, Object paramObject)
    {
        paramT.mListView = ((ExpandableListView)paramFinder.findRequiredView(paramObject, R.id.listview, "field 'mListView'"));
        paramT.mSlideBar = ((SlideBar)paramFinder.findRequiredView(paramObject, R.id.slideBar, "field 'mSlideBar'"));
        paramT.float_letter = ((TextView)paramFinder.findRequiredView(paramObject, R.id.float_letter, "field 'float_letter'"));
    }

    /**
     * Must clear exactly the fields that inject assigns.
     */
    public static void reset(CountryChooseActivity paramT)
    {
        paramT.mListView = null;
        paramT.mSlideBar = null;
        paramT.float_letter = null;
    }
}
