/*
 * Binds the nine loading, empty and error state views of PersonalLetterInfoActivity from a source
 * view hierarchy into the activity's package-private fields, and clears them again. inject must
 * run after the layout is set, because ButterKnife's findRequiredView fails when an ID is absent;
 * reset undoes every assignment inject makes.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import com.kanak.emptylayout.R;

public class PersonalLetterInfoActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PersonalLetterInfoActivity target, Object source)
    {
        // The three container layouts come from the com.kanak.emptylayout R class while their
        // child views use the plugin R class; the third argument only names the field in the
        // failure message.
        target.load_layout = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (android.widget.ImageView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.imageViewLoading, "field 'imageViewLoading'");
        target.textViewMessage = (android.widget.TextView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.textViewMessage, "field 'textViewMessage'");
        target.empty_layout = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_icon = (android.widget.ImageView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.empty_icon, "field 'empty_icon'");
        target.buttonEmpty = (android.widget.TextView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.buttonEmpty, "field 'buttonEmpty'");
        target.error_layout = (android.widget.RelativeLayout)finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
        target.buttonError = (android.widget.TextView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.buttonError, "field 'buttonError'");
        target.buttonMore = (android.widget.TextView)finder.findRequiredView(source, plugin.tv.douyu.android.R.id.buttonMore, "field 'buttonMore'");
    }

    public static void reset(tv.douyu.view.activity.PersonalLetterInfoActivity target)
    {
        // Nulling each field lets the activity drop its view references.
        target.load_layout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.empty_layout = null;
        target.empty_icon = null;
        target.buttonEmpty = null;
        target.error_layout = null;
        target.buttonError = null;
        target.buttonMore = null;
    }
}
