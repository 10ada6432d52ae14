package live.transcoder.yuv;

import android.graphics.Bitmap;
import android.graphics.Color;

import live.DYLiveCore;

/**
 * Holds one watermark at a time in static state; each successful conversion replaces the buffers
 * the native side is initialized from.
 */
public class YUVCore {

    public final static int MODE_CENTER = 0;
    public final static int MODE_FILL = 1;
    public final static int MODE_FIT = 2;


    static {
        System.loadLibrary("yuvcore");
    }

    public static boolean initialized = false;
    private static byte[] yuvBuffer = null;
    private static int[] alphaBuffer = null;
    private static int watermarkWidth = 0;
    private static int watermarkHeight = 0;


    /**
     *  Bitmap to YUV conversion
     * @param screenWidth
     * @param screenHeight
     * @param bitmap : The image to be converted.
     * @return true in case the YUV conversion was successful. false otherwise
     */
    private static boolean convertBitmapToYuv(int screenWidth, int screenHeight, Bitmap bitmap){
        if (bitmap == null)
            return false;

        // Size scales with the shorter screen side against 540. For a 1080x1920 screen the ratio
        // is 1080/540*0.4 = 0.8, so the bitmap becomes 254x65.
        double ratio = Math.min(screenWidth, screenHeight) / 540.0 * 0.4;
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (318 * ratio), (int) (82 * ratio), false);

        // Get current image width & height
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        watermarkWidth = width;
        watermarkHeight = height;

        int y, u, v;
        int pixel, alpha, r, g, b;

        //length of one subsampled chroma plane
        int chromaLength = ((width + 1) / 2) * ((height + 1) / 2);
        //length of the Y+U+V data
        int length = chromaLength * 2 + (width * height);

        // Initialize buffers.
        alphaBuffer = new int[width * height];
        yuvBuffer = new byte[length];

        int i = 0;
        int yIndex = 0;
        // The V plane comes before the U plane, so the layout is Y, V, U rather than Y, U, V.
        int vIndex = width * height;
        int uIndex = width * height + chromaLength;

        // Loops through all pixels
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                pixel = bitmap.getPixel(w, h);
                alpha = Color.alpha(pixel);
                r = Color.red(pixel);
                g = Color.green(pixel);
                b = Color.blue(pixel);

                // well known RGB to YUV algorithm
                y =  (r *  66 + g * 129 + b *  25 + 128 >> 8) +  16;
                u =  (r * -38 - g *  74 + b * 112 + 128 >> 8) + 128;
                v =  (r * 112 - g *  94 - b *  18 + 128 >> 8) + 128;

                // The buffer holds a Y plane followed by a V plane and a U plane. The chroma values
                //    are taken on every other pixel of every other scanline.
                yuvBuffer[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // Parity is tested on the running pixel count i, not on the column w. For odd
                // widths, i and w disagree on alternate rows, so the sampled columns shift.
                if (h % 2 == 0 && i % 2 == 0) {
                    yuvBuffer[vIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuvBuffer[uIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }

                // Store the alpha value of the pixel
                alphaBuffer[i++] = alpha;
            }
        }
        return true;
    }

    public static boolean isInitialized(){
        return initialized;
    }

    public static boolean isLiveRunning() {
        return DYLiveCore.getInstance().getFlag();
    }

    /**
     * Initializes the watermark.
     *
     * @param top         : the offset from the top of the screen.
     * @param left        : the offset from the left of the screen.
     * @param screenWidth : the screen width in pixels.
     * @param screenHeight: the screen height in pixels.
     * @param bitmap: the watermark bitmap.
     * @param rotation    : the rotation.
     * @param mode        : the watermark mode.
     * @return returns TRUE in case the initialization was successful. FALSE otherwise.
     */

    public static boolean initWatermark(int top, int left, int screenWidth, int screenHeight, Bitmap bitmap, int rotation, int mode) {
        // An unknown mode is rejected without touching initialized or the current buffers.
        if (mode != MODE_CENTER && mode != MODE_FILL && mode != MODE_FIT)
            return false;

        if (!convertBitmapToYuv(screenWidth, screenHeight, bitmap)) {
            initialized = false;
            return false;
        }

        // The live state is read at init time and passed as 1 or -1. Later changes to the live
        // flag are not passed on until the next init.
        if (alphaBuffer == null || yuvBuffer == null)
            return false;

        //Init YUV Native Core
        if (YUVCore.jniInitYUVCore(top, left, screenWidth, screenHeight, rotation, mode) < 0) {
            initialized = false;
            return false;
        }


        if (YUVCore.jniInitWatermark(isLiveRunning() ? 1 : -1, alphaBuffer, alphaBuffer.length,
                yuvBuffer, yuvBuffer.length, watermarkWidth, watermarkHeight) < 0) {
            initialized = false;
            return false;
        }
        initialized = true;
        return true;
    }

    /**
     * Releases the native memory used by the watermark.
     */
    public static void release() {
        // Clears the flag even if the native release reports a failure; the return value is
        // ignored.
        jniReleaseYUVCore();
        initialized = false;
    }

    /**
     * Watermarks and crops the given yuv frame.
     *
     * @param in  : input buffer.
     * @param out : output buffer
     * @return the result of the native call
     */
    public static int cropAndWatermark(byte[] in, byte[] out) {
        // The result is only meaningful after a successful initWatermark.
        return jniYUVCropAndWatermask(in, out);
    }

    //-------------------------------------------------
    //----------------Native Functions-----------------
    //-------------------------------------------------

    private static native int jniYUVCropAndWatermask(byte[] in, byte[] out);

    private static native int jniInitWatermark(int liveState, int[] alphaArray, int alphaArraySize,
                                               byte[] yuvArray, int yuvArraySize, int width, int height);

    private static native int jniInitYUVCore(int top, int left, int screenWidth, int screenHeight, int rotation, int mode);

    private static native int jniReleaseYUVCore();

}
