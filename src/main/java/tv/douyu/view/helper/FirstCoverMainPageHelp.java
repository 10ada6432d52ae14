/*
 * Shows a two-step full-screen guide overlay on the main page, at most once while the
 * application's fristCoverManager flag stays off. showFirstCover checks and clears that flag,
 * inflates the first overlay and hands it to MainActivity.addFirstView. Tapping it removes it and
 * calls showPlayCover, which adds a second overlay that removes itself on tap. Overlays are added
 * and removed only when the activity is a MainActivity.
 */
package tv.douyu.view.helper;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.view.activity.MainActivity;

public class FirstCoverMainPageHelp {

    public FirstCoverMainPageHelp() {
    }

    public void showFirstCover(final FragmentActivity activity) {
        if (SoraApplication.getInstance().fristCoverManager.isShowFirstCover()) {
            // The flag is cleared before anything is added, so a later call skips the overlay even
            // if this activity was not a MainActivity and nothing was shown.
            SoraApplication.getInstance().fristCoverManager.setShowFirstCover(false);
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View coverView = inflater.inflate(R.layout.view_first_cover_video, null);
            // MATCH_PARENT for both width and height, so the overlay covers the whole parent and
            // takes its taps.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            coverView.setLayoutParams(params);
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first overlay before chaining into the second, so this path
                    // never leaves both overlays attached at once.
                    if (activity instanceof MainActivity) {
                        ((MainActivity)activity).removeFirstView(coverView);
                        FirstCoverMainPageHelp.this.showPlayCover(activity);
                    }
                }
            });
            if (activity instanceof MainActivity)
                ((MainActivity)activity).addFirstView(coverView);
        }

    }

    /**
     * Has no flag check of its own, so each direct call adds another overlay on top of any already
     * shown.
     */
    public void showPlayCover(final FragmentActivity activity) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View coverView = inflater.inflate(R.layout.view_first_cover_play, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(params);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity)
                    ((MainActivity)activity).removeFirstView(coverView);
            }
        });
        if (activity instanceof MainActivity)
            ((MainActivity)activity).addFirstView(coverView);
    }


}
