package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.elnoren.reader.PageModeItem;
import com.feifanuniv.elearningmain.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The reader's page header and footer, and its page-turning modes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageHelpersTest {

	@Test
	public void painterDrawsHeaderAndFooterAndGivesTheFooterRectangle() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap page = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(page);
		PageDecorationPainter.drawPageHeader(context, canvas, "第三章 光的折射", false);
		RectF footer = PageDecorationPainter.drawPageFooter(context, canvas, "12/300", false);

		assertEquals(160f, footer.centerX(), 1f);
		assertTrue(footer.bottom <= 480 && footer.top > 400);
		int header = 0;
		int inFooter = 0;
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 320; x++) {
				if (page.getPixel(x, y) != Color.WHITE) {
					if (y < 60) {
						header++;
					} else {
						// Below the header, ink is only the footer's, inside its rectangle.
						assertTrue(x + "," + y, footer.contains(x, y));
						inFooter++;
					}
				}
			}
		}
		assertTrue(header > 50 && inFooter > 50);
	}

	@Test
	public void pageModesAreBookAndHorizontal() {
		List<PageModeItem> modes = PageModeRegistry.getListPageMode();
		assertEquals(2, modes.size());
		assertEquals(1, modes.get(0).getReadInfoState());
		assertEquals(0, modes.get(1).getReadInfoState());
		assertEquals(1, PageModeRegistry.getPosByState(0));
		assertEquals(0, PageModeRegistry.getPosByState(1));
		assertEquals(R.drawable.pm_sel, PageModeRegistry.getSelId());
		assertEquals(R.drawable.pm_sel_night, PageModeRegistry.getSelNightId());
	}
}
