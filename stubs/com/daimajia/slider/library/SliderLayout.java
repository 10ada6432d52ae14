/* Stand-in for the image slider fork built on com.daimajia.slider:library (the code calls the fork's members, which
 * the served 1.1.5 lacks, and the fork is not served): a ViewPager of slides with a dot indicator at the bottom,
 * as high as the layout says or, at wrap_content, half its width.
 * It advances by itself every `duration` ms (Handler on the main looper) while auto-cycle is on and there are at
 * least two slides, pauses while the user touches it, and reports each page shown to OnViewPageChanged. */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    /** Told the position of each page that comes into view. */
    public interface OnViewPageChanged {
        void onPageChanged(int position);
    }

    public enum Transformer {
        Default
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final SlideAdapter adapter = new SlideAdapter();
    private long duration = 4000;
    private boolean autoCycle = true;
    private OnViewPageChanged pageChangedListener;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = sliders.size();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.update(sliders.size(), position);
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged(position);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public void addSlider(BaseSliderView slider) {
        slider.setOwner(this);
        sliders.add(slider);
        dataChanged();
    }

    /** Replaces all slides by the given ones. */
    public void setAllSlider(List<BaseSliderView> list) {
        for (BaseSliderView slider : sliders) {
            slider.setOwner(null);
        }
        sliders.clear();
        for (BaseSliderView slider : list) {
            slider.setOwner(this);
            sliders.add(slider);
        }
        dataChanged();
        if (!sliders.isEmpty()) {
            pager.setCurrentItem(0, false);
        }
    }

    public void removeSlider(BaseSliderView slider) {
        if (sliders.remove(slider)) {
            slider.setOwner(null);
            dataChanged();
        }
    }

    public void removeAllSliders() {
        setAllSlider(new ArrayList<BaseSliderView>());
    }

    public int getSliderCount() {
        return sliders.size();
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    /** Single-slide mode: no auto-cycling and no indicator; otherwise both are on. */
    public void setSingleSlide(boolean single) {
        if (single) {
            stopAutoCycle();
            setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            startAutoCycle();
            setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    /** Sets the time each slide stays before the next one comes in. */
    public void setDuration(long duration) {
        if (duration >= 500) {
            this.duration = duration;
            if (autoCycle) {
                startAutoCycle();
            }
        }
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        autoCycle = false;
        handler.removeCallbacks(cycle);
    }

    public void setOnViewPaageChangedListener(OnViewPageChanged listener) {
        pageChangedListener = listener;
    }

    /**
     * Not given an exact height (wrap_content), it is a banner half as high as it is wide, within the room there is;
     * its pager alone would take all the room, or none in a list.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(cycle);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoCycle) {
                    handler.removeCallbacks(cycle);
                    handler.postDelayed(cycle, duration);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void dataChanged() {
        adapter.notifyDataSetChanged();
        indicator.update(sliders.size(), Math.min(pager.getCurrentItem(), Math.max(sliders.size() - 1, 0)));
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
