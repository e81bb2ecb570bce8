/*
 * Turns a shape's rotation angles linearly from start values to end values. The start comes from
 * the six-argument constructor, or else from the shape's current rotation when initialize runs. If
 * initialize never runs, the start stays 0.
 */
package unnamed;

public class RotateAnimation extends GLAnimation {
	private float startX;
	private float startY;
	private float startZ;
	private float endX;
	private float endY;
	private float endZ;
	private boolean hasStart;

	public RotateAnimation(float rx, float ry, float rz) {
		this.endX = rx;
		this.endY = ry;
		this.endZ = rz;
	}

	public RotateAnimation(float _rx, float _ry, float _rz, float rx, float ry, float rz) {
		this.startX = _rx;
		this.startY = _ry;
		this.startZ = _rz;
		this.endX = rx;
		this.endY = ry;
		this.endZ = rz;
		hasStart = true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, GLShape target) {
		// Each angle is blended linearly: start 0, end 90 and interpolatedTime 0.5 give 0 + 90 *
		// 0.5 = 45. The field is written directly, so it replaces any rotation set elsewhere.
		target.rotateX = startX + (endX - startX) * interpolatedTime;
		target.rotateY = startY + (endY - startY) * interpolatedTime;
		target.rotateZ = startZ + (endZ - startZ) * interpolatedTime;
	}

	@Override
	public void initialize(GLShape target) {
		super.initialize(target);
		// Reading the current angles here lets an end-only animation continue from wherever the
		// shape was left.
		if (!hasStart) {
			startX = target.rotateX;
			startY = target.rotateY;
			startZ = target.rotateZ;
		}
	}
}
