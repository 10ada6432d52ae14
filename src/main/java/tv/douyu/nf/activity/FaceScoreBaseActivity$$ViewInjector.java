/*
 * Fills the view fields of FaceScoreBaseActivity from the inflated layout and clears them again.
 * inject has to run after the content view is set, because every lookup is required; reset sets
 * all six fields back to null so the activity no longer holds the views.
 */
package tv.douyu.nf.activity;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrFrameLayout;

import plugin.tv.douyu.android.R;

/**
 * Binds the list frame and the state views of FaceScoreBaseActivity; subclass injectors call this
 * first.
 */
public class FaceScoreBaseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FaceScoreBaseActivity target, Object source) {
        // findRequiredView fails when an id is missing from the source, so the layout of every
        // subclass must contain all six of these views.
        target.ptrframe = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrframe'");
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        target.nearEmpty = finder.findRequiredView(source, R.id.near, "field 'nearEmpty'");
        target.npPermission = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    }

    public static void reset(FaceScoreBaseActivity target) {
        // After reset, the activity's own null checks in hideAllStates, setVisible and hideLoading
        // keep later calls from failing.
        target.ptrframe = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
        target.nearEmpty = null;
        target.npPermission = null;
    }
}
