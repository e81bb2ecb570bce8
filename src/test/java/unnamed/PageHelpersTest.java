package unnamed;

import static org.junit.Assert.assertEquals;

import com.elnoren.reader.PageModeItem;
import com.feifanuniv.elearningmain.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's page-turning modes. */
@RunWith(RobolectricTestRunner.class)
public class PageHelpersTest {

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
