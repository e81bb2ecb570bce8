package com.elnoren.util;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.BookDetail;

/**
 * Reads a book certificate, a &lt;cert&gt; element whose child elements are named after the
 * BookDetail fields (createDate, certExpdate, userName, userId, ssid, bookKey, the permissions,
 * availableTime, encrypt, binddingType, auth, reserve). Names are matched ignoring case and unknown
 * elements are skipped; a number field that is not a number fails the parse.
 */
public class BookCertXmlHandler extends DefaultHandler {
	private BookDetail bookCert;
	private final StringBuilder text = new StringBuilder();

	/** Null when the document held no &lt;cert&gt; element. */
	public BookDetail getBookCert() {
		return bookCert;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (name(localName, qName).equalsIgnoreCase("cert")) {
			bookCert = new BookDetail();
		}
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (bookCert == null) {
			return;
		}
		String name = name(localName, qName).toLowerCase(Locale.ENGLISH);
		String value = text.toString().trim();
		text.setLength(0);
		if (name.equals("createdate")) {
			bookCert.setCreateDate(value);
		} else if (name.equals("certexpdate")) {
			bookCert.setCertExpdate(value);
		} else if (name.equals("username")) {
			bookCert.setUserName(value);
		} else if (name.equals("userid")) {
			bookCert.setUserId(value);
		} else if (name.equals("ssid")) {
			bookCert.setSsid(value);
		} else if (name.equals("bookkey")) {
			bookCert.setBookKey(value);
		} else if (name.equals("auth")) {
			bookCert.setAuth(value);
		} else if (name.equals("reserve")) {
			bookCert.setReserve(value);
		} else if (name.equals("downloadpermission")) {
			bookCert.setDownloadPermission(Integer.parseInt(value));
		} else if (name.equals("printpermission")) {
			bookCert.setPrintPermission(Integer.parseInt(value));
		} else if (name.equals("copypermission")) {
			bookCert.setCopyPermission(Integer.parseInt(value));
		} else if (name.equals("spreadpermission")) {
			bookCert.setSpreadPermission(Integer.parseInt(value));
		} else if (name.equals("availabletime")) {
			bookCert.setAvailableTime(Integer.parseInt(value));
		} else if (name.equals("encrypt")) {
			bookCert.setEncrypt(Integer.parseInt(value));
		} else if (name.equals("binddingtype")) {
			bookCert.setBinddingType(Integer.parseInt(value));
		}
	}

	/** The parser gives the local name only when it is namespace aware. */
	private static String name(String localName, String qName) {
		return localName != null && localName.length() > 0 ? localName : qName;
	}
}
