/*
 * Supplies shader sources, an orientation-dependent bitmap capture, and a per-frame rendered
 * notice.
 */
package live;

import android.graphics.Bitmap;

public interface OpenGLShaderCallBack {

    String getFragmentShader();

    String getVertexShader();

    String getShaderSource(int inputFilterId);

    Bitmap captureBitmap(boolean isLandscape);

    void onFrameRendered();
}
