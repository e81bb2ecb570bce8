package unnamed;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The base class represents an array of {@link GLShape}. GLShapes can be added and draws with the group like a
 * ViewGroup.It's simple than ViewGroup.<br/>
 * Subclasses of GLGroup can override {@link #drawChild(GL10, int, GLShape)} to draw the shapes by themselves.
 */
public class GLGroup extends GLShape {

	@Override
	protected void onLayout(GL10 gl, int width, int height) {
		super.onLayout(gl, width, height);
		// Push and pop around each child keep a child's matrix changes from leaking into its
		// siblings.
		for (GLShape shape : children) {
			gl.glPushMatrix();
			shape.layout(gl, width, height);
			gl.glPopMatrix();
		}
	}

	@Override
	protected void create(GL10 gl) {
		// The group is created before its children, and the children's loaders get names in list
		// order.
		super.create(gl);
		for (GLShape shape : children) {
			gl.glPushMatrix();
			shape.create(gl);
			gl.glPopMatrix();
		}
	}

	@Override
	protected void drawContent(GL10 gl) {
		super.drawContent(gl);
		// Children draw in index order after the group's own transform, so they inherit it.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			gl.glPushMatrix();
			drawChild(gl, i, getShapeAt(i));
			gl.glPopMatrix();
		}
	}

	protected void drawChild(GL10 gl, int index, GLShape shape) {
		shape.draw(gl);
	}

	@Override
	public void startAnimation() {
		super.startAnimation();
		// Children only start their own animations; a child with none set skips this.
		for (GLShape shape : children) {
			shape.startAnimation();
		}
	}

	@Override
	public void onParentSizeChanged(int width, int height) {
		super.onParentSizeChanged(width, height);
		for (GLShape shape : children) {
			shape.onParentSizeChanged(width, height);
		}
	}

	final ArrayList<GLShape> children = new ArrayList<GLShape>(12);

	public void addShape(GLShape glShape) {
		children.add(glShape);
	}

	public GLShape getShapeAt(int i) {
		return children.get(i);
	}

	public int getChildCount() {
		return children.size();
	}

}
