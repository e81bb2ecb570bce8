/*
 * Creates two GL11 buffer objects and uploads one vertex buffer and one index buffer into them as
 * static draw data. bindVertexBuff stores the byte buffers and sets READY_FLAG. uploadResources
 * then sends the data, drops the references and clears the flag. A second bind before that upload
 * throws. allocateNames must run before the upload, because the ids stay 0 until it does.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * VBO loader.
 */
public class VboLoader extends GLResource {
	static final int READY_FLAG = 0x01;
	private int vertexObjectId;
	private int vertexIndexObjectId;
	private ByteBuffer vertexBuff;
	private ByteBuffer indexBuff;
	private int state = 0;
	
	@Override
	protected void allocateNames(GL10 gl) {
		int[] res = new int[2];
		// The cast needs a GL11-capable context; a plain GL10 object fails here with
		// ClassCastException.
		GL11 gl11 = (GL11)gl;
		gl11.glGenBuffers(2, res, 0);
		// The first generated name holds vertex data and the second holds indices.
		this.vertexObjectId = res[0];
		this.vertexIndexObjectId = res[1];
	}

	@Override
	protected void uploadResources(GL10 gl) {
		// This throws if bindVertexBuff was not called since the last upload.
		if (vertexBuff == null || indexBuff == null) {
			throw new IllegalStateException(
					this.getClass().getSimpleName() + "#setVertexBuff() " 
					+ "and " 
					+ this.getClass().getSimpleName() + "#setVertexIndexBuff()"
					+ " should be called."
					);
		}
		
		uploadBuffers(gl, this.vertexBuff, this.indexBuff);
		// Dropping the references means a later upload throws until bindVertexBuff supplies new
		// data.
		vertexBuff = null;
		indexBuff = null;
		
		// Clearing the flag makes isReady2Load false and lets bindVertexBuff accept the next pair.
		state &= ~READY_FLAG;
	}

	// Uploads the buffers held in the fields; the parameters are not read.
	protected void uploadBuffers(GL10 gl, ByteBuffer vertexBuff, ByteBuffer indexBuff) {
		GL11 gl11 = (GL11)gl;
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexObjectId);
		// The position is reset so glBufferData reads from the start. The size comes from
		// capacity, so the whole backing buffer is sent regardless of its limit.
		this.vertexBuff.position(0);
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, this.vertexBuff.capacity(),
				this.vertexBuff, GL11.GL_STATIC_DRAW);
        
		// allocate buffer to store the indices of the FACES of our model
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vertexIndexObjectId);
        this.indexBuff.position(0);
        gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, this.indexBuff.capacity(),
				this.indexBuff, GL11.GL_STATIC_DRAW);
	}
	
	public void bindVertexBuff(ByteBuffer vertexBuff, ByteBuffer indexBuff) {
		// Only one pending pair is held at a time.
		if ((state & READY_FLAG) == READY_FLAG) {
			throw new IllegalStateException(
					"Wait for the other VBO loading.");
		}
		
		this.vertexBuff = vertexBuff;
		this.indexBuff = indexBuff;
		
		state |= READY_FLAG;
	}

	public int getVertexObjectId() {
		return vertexObjectId;
	}

	public int getVertexIndexObjectId() {
		return vertexIndexObjectId;
	}

	@Override
	public boolean isReady2Load() {
		return (state & READY_FLAG) == READY_FLAG;
	}
}
