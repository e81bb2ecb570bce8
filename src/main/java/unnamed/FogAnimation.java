package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class FogAnimation extends GLAnimation {
	float endDensity;
	float startDensity;

	public FogAnimation(float startDensity, float endDensity) {
		this.endDensity = endDensity;
		this.startDensity = startDensity;
	}

	/**
	 * Linear blend, e.g. start 0, end 10 at interpolatedTime 0.5 gives 5; the result is written to
	 * GL_FOG_DENSITY.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, GLShape target) {
		GL10 gl = target.getGL();
		float density = startDensity + (endDensity - startDensity)
				* interpolatedTime;
		gl.glFogf(GL10.GL_FOG_DENSITY, density);
	}

}
