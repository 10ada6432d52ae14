/*
 * Mutable float pair, used either as a point or as a width and height.
 */
package live.media;

public class FloatPoint {
	public float x;
	public float y;

	public FloatPoint() {

	}

	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
