/*
 * Progress dialog that shows a title and an animated GIF read from the app's assets. The title
 * comes from the bundle set by newInstance. The asset path must be given with setAssetPath before
 * the views are initialised, or else loadGif must be called again afterwards.
 */
package com.dy.live.widgets.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GifProgressDialog extends BaseFragmentDialog {

    /**
     * Holds the same string as KEY_TITLE, so the base onCreate also reads this value into title.
     */
    private static String KEY_TITLE2 = "title";
    private String title2;
    private String assetPath;
    private GifImageView gifView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        title2 = bundle.getString(KEY_TITLE2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gif_progress_layout;
    }

    public static ILiveDialog newInstance(String title) {
        GifProgressDialog dialog = new GifProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE2, title);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) rootView.findViewById(R.id.title_textview);
        textView.setText(title2 == null ? "" : title2);
        gifView = (GifImageView) rootView.findViewById(R.id.gif_image_view);
        loadGif();
    }

    @Override
    public void setAssetPath(String path) {
        super.setAssetPath(path);
        assetPath = path;
    }

    public void loadGif() {
        // Loads only once, and only when a path is set. gifView must already be found, so this
        // cannot run before initViews. On an IOException the view gets a null drawable, and a
        // later call tries again.
        if (gifView.getDrawable() == null && assetPath != null) {
            GifDrawable gifDrawable = null;
            try {
                InputStream gifInputStream = SoraApplication.getInstance().getAssets().open(assetPath);
                BufferedInputStream bufferedIS = new BufferedInputStream(gifInputStream);
                gifDrawable = new GifDrawable(bufferedIS);
            } catch (IOException e) {
                e.printStackTrace();
            }
            gifView.setImageDrawable(gifDrawable);
        }
    }

}
