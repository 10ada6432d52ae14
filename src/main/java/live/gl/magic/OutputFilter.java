package live.gl.magic;

/**
 * The screen stage of the camera renderer: draws the final frame to the view (drawFrame) with the
 * same beauty level as the encoder output (BeautyStage).
 */
public class OutputFilter extends BeautyStage {
}
