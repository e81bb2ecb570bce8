/*
 * Scales a shape linearly from start factors to end factors on each axis. The start comes from a
 * constructor, or else from the shape's current scale when initialize runs. The one- and
 * two-argument constructors use the same factor on all three axes.
 */
package unnamed;

public class ScaleAnimation extends GLAnimation {
	private float startX;
	private float startY;
	private float startZ;
	private float endX;
	private float endY;
	private float endZ;
	private boolean hasStart;

	public ScaleAnimation(float sx, float sy, float sz) {
		this.endX = sx;
		this.endY = sy;
		this.endZ = sz;
	}

	public ScaleAnimation(float _sx, float _sy, float _sz, float sx, float sy, float sz) {
		this.startX = _sx;
		this.startY = _sy;
		this.startZ = _sz;
		this.endX = sx;
		this.endY = sy;
		this.endZ = sz;
		hasStart = true;
	}

	/**
	 * This constructor sets only the end values, so the start is read from the shape in
	 * initialize.
	 */
	public ScaleAnimation(float scale) {
		this(scale, scale, scale);
	}

	/**
	 * For example, new ScaleAnimation(1, 2) grows every axis from 1 to 2 and ignores the shape's
	 * current scale.
	 */
	public ScaleAnimation(float _scale, float scale) {
		this(_scale, _scale, _scale, scale, scale, scale);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, GLShape target) {
		// Each axis is blended linearly: start 1, end 3 and interpolatedTime 0.5 give 1 + 2 * 0.5
		// = 2.
		target.scaleX = startX + (endX - startX) * interpolatedTime;
		target.scaleY = startY + (endY - startY) * interpolatedTime;
		target.scaleZ = startZ + (endZ - startZ) * interpolatedTime;
	}

	@Override
	public void initialize(GLShape target) {
		super.initialize(target);
		if (!hasStart) {
			startX = target.scaleX;
			startY = target.scaleY;
			startZ = target.scaleZ;
		}
	}

}
