package com.elnoren.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import unnamed.GLAnimation;
import unnamed.CubeShape;
import unnamed.GLShape;
import unnamed.GLShapeRenderer;
import unnamed.GLTextureLoader;
import unnamed.RotateAnimation;
import unnamed.ViewBitmaps;

/**
 * Shows one view at a time and switches views by turning a cube on a GL surface laid over them:
 * the outgoing view is drawn on the front face, the incoming view on the side that the turn brings
 * forward, and when the turn is over the incoming view itself is shown.
 */
public class GLViewSwitcher extends FrameLayout {
    /** Adjusts the cube and its turn before a switch starts. */
    public interface Configer {
        void config(GLShape shape, GLAnimation animation);
    }

    /** Shows the view at once, with no turn. */
    public static final Configer NO_TURN = new Configer() {
        @Override
        public void config(GLShape shape, GLAnimation animation) {
        }
    };

    private static final long DURATION = 600;
    /** Where a face of height 2 fills the renderer's 45 degree view. */
    private static final float CAMERA_DISTANCE = (float) (1 / Math.tan(Math.toRadians(22.5)));

    private final GLSurfaceView glSurface;
    private final ViewCube cube = new ViewCube();
    private View currentView;
    /** The view being turned away; null when no switch runs. */
    private View outgoingView;
    private final Runnable finishSwitch = new Runnable() {
        @Override
        public void run() {
            finishSwitch();
        }
    };

    public GLViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        cube.setTextureLoader(new GLTextureLoader(2));
        GLShapeRenderer renderer = new ViewRenderer();
        renderer.setGLShape(cube);
        glSurface = new GLSurfaceView(context);
        glSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurface.setZOrderOnTop(true);
        glSurface.setRenderer(renderer);
        glSurface.setVisibility(GONE);
        addView(glSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Turns the cube leftwards to the view; false when it is shown already. */
    public boolean showNext(View view, Configer configer) {
        return switchTo(view, configer, CubeShape.CubeFace.Right, -90);
    }

    /** Turns the cube rightwards to the view; false when it is shown already. */
    public boolean showPrevious(View view, Configer configer) {
        return switchTo(view, configer, CubeShape.CubeFace.Left, 90);
    }

    public void onPause() {
        finishSwitch();
        glSurface.onPause();
    }

    public void onResume() {
        glSurface.onResume();
    }

    private boolean switchTo(View view, Configer configer, CubeShape.CubeFace incomingFace, float angle) {
        finishSwitch();
        if (view == currentView) {
            return false;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View outgoing = currentView;
        currentView = view;
        int width = getWidth();
        int height = getHeight();
        Bitmap[] faces = null;
        // The first view, NO_TURN, a switcher not laid out yet, or a GL that has not taken the
        // last textures: the view is shown at once.
        if (outgoing != null && configer != NO_TURN && width > 0 && height > 0 && !cube.getTextureLoader().isReady2Load()) {
            int texWidth = ViewBitmaps.potSize(width);
            int texHeight = ViewBitmaps.potSize(height);
            faces = new Bitmap[] { ViewBitmaps.loadBitmapFromView(outgoing, width, height, texWidth, texHeight),
                    ViewBitmaps.loadBitmapFromView(view, width, height, texWidth, texHeight) };
            cube.setFaces(incomingFace, width / (float) texWidth, height / (float) texHeight);
        }
        if (faces == null || faces[0] == null || faces[1] == null) {
            if (outgoing != null) {
                removeView(outgoing);
            }
            view.setVisibility(VISIBLE);
            return true;
        }
        cube.bindTexture(faces);
        final RotateAnimation turn = new RotateAnimation(0, 0, 0, 0, angle, 0);
        turn.setDuration(DURATION);
        turn.setAnimationListener(new GLAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(GLAnimation animation) {
            }

            @Override
            public void onAnimationEnd(GLAnimation animation) {
                // On the GL thread: the switch ends on the UI thread, unless another has begun.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cube.getAnimation() == turn) {
                            finishSwitch();
                        }
                    }
                });
            }
        });
        if (configer != null) {
            configer.config(cube, turn);
        }
        cube.startAnimation(turn);
        outgoingView = outgoing;
        outgoing.setVisibility(INVISIBLE);
        view.setVisibility(INVISIBLE);
        glSurface.setVisibility(VISIBLE);
        // GL may draw nothing (no surface, no GL at all): then the switch ends by the clock.
        postDelayed(finishSwitch, turn.getStartOffset() + turn.getDuration() * 2);
        return true;
    }

    /** Ends a running switch with the incoming view shown. */
    private void finishSwitch() {
        removeCallbacks(finishSwitch);
        if (outgoingView == null) {
            return;
        }
        cube.clearAnimation();
        glSurface.setVisibility(GONE);
        removeView(outgoingView);
        outgoingView = null;
        currentView.setVisibility(VISIBLE);
    }

    /** The renderer with the view's own aspect ratio, so a face fills the surface. */
    private static class ViewRenderer extends GLShapeRenderer {
        @Override
        protected void setupViewport(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            GLU.gluPerspective(gl, 45.0f, width / (float) height, .01f, 100.0f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
        }
    }

    /** A cube as wide and deep as the view: texture 0 on the front, texture 1 on the incoming side. */
    private static class ViewCube extends CubeShape {
        private CubeFace incomingFace;
        private FloatBuffer texCoords;

        /** u and v: the share of the textures that the view's bitmap covers. */
        void setFaces(CubeFace incomingFace, float u, float v) {
            this.incomingFace = incomingFace;
            // Each face's corners run top-right, top-left, bottom-left, bottom-right.
            texCoords = wrap(new float[] { u, 0, 0, 0, 0, v, u, v });
        }

        @Override
        protected void onLayout(GL10 gl, int width, int height) {
            float aspect = width / (float) height;
            setSize(aspect, 1, aspect);
            // Back so that the front face fills the view.
            translate(0, 0, -(CAMERA_DISTANCE + aspect));
        }

        @Override
        protected void drawFace(GL10 gl, CubeFace face) {
            int texture = face == CubeFace.Front ? 0 : face == incomingFace ? 1 : -1;
            // The other faces never turn into sight.
            if (texture < 0) {
                return;
            }
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureName(texture));
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            super.drawFace(gl, face);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }
}
