/*
 * Builds a pager of text pages from PAGE_TEXTS with one indicator dot per page, and updatePage
 * keeps the dots and the enter button in step with the page. Both the enter button and back go to
 * enterMain, which starts MainActivity and finishes; the entered flag makes it run once.
 * PAGE_TEXTS sets the page count, the dot count and which page is last.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.UMengUtils;

/**
 * First-run guide: a few swipeable pages introducing the app. The last page shows the enter
 * button, which (like back) opens MainActivity and closes the guide. SplashActivity opens it once,
 * after clearing its first-run flag.
 */
public class GuideActivity extends Activity {

    /**
     * Adding or removing an entry changes the pages, the dots and the last page together.
     */
    private static final int[] PAGE_TEXTS = {
            R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3
    };

    private ViewPager guidePager;
    private LinearLayout indicatorLayout;
    private TextView enterButton;
    private boolean entered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guidePager = (ViewPager) findViewById(R.id.guide_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator);
        enterButton = (TextView) findViewById(R.id.guide_enter);

        guidePager.setAdapter(new GuidePagerAdapter());
        for (int i = 0; i < PAGE_TEXTS.length; i++) {
            View dot = new View(this);
            // 8 dp in pixels: at density 3 this is 24 px, with 12 px on each side of every dot.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        // onPageSelected is not called for the starting page, so the first dot and the hidden
        // button are set here.
        updatePage(0);
    }

    /** Marks the current page's dot and shows the enter button on the last page only. */
    private void updatePage(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundColor(i == position ? 0xFFFF7700 : 0xFFCCCCCC);
        }
        enterButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
    }

    private void enterMain() {
        // Without this, a quick tap followed by back would start MainActivity twice.
        if (entered) {
            return;
        }
        entered = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the app from here; it enters the main screen as well.
        enterMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengUtils.onPageStart(getBaseContext(), "guide");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(getBaseContext(), "guide");
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setText(PAGE_TEXTS[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager lets go are removed from the container, and instantiateItem builds
            // them again when needed.
            container.removeView((View) object);
        }
    }
}
