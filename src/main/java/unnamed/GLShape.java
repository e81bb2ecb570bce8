package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * All state bits share one int, flags. Every setter masks its own bits so the others are kept.
 */
@SuppressLint("WrongCall")
/**
 * Base class for shapes drawn with OpenGL ES.
 * 
 * @see GLTextureLoader
 * @see VboLoader
 * @see RenderListener
 */
public class GLShape {
	/**
	 * The interface for overall render processes
	 */
	public interface RenderListener {
		/**
		 * called before the shape is drawn
		 * 
		 * @param shape
		 */
		void onDraw(GLShape shape);

		/**
		 * called when the shape is created
		 * 
		 * @param shape
		 */
		void onCreate(GLShape shape);

		/**
		 * called when sizeChanged
		 * 
		 * @param shape
		 * @param width
		 * @param height
		 */
		void onLayout(GLShape shape, int width, int height);
	}

	private RenderListener renderListener;
	/**
	 * @hide
	 */
	static final int FLAG_ANIMATING = 1;
	/**
	 * @hide
	 */
	static final int FLAG_CREATED = 1 << 1;
	/**
	 * won't call {@link GL10#glTranslatef(float, float, float)} until {@link #interceptTranslate(boolean)} set to false
	 */
	public static final int FLAG_INTERCEPT_TRANSLATE = 1 << 4;
	public static final int FLAG_INTERCEPT_SCALE = 1 << 5;
	public static final int FLAG_INTERCEPT_ROTATE = 1 << 6;
	/**
	 * Bits 16, 32 and 64; they never overlap the visibility bits 0x100 and 0x200.
	 */
	static final int FLAG_INTERCEPT_MASK = FLAG_INTERCEPT_TRANSLATE
			| FLAG_INTERCEPT_SCALE | FLAG_INTERCEPT_ROTATE;
	/**
	 * specifies the view is visible
	 */
	public static final int VISIBLE = 0;
	/**
	 * specifies the view should not draw
	 */
	public static final int FLAG_GONE = 0x100;
	/**
	 * specifies the view should not draw
	 */
	public static final int FLAG_HIDDEN = 0x200;
	/**
	 * @hide
	 */
	static final int FLAG_VISIBILITY_MASK = 0x300;
	/**
	 * The center point of the GLShape , float zeros vector by default
	 */
	Vector3 originPoint = new Vector3(0F, 0F, 0F);
	/**
	 * The translation on x axis
	 */
	public float translateX = 0F;
	public float translateY = 0F;
	public float translateZ = 0F;
	/**
	 * The rotation angle on x axis
	 */
	public float rotateX = 0F;
	public float rotateY = 0F;
	public float rotateZ = 0F;
	/**
	 * The scale of x axis
	 */
	public float scaleX = 1F;
	public float scaleY = 1F;
	public float scaleZ = 1F;
	int flags = 0;

	public GLShape() {
	}

	/**
	 * calls by {@link GLShapeRenderer#onSurfaceChanged(GL10, int, int)} You can override
	 * this method to do some calculations of the shape's location.
	 * 
	 * @param gl
	 * @param width
	 * @param height
	 */
	protected void onLayout(GL10 gl, int width, int height) {

	}

	/**
	 * calls by {@link GLShapeRenderer#onSurfaceChanged(GL10, int, int)}
	 * 
	 * @param gl
	 * @param width
	 * @param height
	 */
	public final void layout(GL10 gl, int width, int height) {
		onLayout(gl, width, height);
		if (renderListener != null)
			renderListener.onLayout(this, width, height);
	}

	/**
	 * calls by
	 * {@link GLShapeRenderer#onSurfaceCreated(GL10, javax.microedition.khronos.egl.EGLConfig)} You can override this
	 * method to do some initialization.
	 * 
	 * @param gl
	 */
	protected void create(GL10 gl) {
		// Names are allocated before onCreate so the listener can already query texture and buffer
		// ids.
		if (vboLoader != null)
			vboLoader.allocateNames(gl);
		if (textureLoader != null)
			textureLoader.allocateNames(gl);
		if (renderListener != null)
			renderListener.onCreate(this);
		// getGL returns null until this runs.
		this.gl = gl;
		// Set last; from here on setTextureLoader and setVBOLoader throw.
		flags |= FLAG_CREATED;
	}

