/*
 * Parses a book certificate XML string into a BookDetail with a SAX reader, then checks it by
 * rebuilding a fixed concatenation of its fields and comparing the auth code computed from it with
 * the certificate's own auth value. The parsed detail is stored in bookCert before verification
 * runs, so getBookCert and getBookKey return it even when verification fails. A separate parameter
 * string is parsed into a BookCertParamInfo that is kept across calls. parseCert returns 0 on
 * success and a distinct negative code for each failing stage.
 */
package unnamed;

import com.elnoren.reader.document.BookCertInfo;
import com.elnoren.reader.document.BookCertParamInfo;
import com.elnoren.util.BookCertXmlHandler;
import com.elnoren.other.util.ParameterParser;
import com.elnoren.util.Security;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BookCertManager {
	private BookDetail bookCert;
	private BookCertParamInfo paramInfo;

	public BookDetail getBookCert() {
		return bookCert;
	}

	public String getBookKey() {
		return bookCert == null ? null : bookCert.getBookKey();
	}

	public int parseCert(BookCertInfo bci) {
		// Strings shorter than four characters give -10 before any parsing. Any exception during
		// parser setup or parsing gives -20 and leaves bookCert at its previous value.
		if (bci == null || bci.certXml == null || bci.certXml.length() < 4) {
			return -10;
		}
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// never resolve external entities
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity resolves to empty input, so DOCTYPE references pull in
					// no outside content.
					return new InputSource(new StringReader(""));
				}
			});
			BookCertXmlHandler handler = new BookCertXmlHandler();
			xr.setContentHandler(handler);
			InputSource is = new InputSource(new ByteArrayInputStream(
					bci.certXml.getBytes()));
			is.setEncoding("UTF-8");
			xr.parse(is);
			bookCert = handler.getBookCert();
		} catch (Exception e) {
			return -20;
		}
		return verifyAuth();
	}

	/**
	 * Returns -1 with no parsed certificate, -2 when either code is null, -3 on mismatch and 0
	 * when the recomputed code matches the stored auth.
	 */
	private int verifyAuth() {
		if (bookCert == null) {
			return -1;
		}

		// The append order is part of the check. It runs creation date, expiry, user name, user
		// id, ssid, book key, then the seven permission and flag values, so reordering changes the
		// computed code. Null string fields are skipped with no separator.
		StringBuilder sb = new StringBuilder();
		String createDate = bookCert.getCreateDate();
		if (createDate != null) {
			sb.append(createDate);
		}

		String certExpDate = bookCert.getCertExpdate();
		if (certExpDate != null) {
			sb.append(certExpDate);
		}

		String userName = bookCert.getUserName();
		if (userName != null) {
			sb.append(userName);
		}

		String userId = bookCert.getUserId();
		if (userId != null) {
			sb.append(userId);
		}

		String ssid = bookCert.getSsid();
		if (ssid != null) {
			sb.append(ssid);
		}

		String key = bookCert.getBookKey();
		if (key != null) {
			sb.append(key);
		}

		// String.valueOf always returns a non-null string, and a null object becomes the text
		// "null", so each of these seven values is always appended.
		String downloadPermission = String
				.valueOf(bookCert.getDownloadPermission());
		if (downloadPermission != null) {
			sb.append(downloadPermission);
		}

		String printPermission = String.valueOf(bookCert.getPrintPermission());
		if (printPermission != null) {
			sb.append(printPermission);
		}
		
		String copyPermission = String.valueOf(bookCert.getCopyPermission());
		if (copyPermission != null) {
			sb.append(copyPermission);
		}
		
		String spreadPermission = String.valueOf(bookCert
				.getSpreadPermission());
		if (spreadPermission != null) {
			sb.append(spreadPermission);
		}

		String availableTime = String.valueOf(bookCert.getAvailableTime());
		if (availableTime != null) {
			sb.append(availableTime);
		}

		String encrypt = String.valueOf(bookCert.getEncrypt());
		if (encrypt != null) {
			sb.append(encrypt);
		}
		
		String binddingType = String.valueOf(bookCert.getBinddingType());
		if (binddingType != null) {
			sb.append(binddingType);
		}

		String strData = sb.toString();
		Security sec = new Security();
		String strLocalAuth = sec.MakeAuthCodeV2(strData);
		String auth = bookCert.getAuth();

		if (strLocalAuth == null || auth == null) {
			return -2;
		}

		// Letter case is ignored, so codes that differ only in case are accepted.
		if (strLocalAuth.compareToIgnoreCase(auth) != 0) {
			return -3;
		}

		return 0;
	}

	/**
	 * Returns false and leaves paramInfo untouched for a null or under-four-character string.
	 * Otherwise it applies the four known keys and returns true, even when none of them is
	 * present.
	 */
	public boolean parseParam(BookCertInfo bci) {
		if (bci == null || bci.certParam == null || bci.certParam.length() < 4) {
			return false;
		}
		// paramInfo is created once and reused, so values from an earlier call remain unless a
		// later string supplies the same key.
		if (paramInfo == null) {
			paramInfo = new BookCertParamInfo();
		}
		ParameterParser sp = new ParameterParser();
		sp.parser(bci.certParam);
		applyParam(sp, "ver");
		applyParam(sp, "un");
		applyParam(sp, "type");
		applyParam(sp, "unit");
		return true;
	}

	private void applyParam(ParameterParser sp, String key) {
		if (paramInfo == null || key == null) {
			return;
		}
		// A key absent from the parsed string leaves its field as it was.
		String value = sp.getParameter(key);
		if(value == null) {
			return;
		}
		if (key.equalsIgnoreCase("ver")) {
			// Integer.valueOf throws NumberFormatException on non-numeric text, and nothing here
			// catches it, so it propagates out of parseParam.
			paramInfo.setVersion(Integer.valueOf(value));
		} else if (key.equalsIgnoreCase("type")) {
			paramInfo.setType(Integer.valueOf(value));
		} else if (key.equalsIgnoreCase("unit")) {
			paramInfo.setUnit(Integer.valueOf(value));
		} else if (key.equalsIgnoreCase("un")) {
			paramInfo.setUserName(value);
		}
	}
}
