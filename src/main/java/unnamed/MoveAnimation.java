/*
 * Moves a shape's translation in a straight line from a start point to an end point. The start
 * comes from the six-argument constructor, or else from the shape's origin point when initialize
 * runs. If initialize never runs, the start stays 0.
 */
package unnamed;

public class MoveAnimation extends GLAnimation {
	private float startX;
	private float startY;
	private float startZ;
	private float endX;
	private float endY;
	private float endZ;
	private boolean hasStart;

	public MoveAnimation(float x, float y, float z) {
		this.endX = x;
		this.endY = y;
		this.endZ = z;
	}

	public MoveAnimation(float _x, float _y, float _z, float x, float y, float z) {
		this.endX = x;
		this.endY = y;
		this.endZ = z;
		this.startX = _x;
		this.startY = _y;
		this.startZ = _z;
		hasStart = true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, GLShape target) {
		// Each axis is blended linearly: with start 2, end 10 and interpolatedTime 0.25 the result
		// is 2 + 8 * 0.25 = 4. At 0 it gives the start and at 1 the end.
		target.translateX = startX + (endX - startX) * interpolatedTime;
		target.translateY = startY + (endY - startY) * interpolatedTime;
		target.translateZ = startZ + (endZ - startZ) * interpolatedTime;
	}

	@Override
	public void initialize(GLShape target) {
		super.initialize(target);
		// An explicit start from the constructor wins; only the end-only constructor picks up the
		// shape's origin point here.
		if (!hasStart) {
			startX = target.originPoint.x;
			startY = target.originPoint.y;
			startZ = target.originPoint.z;
		}
	}
}
