/*
 * Tracks device orientation for a CameraView, snapping each reading to a right angle and notifying
 * the camera listener only when the snapped value changes.
 */
package live;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

    final CameraView cameraView;

    public OrientationListener(CameraView cameraView, Context context) {
        super(context);
        this.cameraView = cameraView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown readings are skipped so the stored orientation keeps its last value.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        int newOrientation = CameraView.roundToRightAngle(orientation);
        if (cameraView.orientation != newOrientation) {
            cameraView.orientation = newOrientation;
            if (cameraView.cameraListener != null) {
                cameraView.cameraListener.onOrientationChange(cameraView.orientation);
            }
        }
    }
}
