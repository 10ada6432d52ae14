/*
 * Lets the user pick a country and returns the choice to the caller. Initial letters and the
 * countries under each letter are read from a local database and shown as a grouped list that
 * always stays expanded. A side letter bar jumps to a letter's group and shows that letter in a
 * floating label. Tapping a country finishes the screen with RESULT_OK, passing the country name
 * and mobile prefix as extras.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.CountryAdapter;
import tv.douyu.control.sql.CountryDBManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.CountryBean;
import tv.douyu.view.view.SlideBar;

public class CountryChooseActivity extends BaseBackActivity {

    @InjectView(R.id.listview) public ExpandableListView mListView;
    @InjectView(R.id.slideBar) public SlideBar mSlideBar;
    @InjectView(R.id.float_letter) public TextView float_letter;

    private CountryAdapter adapter;
    /**
     * groupTitles and childCountries are parallel lists: entry i of childCountries holds the
     * countries shown under group i, and the child click handler relies on this.
     */
    private List<String> groupTitles;
    private List<List<CountryBean>> childCountries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_choose);
        // Runs after setContentView because it uses the list, the slide bar and the
        // floating-letter view.
        loadCountries();
    }

    public void loadCountries() {
        // Removes the expand/collapse indicator, since the groups always stay open.
        mListView.setGroupIndicator(null);

        CountryDBManager dbManager = new CountryDBManager(this);
        groupTitles = dbManager.getCountryLetters();
        childCountries = dbManager.getCountriesByLetters(groupTitles);

        adapter = new CountryAdapter(groupTitles, childCountries, this);
        mListView.setAdapter(adapter);
        // Expands every group once. Together with the group click handler below, this means no
        // group can be collapsed.
        for(int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so ExpandableListView never toggles the
                // group.
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                // Positions index straight into childCountries, so the adapter must order groups
                // and children exactly as these lists do.
                CountryBean item = childCountries.get(groupPosition).get(childPosition);
                intent.putExtra("country", item.country);
                intent.putExtra("mobile_area_code", item.mobilePrefix);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });

        mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChanged(boolean showBg, String s) {
                float_letter.setText(s);
                if (showBg) {
                    float_letter.setVisibility(View.VISIBLE);
                } else {
                    // On release the letter is hidden after 100 ms rather than at once.
                    float_letter.postDelayed(new Runnable() {
                        public void run() {
                            float_letter.setVisibility(View.GONE);
                        }
                    }, 100);

                }
                // indexOf matches the touched letter exactly against the group titles; for
                // example, touching the third title in the list selects group 2.
                mListView.setSelectedGroup(groupTitles.indexOf(s));
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same page label, so the analytics start and end events pair up.
        UMengUtils.onPageStart(this, "区号选择");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "区号选择");
    }
}
