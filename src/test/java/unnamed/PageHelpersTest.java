/*
 * Tests small reader helpers one by one: the page-mode registry's two entries and its
 * state-to-position mapping, and the page footer drawn on an 800-pixel-high canvas. It also covers
 * the fullscreen window flag set on hide, a dispatcher whose handlers add listeners during
 * delivery, a reversed GL animation, and fog and projection calls seen through a recording GL
 * proxy. The gl helper lets GL code run without a surface.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.WindowManager;

import com.elnoren.reader.PageModeItem;
import com.feifanuniv.elearningmain.R;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The reader's page-turning modes, page footer, fullscreen helper, listeners and GL shape helpers. */
@RunWith(RobolectricTestRunner.class)
public class PageHelpersTest {

	@Test
	public void pageModesAreBookAndHorizontal() {
		List<PageModeItem> modes = PageModeRegistry.getListPageMode();
		assertEquals(2, modes.size());
		assertEquals(1, modes.get(0).getReadInfoState());
		assertEquals(0, modes.get(1).getReadInfoState());
		// Positions and states run in opposite directions: state 0 is at position 1 and state 1 at
		// position 0, matching the list order checked above.
		assertEquals(1, PageModeRegistry.getPosByState(0));
		assertEquals(0, PageModeRegistry.getPosByState(1));
		assertEquals(R.drawable.pm_sel, PageModeRegistry.getSelId());
		assertEquals(R.drawable.pm_sel_night, PageModeRegistry.getSelNightId());
	}

	/** A GL that keeps the arguments of the last call of each method. */
	private static GL10 gl(final Map<String, Object[]> calls) {
		// Every GL10 method goes to one handler that stores its arguments under the method name,
		// so a later call to the same method replaces the earlier record. Methods returning int
		// get 0, because null cannot be unboxed to a primitive, and all other methods get null.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			calls.put(method.getName(), args);
			return method.getReturnType() == int.class ? 0 : null;
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void footerBoundsHoldTheFooterText() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		RectF bounds = PageDecorationPainter.drawPageFooter(RuntimeEnvironment.getApplication(), canvas, "第 3 页", false);
		// The box must end within the canvas, and top < 800 − height/2 means its vertical centre
		// lies above the bottom edge.
		assertTrue(bounds.bottom <= 800);
		assertTrue(bounds.top < 800 - bounds.height() / 2);
	}

	@Test
	public void fullscreenFlagMakesTheWindowFullscreenOnHide() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No view is passed in; the flag argument selects the window-flag way of going fullscreen.
		VisibilityController helper = new WindowFlagFullScreenHelper(activity, null, VisibilityController.FLAG_FULLSCREEN);
		helper.setup();
		helper.hide();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void handlerMayAddAListenerDuringDelivery() {
		// The empty braces make an anonymous subclass of ListenerDispatcher.
		final ListenerDispatcher<EventHandler> dispatcher = new ListenerDispatcher<EventHandler>() {};
		final int[] calls = { 0 };
		final EventHandler late = new EventHandler() {
			protected void handleEvent(int what, Object... args) {
				calls[0]++;
			}
		};
		// Two handlers each add the same late listener while they are being notified, so the
		// listener list changes during delivery. The test requires only that this does not throw
		// and that late has run at least once by the end of the second notification, which allows
		// it to be added twice.
		for (int i = 0; i < 2; i++) {
			dispatcher.addListener(new EventHandler() {
				protected void handleEvent(int what, Object... args) {
					dispatcher.addListener(late);
				}
			});
		}
		dispatcher.notifyListeners(1);
		dispatcher.notifyListeners(2);
		assertTrue(calls[0] >= 1);
	}

	@Test
	public void reversedAnimationReachesItsStartState() {
		final float[] last = { -1 };
		GLAnimation animation = new GLAnimation() {
			protected void applyTransformation(float t, GLShape shape) {
				last[0] = t;
			}
		};
		// Run in reverse, the first call at time 1000 gives t = 1, the end state. By 1600, 600 ms
		// later, t has reached 0. The shape is null because the override ignores it.
		animation.setReverse(true);
		animation.getTransformation(1000, null);
		assertEquals(1f, last[0], 0f);
		animation.getTransformation(1300, null);
		animation.getTransformation(1600, null);
		assertEquals(0f, last[0], 0f);
	}

	@Test
	public void fogAnimatesDensityAndProjectionKeepsSurfaceShape() {
		Map<String, Object[]> calls = new HashMap<String, Object[]>();
		GLShape shape = new GLShape();
		shape.create(gl(calls));
		// At t = 1 the fog gets its end density, 0.5, which reaches GL as glFogf(GL_FOG_DENSITY,
		// 0.5).
		new FogAnimation(0f, 0.5f).doTransformation(1f, shape);
		assertEquals(GL10.GL_FOG_DENSITY, calls.get("glFogf")[0]);
		assertEquals(0.5f, (Float) calls.get("glFogf")[1], 0.001f);

		new GLShapeRenderer().onSurfaceChanged(gl(calls), 800, 400);
		Object[] f = calls.get("glFrustumf");
		// The glFrustumf arguments are left, right, bottom, top, near, far. For an 800 by 400
		// surface, (right − left) / (top − bottom) must equal the aspect ratio 800 / 400 = 2.
		assertEquals(2f, ((Float) f[1] - (Float) f[0]) / ((Float) f[3] - (Float) f[2]), 0.001f);
	}
}
