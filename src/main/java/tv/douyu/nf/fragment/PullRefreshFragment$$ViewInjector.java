/*
 * Binds each view field of a PullRefreshFragment from the given source through the ButterKnife
 * Finder, and wires the "more" view's click to errorMore; reset clears the same fields again.
 * findRequiredView fails when an id is absent, using the quoted description to name the field, so
 * every listed id must exist in the layout being bound.
 */
package tv.douyu.nf.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import plugin.tv.douyu.android.R;

public class PullRefreshFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PullRefreshFragment target, Object source)
    {
        target.ptrframe = ((PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrframe'"));
        target.errorMessage = ((TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'"));
        // The "more" view is kept in a local so that one lookup both fills the field and receives
        // the click listener.
        View view2 = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = ((TextView) view2);
        (view2).setOnClickListener(new DebouncingOnClickListener()
        {
            // The debouncing listener keeps a quick burst of taps from calling errorMore again and
            // again.
            @Override
            public void doClick(View p0)
            {
                target.errorMore();
            }
        });
        target.retry = ((TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'"));
        // The loading id comes from the SweetAlert library's R class rather than the app's own.
        target.loading = finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.loading, "field 'loading'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
    }

    public static void reset(PullRefreshFragment target)
    {
        // After reset the fragment keeps no references to any of the bound views.
        target.ptrframe = null;
        target.errorMessage = null;
        target.more = null;
        target.retry = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
    }
}