	/**
	 * You can override this method to draw the shape.Or
	 * <li>Call {@link #bindVertexBuff(ByteBuffer, ByteBuffer)} to draw the VBO</li>
	 * <li>Call {@link #bindTexture(int, Bitmap[], GLTextureLoader.TextureConfigurer)}to draw the
	 * texture</li> on the shape's surface
	 * 
	 * @param gl
	 */
	protected void drawContent(GL10 gl) {
	}

	/**
	 * calls by {@link GLShapeRenderer#onDrawFrame(GL10)}. Draws nothing unless the visibility is {@link #VISIBLE}; the
	 * transformations are applied according to the {@link #flags}
	 * 
	 * @param gl
	 */
	public final void draw(GL10 gl) {
		// Any bit under the mask, GONE or HIDDEN, skips everything below, including pending
		// texture and VBO uploads.
		if ((flags & FLAG_VISIBILITY_MASK) == 0) {
			// Uploads happen here because draw runs on the renderer's thread with the GL context
			// current. A bind made elsewhere takes effect on the next visible frame.
			if (vboLoader != null && vboLoader.isReady2Load())
				vboLoader.load(gl);
			if (textureLoader != null && textureLoader.isReady2Load())
				textureLoader.load(gl);
			if (renderListener != null)
				renderListener.onDraw(this);

			// The animation runs before the matrix calls, so values it writes into translate,
			// scale or rotate apply in the same frame.
			if (canAnimate()) {
				long currentTime = AnimationUtils.currentAnimationTimeMillis();
				// A false return means the animation is over: the flag is cleared so
				// onAnimationEnded fires once.
				if (!animation.getTransformation(currentTime, this)) {
					flags &= ~FLAG_ANIMATING;
					onAnimationEnded();
				}
			}
			// Fixed-function GL applies later calls to the vertices first. Vertices are shifted by
			// originPoint, rotated about Z, then Y, then X, then scaled and finally translated.
			// Reordering these calls changes the result.
			if ((flags & FLAG_INTERCEPT_TRANSLATE) == 0)
				gl.glTranslatef(translateX, translateY, translateZ);

			if ((flags & FLAG_INTERCEPT_SCALE) == 0)
				gl.glScalef(scaleX, scaleY, scaleZ);

			if ((flags & FLAG_INTERCEPT_ROTATE) == 0) {
				gl.glRotatef(rotateX, 1, 0, 0);
				gl.glRotatef(rotateY, 0, 1, 0);
				gl.glRotatef(rotateZ, 0, 0, 1);
			}

			// Always applied, whatever the intercept flags say.
			gl.glTranslatef(originPoint.x, originPoint.y, originPoint.z);
			drawContent(gl);
		}
	}

	/**
	 * @param length
	 *            the element count
	 * @return return a native ByteBuffer
	 */
	private static ByteBuffer allocateNative(int length) {
		ByteBuffer bb = ByteBuffer.allocateDirect(length * 2);
		return bb.order(ByteOrder.nativeOrder());
	}

	/**
	 * @param length
	 *            the element count
	 * @return return a native ByteBuffer
	 */
	public static ByteBuffer buff(int length) {
		return allocateNative(length);
	}

