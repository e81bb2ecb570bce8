package unnamed;

import javax.microedition.khronos.opengles.GL10;

/**
 * Two-phase GL resource: names are allocated when the shape is created, and the data is uploaded
 * later on a draw call once isReady2Load is true.
 */
abstract class GLResource {

	private boolean enabled;

	void load(GL10 gl) {
		uploadResources(gl);
		// Set only after uploadResources returns, so a throwing upload leaves it false.
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * allocates the name or ids from GLES
	 */
	protected abstract void allocateNames(GL10 gl);

	/**
	 * put resources in to opengl
	 */
	protected abstract void uploadResources(GL10 gl);

	/**
	 * Whether the resource is ready to be load.
	 */
	public abstract boolean isReady2Load();

}
