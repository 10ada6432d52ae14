/*
 * Supplies the vertex and texture coordinate arrays the filters load into their buffers.
 * getRotation picks one of four fixed tables and mirrors a copy of it.
 */
package live.gl.magic;

/**
 * The full-screen quad as a triangle strip (bottom-left, bottom-right, top-left, top-right) and the
 * texture coordinates that map an image onto it, rotated and flipped as asked.
 */
public final class TextureCoordUtils {

    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * The pairs match VERTEX_COORDS one to one: texture v = 1 lands on the bottom vertices and v =
     * 0 on the top ones.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private TextureCoordUtils() {
    }

    /** A new array: the coordinates for the rotation, then mirrored horizontally and/or vertically. */
    public static float[] getRotation(RotationMode rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (rotation) {
            case ROTATION_90:
                base = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                base = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                base = TEXTURE_ROTATED_270;
                break;
            default:
                base = TEXTURE_COORDS;
                break;
        }
        // Cloned so the flips never change the shared static tables.
        float[] coords = base.clone();
        for (int i = 0; i < coords.length; i += 2) {
            // A flip replaces x with 1 - x, or y with 1 - y. NORMAL flipped on both axes turns
            // (0,1) into (1,0) and gives exactly the ROTATION_180 table.
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