	/**
	 * The buffer is rewound to 0 so GL reads from the first element.
	 */
	public static ByteBuffer wrap(byte[] elements) {
		ByteBuffer buffer = buff(elements.length);
		buffer.put(elements);

		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * @param length
	 *            the element count
	 * @return return a native ShortBuffer
	 */
	public static ShortBuffer shortBuffer(int length) {
		return allocateNative(length * 2).asShortBuffer();
	}

	public static ShortBuffer wrap(short[] elements) {
		ShortBuffer buffer = shortBuffer(elements.length);
		buffer.put(elements);

		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * @param length
	 *            the element count
	 * @return return a native FloatBuffer
	 */
	public static FloatBuffer floatBuffer(int length) {
		return allocateNative(length * 4).asFloatBuffer();
	}

	public static FloatBuffer wrap(float[] elements) {
		FloatBuffer buffer = floatBuffer(elements.length);
		buffer.put(elements);

		((Buffer) buffer).position(0);
		return buffer;
	}

	/**
	 * @param length
	 *            the element count
	 * @return return a native IntBuffer
	 */
	public static IntBuffer intBuffer(int length) {
		return allocateNative(length * 4).asIntBuffer();
	}

	public static IntBuffer wrap(int[] elements) {
		IntBuffer buffer = intBuffer(elements.length);
		buffer.put(elements);

		((Buffer) buffer).position(0);
		return buffer;
	}

	private GLTextureLoader textureLoader;
	private VboLoader vboLoader;
	private GLAnimation animation;
	private GL10 gl;

	public void setAnimation(GLAnimation a) {
		animation = a;
	}

	public GLAnimation getAnimation() {
		return animation;
	}

	public void startAnimation(GLAnimation a) {
		setAnimation(a);
		startAnimation();
	}

	/**
	 * If an animation is already running, detach is called before it is reused. initialize runs
	 * only once per GLAnimation.
	 */
	public void startAnimation() {
		GLAnimation a = this.animation;
		if (a != null) {
			if (canAnimate()) {
				a.detach();
			}
			if (!a.isInitialized()) {
				a.initialize(this);
			}
			flags |= FLAG_ANIMATING;
			onAnimationStarted();
		}
	}

	public void clearAnimation() {
		if (this.animation != null) {
			animation.detach();
		}
	}

	public boolean canAnimate() {
		return (flags & FLAG_ANIMATING) == FLAG_ANIMATING;
	}

	protected void onAnimationStarted() {
	}

	protected void onAnimationEnded() {
	}

	/**
	 * set the scale of x, y and z axis
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void scale(float x, float y, float z) {
		scaleX = x;
		scaleY = y;
		scaleZ = z;
	}

	/**
	 * set the scale of x y and z axis
	 * 
	 * @param v
	 */
	public void scale(float v) {
		scaleX = scaleY = scaleZ = v;
	}

	/**
	 * rotate angle in degrees
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void rotate(float x, float y, float z) {
		rotateX = x;
		rotateY = y;
		rotateZ = z;
	}

	/**
	 * translate the shape
	 * 
	 * @param dx
	 * @param dy
	 * @param dz
	 */
	public void translate(float dx, float dy, float dz) {
		translateX = dx;
		translateY = dy;
		translateZ = dz;
	}

	/**
	 * Bind <code>textures</code> to the shape's textures starting at <code>start</code>
	 * 
	 * @param start
	 * @param textures
	 * @param textureConfigurer
	 */
	public void bindTexture(int start, Bitmap[] textures, GLTextureLoader.TextureConfigurer textureConfigurer) {
		if (textureLoader == null) {
			throw new IllegalStateException(
					"textureLoader is null , sets the textureLoader with GLShape.setTextureLoader");
		}
		textureLoader.bindTexture(start, textures, textureConfigurer);
	}

	/**
	 * Bind <code>textures</code> to the shape's textures starting at 0 with the default configuration
	 * 
	 * @param textures
	 */
	public void bindTexture(Bitmap[] textures) {
		bindTexture(0, textures, null);
	}

	/**
	 * Bind the vertex and index buffers to the shape's VBO loader
	 * 
	 * @param vertexBuff
	 * @param indexBuff
	 */
	public void bindVertexBuff(ByteBuffer vertexBuff, ByteBuffer indexBuff) {
		if (vboLoader == null) {
			throw new IllegalStateException("vboLoader is null , sets the vboLoader with GLShape.setVBOLoader");
		}
		vboLoader.bindVertexBuff(vertexBuff, indexBuff);
	}

	/**
	 * called when the size of the shape's parent is changed , you can override this method to do some Calculate jobs.
	 * 
	 * @param width
	 * @param height
	 */
	public void onParentSizeChanged(int width, int height) {

	}

	/**
	 * @param textureLoader
	 *            the textureLoader to set
	 */
	public void setTextureLoader(GLTextureLoader textureLoader) {
		// Loaders must be attached before create, because create is where their names get
		// allocated.
		if ((flags & FLAG_CREATED) == FLAG_CREATED)
			throw new IllegalStateException("setTextureLoader MUST be called before GLShape#onCreate.");
		this.textureLoader = textureLoader;
	}

	/**
	 * @return the textureLoader
	 */
	public final GLTextureLoader getTextureLoader() {
		return textureLoader;
	}

	public final int getTextureName(int index) {
		return textureLoader.getTextureName(index);
	}

	/**
	 * @param vboLoader
	 *            the vboLoader to set
	 */
	public void setVBOLoader(VboLoader vboLoader) {
		if ((flags & FLAG_CREATED) == FLAG_CREATED)
			throw new IllegalStateException("setVBOLoader MUST be called before GLShape#onCreate.");
		this.vboLoader = vboLoader;
	}

	/**
	 * @return the vboLoader
	 */
	public final VboLoader getVBOLoader() {
		return vboLoader;
	}

	public final int getVertexIndexObjectId() {
		return vboLoader.getVertexIndexObjectId();
	}

	public final int getVertexObjectId() {
		return vboLoader.getVertexObjectId();
	}

	/**
	 * set the flags to intercept matrix calls. Interceptors skip calls like
	 * {@link GL10#glTranslatef(float, float, float)}, {@link GL10#glScalef(float, float, float)} and
	 * {@link GL10#glRotatef(float, float, float, float)}
	 * 
	 * @param interceptor
	 */
	public void interceptModelViewTransfer(int interceptor) {
		// Replaces all three intercept bits at once; bits outside FLAG_INTERCEPT_MASK in the
		// argument are ignored.
		this.flags = (flags & ~FLAG_INTERCEPT_MASK) | (interceptor & FLAG_INTERCEPT_MASK);
	}

	/**
	 * specific whether the shape should skip {@link GL10#glTranslatef(float, float, float)}
	 * 
	 * @param interceptTranslate
	 */
	public void interceptTranslate(boolean interceptTranslate) {
		if (interceptTranslate)
			this.flags |= FLAG_INTERCEPT_TRANSLATE;
		else
			this.flags &= ~FLAG_INTERCEPT_TRANSLATE;
	}

	/**
	 * specific whether the shape should skip {@link GL10#glScalef(float, float, float)}
	 * 
	 * @param interceptScale
	 */
	public void interceptScale(boolean interceptScale) {
		if (interceptScale)
			this.flags |= FLAG_INTERCEPT_SCALE;
		else
			this.flags &= ~FLAG_INTERCEPT_SCALE;
	}

	/**
	 * specific whether the shape should skip {@link GL10#glRotatef(float, float, float, float)}
	 * 
	 * @param interceptRotate
	 */
	public void interceptRotate(boolean interceptRotate) {
		if (interceptRotate)
			this.flags |= FLAG_INTERCEPT_ROTATE;
		else
			this.flags &= ~FLAG_INTERCEPT_ROTATE;
	}

	/**
	 * sets the originPoint
	 */
	public void setOriginPoint(float x, float y, float z) {
		originPoint.x = x;
		originPoint.y = y;
		originPoint.z = z;
	}

	/**
	 * @param visibility
	 * should be {@link #VISIBLE} {@link #FLAG_HIDDEN} {@link #FLAG_GONE}
	 */
	public void setVisibility(int visibility) {
		// Only bits 0x100 and 0x200 are kept. Any non-zero result stops drawing, so both FLAG_GONE
		// and FLAG_HIDDEN act the same in draw.
		flags = (flags & ~FLAG_VISIBILITY_MASK) | (visibility & FLAG_VISIBILITY_MASK);
	}

	public GL10 getGL() {
		return gl;
	}

	public void setRenderListener(RenderListener renderListener) {
		this.renderListener = renderListener;
	}

}
