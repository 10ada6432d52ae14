/*
 * Runs in a single static pass: two 2x2 downsamples of the Y plane, an integral image, then a box
 * mean read back from that image. The chroma bytes after the Y plane are never read. Null buffers
 * or sizes that are too small return without touching anything.
 */
package live.blur;

/**
 * Box blur of a camera frame's luminance, in Java (the native library is not used). From an NV21
 * frame of (2 x halfWidth) x (2 x halfHeight) pixels it builds the luminance at half size in
 * halfBuffer, at quarter size in out, and blurs the quarter-size image in place with a box of
 * radius / 10 quarter pixels, summed through the integral image kept in integral. The buffers must
 * hold at least halfWidth x halfHeight bytes (halfBuffer), a quarter of that (out) and
 * (halfWidth / 2 + 1) x (halfHeight / 2 + 1) ints (integral).
 */
public final class BlurJni {

    private BlurJni() {
    }

    public static void blur(byte[] yuv, byte[] out, byte[] halfBuffer, int[] integral,
                            int halfHeight, int halfWidth, int radius) {
        // A halfWidth or halfHeight of 1 would give a quarter image with a width or height of 0,
        // so such frames are skipped.
        if (yuv == null || out == null || halfBuffer == null || integral == null
                || halfWidth <= 1 || halfHeight <= 1) {
            return;
        }
        int width = halfWidth * 2;
        // luminance at half size: average of each 2x2 block
        for (int y = 0; y < halfHeight; y++) {
            int row0 = (2 * y) * width;
            int row1 = row0 + width;
            for (int x = 0; x < halfWidth; x++) {
                int sx = 2 * x;
                int sum = (yuv[row0 + sx] & 0xFF) + (yuv[row0 + sx + 1] & 0xFF)
                        + (yuv[row1 + sx] & 0xFF) + (yuv[row1 + sx + 1] & 0xFF);
                // sum >> 2 divides by 4 and truncates; for example 10 + 11 + 12 + 12 = 45 gives
                // 11.
                halfBuffer[y * halfWidth + x] = (byte) (sum >> 2);
            }
        }
        int qWidth = halfWidth / 2;
        int qHeight = halfHeight / 2;
        // quarter size, again by 2x2 averages
        for (int y = 0; y < qHeight; y++) {
            int row0 = (2 * y) * halfWidth;
            int row1 = row0 + halfWidth;
            for (int x = 0; x < qWidth; x++) {
                int sx = 2 * x;
                int sum = (halfBuffer[row0 + sx] & 0xFF) + (halfBuffer[row0 + sx + 1] & 0xFF)
                        + (halfBuffer[row1 + sx] & 0xFF) + (halfBuffer[row1 + sx + 1] & 0xFF);
                out[y * qWidth + x] = (byte) (sum >> 2);
            }
        }
        // A radius of 25 gives r = 2, a 5x5 box. Any radius under 20 gives r = 1, a 3x3 box.
        int r = Math.max(1, radius / 10);
        // One extra row and column of zeros lets the box sum use indices x0 and y0 without a
        // boundary check.
        int stride = qWidth + 1;
        // integral image: integral[(y + 1) * stride + (x + 1)] = sum of out[0..y][0..x]
        for (int x = 0; x <= qWidth; x++) {
            integral[x] = 0;
        }
        for (int y = 0; y < qHeight; y++) {
            int rowSum = 0;
            integral[(y + 1) * stride] = 0;
            for (int x = 0; x < qWidth; x++) {
                rowSum += out[y * qWidth + x] & 0xFF;
                // Each entry adds the running row sum to the entry above it. For the 2x2 image 1,2
                // / 3,4 the bottom-right entry is 3 + (3 + 4) = 10.
                integral[(y + 1) * stride + x + 1] = integral[y * stride + x + 1] + rowSum;
            }
        }
        // Reading the sums from integral is what allows out to be overwritten in place, because
        // integral still holds the sums of the unblurred pixels.
        for (int y = 0; y < qHeight; y++) {
            int y0 = Math.max(0, y - r);
            // The box is cut at the borders and count shrinks with it. At corner (0,0) with r = 1
            // the box is 2x2, so count is 4.
            int y1 = Math.min(qHeight - 1, y + r);
            for (int x = 0; x < qWidth; x++) {
                int x0 = Math.max(0, x - r);
                int x1 = Math.min(qWidth - 1, x + r);
                int sum = integral[(y1 + 1) * stride + x1 + 1] - integral[y0 * stride + x1 + 1]
                        - integral[(y1 + 1) * stride + x0] + integral[y0 * stride + x0];
                int count = (y1 - y0 + 1) * (x1 - x0 + 1);
                // Integer division truncates the mean. The largest sum fits easily in an int: for
                // a 1920x1080 frame it is at most 480 x 270 x 255, about 33 million.
                out[y * qWidth + x] = (byte) (sum / count);
            }
        }
    }
}
