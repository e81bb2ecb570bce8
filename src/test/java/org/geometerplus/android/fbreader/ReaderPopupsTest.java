/*
 * Exercises the reader activity on a bundled sample book through its tap-opened main menu, font
 * popup and search screen. Each test opens the book in a new FBReader and takes the FBReaderApp
 * singleton. A tap on the page view either opens the menu or closes the open popup, so the order
 * of taps decides what is on screen. Search runs in a separate SearchActivity built from the
 * intent the reader recorded, and the helpers read result rows straight from its list adapter.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reader's font popup, main menu and search, on the sample book (test resource reader/sample.txt). */
@RunWith(RobolectricTestRunner.class)
public class ReaderPopupsTest {

	private FBReader reader;
	private FBReaderApp app;

	@Before
	public void openBook() throws Exception {
		// The book is read from the test classpath and handed to the reader as the intent's file
		// Uri.
		File book = new File(getClass().getResource("/reader/sample.txt").toURI());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBReader.class).setData(Uri.fromFile(book));
		reader = Robolectric.buildActivity(FBReader.class, intent).setup().get();
		// Setting up the activity fills ZLApplication.Instance(), which is cast to the reader
		// application here.
		app = (FBReaderApp) ZLApplication.Instance();
	}

	/** A tap in the middle of the page: opens the menu, or closes the popup that is open. */
	private void tapPage() {
		((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
	}

	private void menuButton(int id) {
		reader.findViewById(id).performClick();
	}

	/**
	 * Returns the resource id Robolectric recorded for the drawable the image currently shows, so
	 * selected and unselected icons can be compared by id.
	 */
	private int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends a down event and then an up event 50 ms later at (1, 1) through dispatchTouchEvent.
	 * Unlike performClick, this reaches the view's touch handling. The main looper is then idled
	 * so any work the touch posts gets run.
	 */
	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The search button only records its start intent, so the SearchActivity is built from that
	 * intent here. The menu has to be opened first.
	 */
	private SearchActivity openSearch() {
		tapPage();
		menuButton(R.id.search);
		return Robolectric.buildActivity(SearchActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
	}

	/**
	 * Submits the text as an IME search action. While the latest dialog is showing, it sleeps 10
	 * ms and idles the main looper, for at most 2000 rounds (about 20 seconds), so the results the
	 * search posts back are in place when it returns.
	 */
	private void search(SearchActivity screen, String text) throws InterruptedException {
		EditText edit = (EditText) screen.findViewById(R.id.search_edit);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 2000 && wait != null && wait.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Asks the adapter directly for the view at the given position, so rows can be checked without
	 * laying out the ListView.
	 */
	private View row(SearchActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.search_result_listview);
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The coloured part of a hit's snippet. */
	private String highlighted(View row) {
		// Exactly one coloured span must be present, in colour 0xFF00EA15. The text it covers is
		// returned.
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.content)).getText();
		ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(0xFF00EA15, spans[0].getForegroundColor());
		return content.subSequence(content.getSpanStart(spans[0]), content.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void fontPopupSetsBrightnessFontSizeAndBackground() {
		tapPage();
		menuButton(R.id.font);
		assertEquals(FontPopup.ID, app.getActivePopup().getId());

		SeekBar brightness = (SeekBar) reader.findViewById(R.id.seekbar);
		brightness.setProgress(30);
		// The listener is called by hand because setProgress does not end a touch. A progress of
		// 30 becomes a window brightness of 0.3.
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

		// page numbers are recomputed when the popup closes after a font change
		int lastParagraph = app.getTextView().getModel().getParagraphsNumber() - 1;
		// Shrinks the font and then closes the popup, so page numbers are recomputed before
		// smallFontPage is read.
		menuButton(R.id.font_decrease);
		tapPage();
		int smallFontPage = ZLView.get(lastParagraph).get(-1);
		tapPage();
		menuButton(R.id.font);
		menuButton(R.id.font_increase);
		menuButton(R.id.font_increase);
		menuButton(R.id.font_increase);
		// After three increases, the closing tap leaves no popup open, and the last paragraph must
		// fall on a later page than it did with the small font.
		tapPage();
		assertNull(app.getActivePopup());
		assertTrue(ZLView.get(lastParagraph).get(-1) > smallFontPage);

		// the backgrounds' views carry their index (0 white, 1 yellow, 2 green, 3 black) as id
		tapPage();
		menuButton(R.id.font);
		View window = reader.findViewById(R.id.font_setting);
		ImageView green = (ImageView) window.findViewById(2);
		ImageView yellow = (ImageView) window.findViewById(1);
		// Clicking green and then yellow checks that choosing one background resets the other's
		// icon to its plain drawable.
		green.performClick();
		yellow.performClick();
		assertEquals("wallpapers/yellow.png", new ViewOptions().getColorProfile().WallpaperOption.getValue());
		assertEquals(R.drawable.select_background_light_yellow, drawableOf(yellow));
		assertEquals(R.drawable.background_light_green, drawableOf(green));
	}

	/** The font popup, shown again for a new reader activity, marks the wallpaper on that activity's views. */
	@Test
	public void fontPopupInNewActivityMarksItsOwnViews() {
		tapPage();
		menuButton(R.id.font);
		tapPage();
		FontPopup popup = (FontPopup) app.getPopupById(FontPopup.ID);
		// A second reader is built from the same intent. The popup made for the first reader is
		// then bound to the second's root layout and shown again with runFont.
		FBReader second = Robolectric.buildActivity(FBReader.class, reader.getIntent()).setup().get();
		popup.setPanelInfo(second, (RelativeLayout) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0));
		popup.runFont();
		ImageView yellow = (ImageView) second.findViewById(R.id.font_setting).findViewById(1);
		yellow.performClick();
		assertEquals(R.drawable.select_background_light_yellow, drawableOf(yellow));
	}

	@Test
	public void mainMenuButtonsRunTheirActions() {
		FBView view = app.getTextView();
		tapPage();
		menuButton(R.id.catalogue);
		AlertDialog contents = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("第三章 归帆", shadowOf(contents).getItems()[2].toString());
		shadowOf(contents).clickOnItem(2);
		int chapter3 = 0;
		// Keeps the paragraph index of the last TOC entry that has a reference, which this test
		// takes as the start of chapter 3.
		for (TOCTree tree : app.Model.TOCTree) {
			if (tree.getReference() != null) {
				chapter3 = tree.getReference().ParagraphIndex;
			}
		}
		// The page now shown must equal the page number recorded for that paragraph.
		assertEquals((int) ZLView.get(chapter3).get(-1), view.getCurrentPageNumber());

		tapPage();
		menuButton(R.id.schedule);
		AlertDialog pages = ShadowAlertDialog.getLatestAlertDialog();
		// The page dialog's view is a SeekBar. Progress 0 followed by the positive button moves
		// the reader to page 1.
		SeekBar slider = (SeekBar) shadowOf(pages).getView();
		slider.setProgress(0);
		pages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getCurrentPageNumber());

		tapPage();
		menuButton(R.id.font);
		assertEquals(FontPopup.ID, app.getActivePopup().getId());
		// The first tap closes the font popup and the second reopens the menu, whose back button
		// then hides the menu and leaves no popup open.
		tapPage();
		tapPage();
		menuButton(R.id.back);
		assertNull(app.getActivePopup());
		assertEquals(View.GONE, reader.findViewById(R.id.bottom_main_menu).getVisibility());

		tapPage();
		ImageView dayNight = (ImageView) reader.findViewById(R.id.day_night);
		dayNight.performClick();
		assertEquals(ColorProfile.NIGHT, app.ViewOptions.ColorProfileName.getValue());
		assertEquals(R.drawable.mode, drawableOf(dayNight));
		dayNight.performClick();
		assertEquals(ColorProfile.DAY, app.ViewOptions.ColorProfileName.getValue());
		assertEquals(R.drawable.day, drawableOf(dayNight));

		ImageView bookmark = (ImageView) reader.findViewById(R.id.label);
		assertEquals(R.drawable.unselect_bookmark, drawableOf(bookmark));
		// Two touches go through the view's touch handling. After them the icon shows as selected
		// and exactly one BookmarkHighlighting is on the page.
		touch(bookmark);
		touch(bookmark);
		assertEquals(R.drawable.select_bookmark, drawableOf(bookmark));
		assertEquals(1, view.hilites.size());
		assertTrue(view.hilites.get(0) instanceof BookmarkHighlighting);
		// Closing and reopening the menu keeps the icon selected. The bookmark has no click
		// listener because it reacts to touches instead.
		tapPage();
		tapPage();
		assertEquals(R.drawable.select_bookmark, drawableOf(bookmark));
		assertFalse(bookmark.hasOnClickListeners());

		// The second tap above left the menu open, so the search button can start SearchActivity.
		menuButton(R.id.search);
		assertEquals(SearchActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchListsHitsWithChapterHighlightedSnippetAndPage() throws Exception {
		SearchActivity screen = openSearch();
		search(screen, "灯塔");
		assertEquals("已找到4条结果", ((TextView) screen.findViewById(R.id.search_result)).getText().toString());
		String[] chapters = { "第一章 渡口", "第二章 集市", "第三章 归帆", "第三章 归帆" };
		int previousPage = 0;
		// Rows follow chapter order, and their page numbers never go back and are each at least 1.
		for (int i = 0; i < chapters.length; i++) {
			View row = row(screen, i);
			assertEquals(chapters[i], text(row, R.id.chapter));
			int page = Integer.parseInt(text(row, R.id.page_number));
			assertTrue(page >= Math.max(1, previousPage));
			previousPage = page;
		}
		// The last hit must lie on a later page than the first, which rules out every row showing
		// the same page.
		assertTrue(previousPage > Integer.parseInt(text(row(screen, 0), R.id.page_number)));
		assertEquals("远处的灯塔亮了。", text(row(screen, 0), R.id.content));
		assertEquals("灯塔", highlighted(row(screen, 0)));
		assertEquals("灯塔", highlighted(row(screen, 3)));
	}

	@Test
	public void tappingHitShowsItsPage() throws Exception {
		SearchActivity screen = openSearch();
		search(screen, "灯塔");
		View row = row(screen, 1);
		((ListView) screen.findViewById(R.id.search_result_listview)).performItemClick(row, 1, 0);
		assertTrue(screen.isFinishing());
		assertEquals(Integer.parseInt(text(row, R.id.page_number)), app.getTextView().getCurrentPageNumber());
		assertEquals(TextSearchPopup.ID, app.getActivePopup().getId());
	}

	@Test
	public void emptySearchAsksForText() throws Exception {
		search(openSearch(), "");
		// An empty query is answered with a toast instead of a result list.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wordNotInBookIsReportedNotFound() throws Exception {
		SearchActivity screen = openSearch();
		search(screen, "火箭");
		assertEquals("没有找到相关内容", ShadowToast.getTextOfLatestToast());
		// A word that is not in the book gives a toast and an adapter with no rows.
		assertEquals(0, ((ListView) screen.findViewById(R.id.search_result_listview)).getAdapter().getCount());
	}

	/** A hit at the very start of a paragraph (here a whole paragraph's first word) is coloured too. */
	@Test
	public void hitAtParagraphStartIsHighlighted() throws Exception {
		SearchActivity screen = openSearch();
		search(screen, "灯塔");
		// Row 2's snippet begins with the hit, which checks a span starting at offset 0.
		assertEquals("灯塔不在海上，在船上。", text(row(screen, 2), R.id.content));
		assertEquals("灯塔", highlighted(row(screen, 2)));
	}
}
