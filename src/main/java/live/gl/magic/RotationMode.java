/*
 * Turns an angle in degrees into one of four quarter-turn rotations.
 */
package live.gl.magic;

/**
 * Rotation of a camera texture, in steps of 90 degrees.
 */
public enum RotationMode {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** 90, 180 and 270 (also as -270, 450, ...) map to their mode; anything else is NORMAL. */
    public static RotationMode fromInt(int degrees) {
        // Normalising to 0..359 first handles negatives: -270 % 360 is -270, adding 360 gives 90,
        // so it maps to ROTATION_90. 45 maps to NORMAL.
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
