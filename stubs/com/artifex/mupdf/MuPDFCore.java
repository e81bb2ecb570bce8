// A stand-in for MuPDF's native core, which can't be had; it reads a PDF's pages and their sizes in Java and paints each page white (it renders no content), and refuses DRM (encrypted PDFs).
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the MuPDF viewer's core: the pages are the file's /Type /Page objects in file order
 * (objects packed in object streams are not seen), each sized by its /MediaBox or else by the
 * first one in the file.
 */
public class MuPDFCore {
	private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private static final Pattern MEDIA_BOX = Pattern
			.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

	private final List<PointF> pageSizes = new ArrayList<PointF>();

	/** Throws when the file is no PDF with pages, or is encrypted. */
	public MuPDFCore(String path) throws Exception {
		String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
		if (!pdf.startsWith("%PDF")) {
			throw new Exception("Cannot open document: " + path);
		}
		if (pdf.contains("/Encrypt")) {
			throw new Exception("Encrypted document: " + path);
		}
		Matcher first = MEDIA_BOX.matcher(pdf);
		PointF defaultSize = first.find() ? size(first) : new PointF(612, 792);
		Matcher object = OBJECT.matcher(pdf);
		while (object.find()) {
			String body = object.group(1);
			if (PAGE.matcher(body).find()) {
				Matcher box = MEDIA_BOX.matcher(body);
				pageSizes.add(box.find() ? size(box) : defaultSize);
			}
		}
		if (pageSizes.isEmpty()) {
			throw new Exception("No pages: " + path);
		}
	}

	private static PointF size(Matcher box) {
		return new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
				Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
	}

	public int countPages() {
		return pageSizes.size();
	}

	public PointF getPageSize(int page) {
		return pageSizes.get(page);
	}

	/** Paints the patch of the page, scaled to pageW by pageH, into the bitmap. */
	public void drawPage(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW,
			int patchH) {
		bitmap.eraseColor(Color.WHITE);
	}

	public void onDestroy() {
		pageSizes.clear();
	}
}
