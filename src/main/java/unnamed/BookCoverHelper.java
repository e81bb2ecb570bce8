/*
 * Writes book cover images as JPEGs and prepares a temporary EPUB from a certificate-protected
 * book. getPdzxToEpubBookPath asks the parser for certificate XML, parses it with SAX into a
 * certificate, and only when that certificate has a non-empty key has the parser write an EPUB to
 * a fixed temp path under the home folder. getEpubBookCover then decodes that EPUB's cover data,
 * saves it under the book's cover directory and deletes the EPUB. getPdfBookCover does the same
 * for a PDF by rendering its first page with MuPDF.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.artifex.mupdf.MuPDFCore;
import com.elnoren.core.ResourceUtil;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.util.BookCertXmlHandler;
import com.elnoren.util.CoverPaths;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BookCoverHelper extends ViewUtils {
	/**
	 * Returns the temp EPUB path, or null when no usable certificate was found, in which case
	 * nothing is written.
	 */
	public static String getPdzxToEpubBookPath(PdgParserEx pdfParser,
			String bookPath, String bookSsId) {
		String epubPath = null;

		BookCertificate bookCert = parseBookCert(pdfParser, bookPath, bookSsId);

		if (bookCert != null) {
			String key = bookCert.getBookKey();

			String path = ConstantModule.homeFolder.toString()
					+ "/pdzx_temp.epub";
			epubPath = path;
			File tempFile = new File(epubPath);
			// Every call writes to the same file name, so any file left from an earlier call is
			// removed before the parser writes a new one.
			if (tempFile.exists()) {
				tempFile.delete();
			}
			pdfParser.getOutputFile(bookPath, epubPath, key);
		}

		return epubPath;
	}

	/**
	 * Returns null when no XML came back, when parsing throws, or when the parsed certificate has
	 * an empty key, so callers only need to check for null.
	 */
	private static BookCertificate parseBookCert(
			PdgParserEx pdfParser, String bookPath, String bookSsId) {
		String xml = fetchCertXml(pdfParser, bookPath, bookSsId);
		if (xml == null)
			return null;

		BookCertificate bookCert = null;
		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser sp = factory.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			BookCertXmlHandler handler = new BookCertXmlHandler();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));

			new BookCertificate();
			bookCert = handler.getBookCert();

		} catch (Exception e) {
			return null;
		}

		if (bookCert == null || StringUtils.isEmpty(bookCert.getBookKey())) {
			bookCert = null;
		}

		return bookCert;
	}

	private static String fetchCertXml(PdgParserEx pdfParser,
			String bookPath, String bookSsId) {
		int[] error = new int[1];
		error[0] = 0;

		int[] connectionError = new int[1];
		connectionError[0] = 0;

		// A null or empty reply is turned into null below, which makes parseBookCert stop before
		// parsing.
		String xml = pdfParser.getCert(bookPath, "0", bookSsId);

		if (xml == null || xml.length() <= 0) {
			xml = null;
		}

		return xml;
	}

	public static void getEpubBookCover(String epubPath, EpubParser parser,
			String bookSsid) {
		if (epubPath != null) {
			Book book = parser.getBookInfo(epubPath,
					"unnamed/Book");
			Bitmap result = null;
			if (book != null && book.coverData != null) {
				result = BitmapUtils
						.decodeBitmapByArray(book.coverData);
			}
			if (result != null) {
				String coverDir = CoverPaths.getBookDirectory(bookSsid);
				BitmapUtils
						.saveBitmap2jpg(coverDir, CoverPaths.getCoverName(bookSsid),
								result);
			}

			// The EPUB is deleted even when no cover could be decoded, so this call consumes the
			// file passed in, such as the temp file from getPdzxToEpubBookPath.
			File file = new File(epubPath);
			if (file.exists()) {
				file.delete();
			}

		}
	}

	public static void getPdfBookCover(File bookFile, String bookSsid,
			Context mContext) {
		MuPDFCore muPDFCore = null;
		try {
			PageInfo pageInfo = new PageInfo();
			pageInfo.pageNo = 1;
			pageInfo.pageType = 6;

			muPDFCore = new MuPDFCore(bookFile.getAbsolutePath());
			muPDFCore.countPages();
			PointF pageSizeF = muPDFCore.getPageSize(pageInfo.pageNo - 1);
			int width = mContext.getResources().getDimensionPixelSize(
					ResourceUtil.getResourceId(mContext, "dimen",
							"grid_item_width"))
					- 2;
			int height = mContext.getResources().getDimensionPixelSize(
					ResourceUtil.getResourceId(mContext, "dimen",
							"grid_item_height"))
					- 2;
			// The smaller scale keeps the page's aspect ratio inside the box; for example, a
			// 600x800 page in a 198x298 box gives scales 0.33 and about 0.3725, so 0.33 is used
			// and the bitmap is 198x264.
			float xScale = width / pageSizeF.x;
			float yScale = height / pageSizeF.y;
			float mSourceScale = Math.min(xScale, yScale);
			Point mSize = new Point((int) (pageSizeF.x * mSourceScale),
					(int) (pageSizeF.y * mSourceScale));
			Bitmap bm = null;
			// A bitmap is created and drawn only for a positive size; otherwise no cover is saved.
			if (mSize.x > 0 && mSize.y > 0) {
				bm = Bitmap.createBitmap(mSize.x, mSize.y,
						Bitmap.Config.ARGB_8888);
				muPDFCore.drawPage(pageInfo.pageNo - 1, bm, mSize.x, mSize.y,
						0, 0, mSize.x, mSize.y);
			}

			if (bm != null) {
				String coverDir = CoverPaths.getBookDirectory(bookSsid);
				BitmapUtils.saveBitmap2jpg(coverDir,
						CoverPaths.getCoverName(bookSsid), bm);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Releasing the core in finally also frees it when opening or rendering throws.
			if (muPDFCore != null) {
				muPDFCore.onDestroy();
			}
		}
	}
}
