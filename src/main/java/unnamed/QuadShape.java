/*
 * Draws a flat rectangle centred on the origin in the z = 0 plane. Its half-widths come from
 * setSize, which is called by the constructor that takes sizes.
 */
package unnamed;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadShape extends GLShape {
	private FloatBuffer vertexBuffer;

	public QuadShape() {

	}

	public QuadShape(float sizeX, float sizeY) {
		setSize(sizeX, sizeY);
	}

	public void setSize(float sizeX, float sizeY) {
		float[] vertexCoords = { sizeX, sizeY, // top-right corner
				-sizeX, sizeY, // top-left corner
				-sizeX, -sizeY, // bottom-left corner
				sizeX, -sizeY };// bottom-right corner

		vertexBuffer = wrap(vertexCoords);
	}

	@Override
	protected void drawContent(GL10 gl) {
		super.drawContent(gl);
		// The vertex buffer.

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Each vertex has two coordinates, so z defaults to 0. The fan of four corners makes two
		// triangles.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		drawQuad(gl);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	protected void drawQuad(GL10 gl) {
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}

}
