/* Stand-in for the image slider fork built on com.daimajia.slider:library (the fork is not served): one slide of a
 * SliderLayout. It keeps the image url, the placeholder/error drawables, the caption and a bundle of extra data, and
 * loads the image through Picasso 2.5.2. When errorDisappear is set, a slide whose image fails to load is taken out of
 * its slider (or hidden, when it stands alone). */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    /**
     * Only Fit exists in this stub, while the daimajia library's ScaleType also offers CenterCrop,
     * CenterInside and FitCenterCrop, so any other scale type leaves the image view's scale type
     * and the Picasso request untouched here.
     */
    public enum ScaleType {
        Fit
    }

    protected Context mContext;
    protected OnSliderClickListener mOnSliderClickListener;

    private final Bundle bundle = new Bundle();
    private String url;
    private String description;
    private int emptyResId;
    private int errorResId;
    private boolean errorDisappear;
    private ScaleType scaleType = ScaleType.Fit;
    private ViewGroup.LayoutParams layoutParams;
    private SliderLayout owner;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView empty(int resId) {
        emptyResId = resId;
        return this;
    }

    public BaseSliderView error(int resId) {
        errorResId = resId;
        return this;
    }

    public BaseSliderView errorDisappear(boolean disappear) {
        errorDisappear = disappear;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /** Layout params given to the view that getView() builds (used when a slide is shown on its own, as a list row). */
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract View getView();

    /** Called by SliderLayout when the slide is added to / removed from it. */
    public void setOwner(SliderLayout owner) {
        this.owner = owner;
    }

    /** Sets the click listener and layout params on the slide's view and loads the image into imageView. */
    protected void bindEventAndShow(final View view, ImageView imageView) {
        if (layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (scaleType == ScaleType.Fit) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (url == null || url.length() == 0) {
            if (emptyResId != 0) {
                imageView.setImageResource(emptyResId);
            }
            return;
        }
        RequestCreator request = Picasso.with(mContext).load(url);
        if (emptyResId != 0) {
            request.placeholder(emptyResId);
        }
        if (errorResId != 0) {
            request.error(errorResId);
        }
        if (scaleType == ScaleType.Fit) {
            request.fit();
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                if (!errorDisappear) {
                    return;
                }
                if (owner != null) {
                    owner.removeSlider(BaseSliderView.this);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }
}
