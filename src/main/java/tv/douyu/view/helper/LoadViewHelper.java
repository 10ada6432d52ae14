/*
 * Switches among three caller-supplied panels (loading, empty and error) by hiding all of them and
 * then showing one. Each public method returns without doing anything if any of the three layouts
 * is null. Retry taps go to the OnErrorClick set through setOnErrorClickListener, and help taps
 * open WebActivity with the help URL. Nothing here stops the loading animation when another panel
 * is shown.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.WebActivity;

public class LoadViewHelper {
    private Context context;
    RelativeLayout loadingLayout, emptyLayout, errorLayout;
    ImageView loadingImage, emptyImage;
    TextView loadingText, emptyText, retryButton, helpButton;

    public LoadViewHelper(Context context, RelativeLayout loadingLayout, ImageView loadingImage, TextView loadingText,
                          RelativeLayout emptyLayout, ImageView emptyImage, TextView emptyText,
                          RelativeLayout errorLayout, TextView retryButton, TextView helpButton) {
        this.context = context;
        this.loadingLayout = loadingLayout;
        this.loadingImage = loadingImage;
        this.loadingText = loadingText;
        this.emptyLayout = emptyLayout;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
        this.errorLayout = errorLayout;
        this.retryButton = retryButton;
        this.helpButton = helpButton;
    }

    /**
     * loadingImage and loadingText are not null-checked. load_anim must be an animation-list
     * drawable, or the cast to AnimationDrawable throws.
     */
    public void showLoading(String text){
        if(loadingLayout == null || emptyLayout == null || errorLayout == null){
            return;
        }

        hideAll();

        loadingLayout.setVisibility(View.VISIBLE);

        loadingImage.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();

        loadingText.setText(text);
    }

    /**
     * emptyImage is never touched here, so it keeps whatever the layout defines.
     */
    public void showEmpty(String text){
        if(loadingLayout == null || emptyLayout == null || errorLayout == null){
            return;
        }

        hideAll();

        // Shows emptyText and writes the text to it, inside the empty panel.
        emptyText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);

        emptyText.setText(text);
    }

    public void showError() {
        if(loadingLayout == null || emptyLayout == null || errorLayout == null){
            return;
        }

        hideAll();

        errorLayout.setVisibility(View.VISIBLE);
        // Listeners are reattached on every showError. The retry listener is looked up at tap
        // time, so setOnErrorClickListener may be called after showError. With no listener set, a
        // retry tap does nothing.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (errorClickListener != null) {
                    errorClickListener.onRetry();
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
                intent.putExtra("title", context.getResources().getString(R.string.title_help));
                context.startActivity(intent);
            }
        });
    }

    public void hideAll(){
        if(loadingLayout == null || emptyLayout == null || errorLayout == null){
            return;
        }

        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the retry callback; it is read only when the retry button is tapped.
     */
    private OnErrorClick errorClickListener;

    public void setOnErrorClickListener(OnErrorClick listener) {
        this.errorClickListener = listener;
    }

    public interface OnErrorClick {
        public void onRetry();
    }
}
