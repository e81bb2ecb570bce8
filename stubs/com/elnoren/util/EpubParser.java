// A stand-in for the native EPUB parser, which can't be had; it reads an EPUB's metadata and cover image in Java and refuses DRM (books with META-INF/encryption.xml or rights.xml).
package com.elnoren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.Book;

/**
 * Stand-in for the parser's getBookInfo: it follows META-INF/container.xml to the package file,
 * takes the Dublin Core title, creator, subject, publisher, date, description and language, and the
 * bytes of the cover image (the manifest item named by meta "cover", or the EPUB 3 "cover-image").
 * Like the JNI code it builds the book as an instance of the class named in JNI form.
 */
public class EpubParser {

	/** Null when the file is no readable EPUB, is DRM-protected, or the class is not there. */
	public Book getBookInfo(String path, String jniClassName) {
		try {
			ZipFile zip = new ZipFile(path);
			try {
				if (zip.getEntry("META-INF/encryption.xml") != null || zip.getEntry("META-INF/rights.xml") != null) {
					return null;
				}
				Element rootfile = (Element) xml(zip, "META-INF/container.xml").getElementsByTagName("rootfile").item(0);
				String opfPath = rootfile.getAttribute("full-path");
				String opfDir = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
				Document opf = xml(zip, opfPath);
				Book book = (Book) Class.forName(jniClassName.replace('/', '.')).getDeclaredConstructor().newInstance();
				book.title = dc(opf, "title");
				book.author = dc(opf, "creator");
				book.subject = dc(opf, "subject");
				book.publisher = dc(opf, "publisher");
				book.publishdate = dc(opf, "date");
				book.description = dc(opf, "description");
				book.language = dc(opf, "language");
				String coverId = null;
				NodeList metas = opf.getElementsByTagName("meta");
				for (int i = 0; i < metas.getLength(); i++) {
					Element meta = (Element) metas.item(i);
					if ("cover".equals(meta.getAttribute("name"))) {
						coverId = meta.getAttribute("content");
					}
				}
				Map<String, String> hrefs = new HashMap<String, String>();
				NodeList items = opf.getElementsByTagName("item");
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
					if (coverId == null && item.getAttribute("properties").contains("cover-image")) {
						coverId = item.getAttribute("id");
					}
				}
				ZipEntry cover = coverId == null || hrefs.get(coverId) == null ? null
						: zip.getEntry(opfDir + hrefs.get(coverId));
				if (cover != null) {
					book.coverData = read(zip.getInputStream(cover));
				}
				return book;
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static Document xml(ZipFile zip, String name) throws Exception {
		InputStream in = zip.getInputStream(zip.getEntry(name));
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}

	/** The text of the first dc:name element, or null. */
	private static String dc(Document opf, String name) {
		NodeList nodes = opf.getElementsByTagName("dc:" + name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
