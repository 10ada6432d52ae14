/*
 * Binds PersonalLetterActivity's eight view fields to views looked up by id in the given source,
 * and clears them again. inject casts each view found through ButterKnife's Finder to the field's
 * type. It takes the three container layout ids from the empty-layout library's R class and the
 * other ids from the app's R class. reset nulls the same fields so the activity no longer holds
 * the views.
 */
package tv.douyu.view.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kanak.emptylayout.R;

public class PersonalLetterActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error naming the quoted field when an id cannot be found in
     * source.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PersonalLetterActivity target, Object source) {
        target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (ImageView) finder.findRequiredView(source, plugin.tv.douyu.android.R.id.imageViewLoading, "field 'imageViewLoading'");
        target.textViewMessage = (TextView) finder.findRequiredView(source, plugin.tv.douyu.android.R.id.textViewMessage, "field 'textViewMessage'");
        target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_icon = (ImageView) finder.findRequiredView(source, plugin.tv.douyu.android.R.id.empty_icon, "field 'empty_icon'");
        target.buttonEmpty = (TextView) finder.findRequiredView(source, plugin.tv.douyu.android.R.id.buttonEmpty, "field 'buttonEmpty'");
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.buttonError = (TextView) finder.findRequiredView(source, plugin.tv.douyu.android.R.id.buttonError, "field 'buttonError'");
    }

    /**
     * Sets back to null every field that inject assigns.
     */
    public static void reset(tv.douyu.view.activity.PersonalLetterActivity target) {
        target.load_layout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.empty_layout = null;
        target.empty_icon = null;
        target.buttonEmpty = null;
        target.error_layout = null;
        target.buttonError = null;
    }
}
