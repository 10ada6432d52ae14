/*
 * Encodes a bitmap as JPEG into an in-memory stream and trades quality for size, so an upload
 * stays near a byte limit.
 */
package tv.douyu.misc.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture encoding for uploads.
 */
public class ImageUtils {

    /** The largest encoded size aimed for, in bytes; the JPEG quality is lowered until it fits. */
    private static final int MAX_BYTES = 200 * 1024;

    /** The bitmap as JPEG, at quality 90 down to 10 in steps of 10 until it fits MAX_BYTES. */
    public static ByteArrayOutputStream compressToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The loop stops at quality 10 even when the result is still over the limit, so the
        // returned stream may exceed MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            // Clears the previous, too large encoding, so the next one is not appended to it.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }
}
