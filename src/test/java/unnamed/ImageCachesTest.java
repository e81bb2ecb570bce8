/*
 * Exercises image loading against a local stub server, started once for the class and stopped
 * after all its tests. LocalImageLoader downloads a picture asynchronously on the first request,
 * then serves it from its file cache, and then from memory once the file is gone. BookCoverHelper
 * writes cover images, for an EPUB built in the test and for a one-page PDF, to the path
 * CoverPaths gives for a book id. Native graphics mode makes bitmaps decode with their real sizes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elnoren.util.CoverPaths;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/** Pictures from the network through the file and memory caches, and book covers from book files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCachesTest {
	/**
	 * The PNG the stub serves for the cover URL, read straight from the stub's data folder to be
	 * packed into the EPUB; the assertions below show it is 30 by 40 pixels.
	 */
	private static final String COVER = "stubs/data/files/bookservice.example/covers/11223344.png";
	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Test
	public void imageIsDownloadedOnceThenServedFromTheCaches() throws Exception {
		String url = "http://bookservice.example/covers/11223344.png";
		final Object[] downloaded = new Object[1];
		LocalImageLoader loader = LocalImageLoader.getInstance();
		// Nothing is cached yet, so the call returns null and starts a download; its listener
		// receives the stored file's path as the result.
		assertNull(loader.getLocalImgByUrl(url, new AsyncTaskListenerAdapter() {
			@Override
			public void onPostExecute(Object result) {
				downloaded[0] = result;
			}
		}));
		// Polls for at most 200 rounds of 50 ms, about ten seconds, idling the main looper each
		// round so that onPostExecute is delivered there.
		for (int i = 0; i < 200 && downloaded[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File file = new File((String) downloaded[0]);
		assertTrue(file.isFile());

		// From the file: no second download is queued.
		Bitmap image = loader.getLocalImgByUrl(url);
		assertEquals(30, image.getWidth());
		// From memory, with the file gone.
		assertTrue(file.delete());
		// assertSame needs the identical Bitmap object, so the memory cache must answer, since the
		// file has been deleted.
		assertSame(image, loader.getLocalImgByUrl(url));
	}

	/**
	 * Opens an entry and writes its bytes; the next putNextEntry or close ends the entry.
	 */
	private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
	}

	@Test
	public void epubAndPdfCoversComeOutThroughTheParsers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File epub = new File(context.getCacheDir(), "book.epub");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
		// The container names the package document. The package's cover meta points to manifest
		// item c, whose href is resolved against the OEBPS folder to reach OEBPS/img/cover.png.
		put(zip, "META-INF/container.xml", ("<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/>"
				+ "</rootfiles></container>").getBytes(StandardCharsets.UTF_8));
		put(zip, "OEBPS/content.opf", ("<package xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><metadata>"
				+ "<dc:title>光学</dc:title><meta name=\"cover\" content=\"c\"/></metadata><manifest>"
				+ "<item id=\"c\" href=\"img/cover.png\"/></manifest></package>").getBytes(StandardCharsets.UTF_8));
		put(zip, "OEBPS/img/cover.png", Files.readAllBytes(Paths.get(COVER)));
		zip.close();
		BookCoverHelper.getEpubBookCover(epub.getPath(), new EpubParser(), "epub1");
		Bitmap cover = BitmapDecoder.getLocalBitmap(CoverPaths.getCoverPath("epub1"));
		assertEquals(30, cover.getWidth());
		assertEquals(40, cover.getHeight());
		// The source EPUB is expected to be gone once its cover has been written.
		assertFalse(epub.exists());

		File pdf = new File(context.getCacheDir(), "book.pdf");
		// A minimal PDF with one 600 by 800 page and no content stream, encoded in ISO-8859-1 so
		// that each character is one byte.
		Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		BookCoverHelper.getPdfBookCover(pdf, "pdf1", context);
		// Fitted into a 100x150 dp grid cell less 2 px each way.
		cover = BitmapDecoder.getLocalBitmap(CoverPaths.getCoverPath("pdf1"));
		// At the default density of 1, the cell is 100 by 150 px, which leaves 98 by 148 px.
		// Fitting the 3:4 page into that width gives 98 × 800 / 600 ≈ 130.7 px high, under the 148
		// px limit. Each side is allowed 1 px for rounding.
		assertEquals(98, cover.getWidth(), 1);
		assertEquals(130, cover.getHeight(), 1);

		// A protected book stops where the parser refuses: it yields no certificate, so no EPUB.
		assertNull(BookCoverHelper.getPdzxToEpubBookPath(new PdgParserEx(), pdf.getPath(), "pdf1"));
	}
}
