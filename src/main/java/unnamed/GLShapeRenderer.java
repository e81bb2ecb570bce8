package unnamed;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLShapeRenderer implements GLSurfaceView.Renderer {
    GLShape shape;

    /**
     * setup opengl config before creating shapes <br/>
     * the default configuration is represents below: <br/>
     * <li>set face winding order to counter clock wise.</li> <li>
     * enable {@link GL10#GL_DEPTH_TEST}.</li> <li>
     * enable {@link GL10#GL_CULL_FACE} to hidden back side.</li>
     *
     * @param gl
     * @param config
     */
    protected void setupGL(GL10 gl, EGLConfig config) {
        // GL_CCW front faces plus GL_BACK culling means a shape's vertex winding decides which
        // side is visible.
        gl.glFrontFace(GL10.GL_CCW);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        // With depth cleared to 1.0, LEQUAL lets a fragment at equal depth overwrite the earlier
        // one.
        gl.glDepthFunc(GL10.GL_LEQUAL);

        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

    /**
     * called when the surface should clear itself
     *
     * @param gl
     */
    protected void clearFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Resetting the modelview each frame stops shape transforms from piling up across frames.
        gl.glLoadIdentity();
    }

    /**
     * setup opengl viewport before layout shapes<br/>
     * <li>call {@link GL10#glViewport(int, int, int, int)}</li> <li>
     * make the matrix mode {@link GL10#GL_PROJECTION} and load identity</li> <li>
     * set the perspective via {@link GLU#gluPerspective(GL10, float, float, float, float)}</li> <li>
     * make the matrix mode {@link GL10#GL_MODELVIEW} and load identity</li>
     *
     * @param gl
     * @param width
     * @param height
     */
    protected void setupViewport(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Replace the current matrix with the identity matrix
        gl.glLoadIdentity();

        // Define a perspective projection

        float fieldOfView = 45.0f;
        // The surface's own shape, so shapes are not stretched along one axis.
        float aspectRatio = (float) width / height;

        // Geometry closer than 0.01 or farther than 100 from the eye is clipped.
        float gnear = .01f;
        float gfar = 100.0f;

        GLU.gluPerspective(gl, fieldOfView, aspectRatio, gnear, gfar);
        // Left in MODELVIEW with identity so layout and draw work on the modelview matrix.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        setupGL(gl, config);
        // The shape is created from here, so it should be set before the surface exists.
        if (shape != null)
            shape.create(gl);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        setupViewport(gl, width, height);
        if (shape != null)
            shape.layout(gl, width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        clearFrame(gl);
        if (shape != null)
            shape.draw(gl);
        // Any GL error raised during the frame becomes a RuntimeException on the render thread.
        int code = gl.glGetError();
        if (code != GL10.GL_NO_ERROR) {
            throw new RuntimeException("Opengl got a error(" + code + ") " + GLU.gluErrorString(code) + ".");
        }
    }

    /**
     * @param glShape the shape to set
     */
    public void setGLShape(GLShape glShape) {
        shape = glShape;
    }
}
