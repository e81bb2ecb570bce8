package unnamed;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Cube centred on the origin, drawn as six separate four-vertex faces.
 */
public class CubeShape extends GLShape {

	/**
	 * the 6 sides of the cube
	 */
	public enum CubeFace {
		/**
		 * top side(ceil) of the cube
		 */
		Top(0, 0),
		/**
		 * bottom side(floor) of the cube
		 */
		Bottom(1, 1),
		/**
		 * front side of the cube
		 */
		Front(2, 0),
		/**
		 * back side of the cube
		 */
		Back(3, 1),
		/**
		 * left side of the cube
		 */
		Left(4, 0),
		/**
		 * right side of the cube
		 */
		Right(5, 1);
		/**
		 * the index of this side in the vertexs faces
		 */
		public final int index;
		/**
		 * the direction of this side
		 */
		public final int order;

		/**
		 * index must stay 0..5 in declaration order, because it selects the entry in faceBuffers
		 * built by setSize.
		 */
		private CubeFace(int index, int order) {
			this.index = index;
			this.order = order;
		}
	}

	private FloatBuffer[] faceBuffers;

	/**
	 * a cube without vertices, call {@link #setSize(float, float, float)} before drawing
	 */
	public CubeShape() {

	}

	/**
	 * a cube with <code>size (sizeX,sizeY,sizeZ)</code>
	 */
	public CubeShape(float sizeX, float sizeY, float sizeZ) {
		setSize(sizeX, sizeY, sizeZ);
	}

	/**
	 * resize the cube to <code>(sizeX,sizeY,sizeZ)</code>
	 */
	public void setSize(float sizeX, float sizeY, float sizeZ) {
		// Each face is 4 corners of 3 floats. The cube spans -size..+size on each axis, so
		// setSize(1, 1, 1) gives an edge length of 2. Corner order fixes the winding, which
		// decides which side survives GL_BACK culling.
		float[][] cubeVertexCoords = { { // bind the top side
				sizeX, sizeY, -sizeZ, // top-right corner
				-sizeX, sizeY, -sizeZ, // top-left corner
				-sizeX, sizeY, sizeZ, // bottom-left corner
				sizeX, sizeY, sizeZ },// bottom-right corner

				// bind the bottom side
				{ sizeX, -sizeY, sizeZ, // top-right corner
						-sizeX, -sizeY, sizeZ, // top-left corner
						-sizeX, -sizeY, -sizeZ, // bottom-left corner
						sizeX, -sizeY, -sizeZ }, // bottom-right corner

				// bind the front side
				{ sizeX, sizeY, sizeZ, // top-right corner
						-sizeX, sizeY, sizeZ, // top-left corner
						-sizeX, -sizeY, sizeZ, // bottom-left corner
						sizeX, -sizeY, sizeZ }, // bottom-right corner

				// bind the back side
				{ sizeX, -sizeY, -sizeZ, // bottom-left corner
						-sizeX, -sizeY, -sizeZ, // bottom-right corner
						-sizeX, sizeY, -sizeZ, // top-right corner
						sizeX, sizeY, -sizeZ, }, // top-left corner;

				// bind the left side
				{ -sizeX, sizeY, sizeZ, // top-right corner
						-sizeX, sizeY, -sizeZ, // top-left corner
						-sizeX, -sizeY, -sizeZ, // bottom-left corner
						-sizeX, -sizeY, sizeZ }, // bottom-right corner

				// bind the right side
				{ sizeX, sizeY, -sizeZ, // top-right corner
						sizeX, sizeY, sizeZ, // top-left corner
						sizeX, -sizeY, sizeZ, // bottom-left corner
						sizeX, -sizeY, -sizeZ } }; // bottom-right corner

		// Rows must follow CubeFace.index order; each call replaces all six buffers.
		faceBuffers = new FloatBuffer[CubeFace.values().length];
		for (int i = 0; i < faceBuffers.length; i++)
			faceBuffers[i] = wrap(cubeVertexCoords[i]);
	}

	@Override
	protected void drawContent(GL10 gl) {
		super.drawContent(gl);
		// Stays null until setSize runs, so a cube built with the empty constructor draws nothing.
		if (faceBuffers != null)
			// The vertex buffer.
			for (CubeFace direct : CubeFace.values()) {
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, faceBuffers[direct.index]);
				// Subclasses can override drawFace to set per-face state, such as a texture,
				// before the fan is drawn.
				drawFace(gl, direct);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			}
	}

	/**
	 * draw specified side
	 * 
	 * @param gl
	 * @param plane the side to draw
	 */
	protected void drawFace(GL10 gl, CubeFace plane) {
		// A 4-vertex fan draws two triangles covering the face.
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}

}
