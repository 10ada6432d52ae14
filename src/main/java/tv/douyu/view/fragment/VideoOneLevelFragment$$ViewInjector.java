/*
 * Copies the fragment's views out of an inflated layout into its fields, and clears them again.
 * inject looks up each of seventeen required views by resource id through the Finder, casts it to
 * the field's declared type and stores it on the target. reset sets the same seventeen fields back
 * to null. Three container ids come from the com.kanak.emptylayout resource class rather than the
 * app's own R.
 */
package tv.douyu.view.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.BtViewPager;

public class VideoOneLevelFragment$$ViewInjector {
    /**
     * Every view is fetched with findRequiredView, so none of these ids may be absent from the
     * layout. The string passed with each lookup names the field being filled. Each cast must
     * match the real view type in the layout; otherwise a ClassCastException stops injection
     * partway, and the later fields stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final VideoOneLevelFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.divider_view, "field 'mDividerView'");
        target.mDividerView = view;
        view = finder.findRequiredView(source, R.id.view_top_line, "field 'viewTopLine'");
        target.viewTopLine = view;
        view = finder.findRequiredView(source, R.id.drop_down_view, "field 'mDrowDownView'");
        target.mDrowDownView = view;
        view = finder.findRequiredView(source, R.id.top_view, "field 'mTopView'");
        target.mTopView = view;
        // hsv_content is cast to LinearLayout and hsv_view to HorizontalScrollView. The fragment
        // passes both, together with img_tab, to the pager's setupPages.
        view = finder.findRequiredView(source, R.id.hsv_content, "field 'mLinearLayout'");
        target.mLinearLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.img_tab, "field 'mImageView'");
        target.mImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.hsv_view, "field 'mScrollView'");
        target.mScrollView = (HorizontalScrollView) view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (BtViewPager) view;
        // load_layout, empty_layout and error_layout resolve through the library's R class. The
        // loading, empty and error child views inside them use the app's R ids.
        view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'loadLayout'");
        target.loadLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
        target.imageViewLoading = (ImageView) view;
        view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
        target.textViewMessage = (TextView) view;
        view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
        target.emptyIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
        target.buttonEmpty = (TextView) view;
        view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'errorLayout'");
        target.errorLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
        target.buttonError = (TextView) view;
        view = finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
        target.buttonMore = (TextView) view;
    }

    /**
     * Clears exactly the fields inject set, in the same order, so the fragment holds none of these
     * view references after the call. Any field added to inject needs a matching line here.
     */
    public static void reset(VideoOneLevelFragment target) {
        target.mDividerView = null;
        target.viewTopLine = null;
        target.mDrowDownView = null;
        target.mTopView = null;
        target.mLinearLayout = null;
        target.mImageView = null;
        target.mScrollView = null;
        target.mViewPager = null;
        target.loadLayout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.emptyLayout = null;
        target.emptyIcon = null;
        target.buttonEmpty = null;
        target.errorLayout = null;
        target.buttonError = null;
        target.buttonMore = null;
    }
}
