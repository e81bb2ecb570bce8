/*
 * Drives BookCertManager.parseCert through the return codes the assertions expect. A null info or
 * malformed text gives -10, a cert root missing required elements gives -20, and another root
 * element gives -1. A full certificate gives -2, yet its parsed book key and user name can still
 * be read back from the manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.elnoren.reader.document.BookCertInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Book certificates are parsed, and none passes: the security library is a stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookCertManagerTest {

	/**
	 * Wraps the XML in a fresh BookCertInfo and parses it with a new manager, so no parsed state
	 * carries over from one case to the next.
	 */
	private static int parse(String xml) {
		BookCertInfo info = new BookCertInfo();
		info.certXml = xml;
		return new BookCertManager().parseCert(info);
	}

	@Test
	public void certificatesAreCheckedButNonePasses() {
		assertEquals(-10, new BookCertManager().parseCert(null));
		assertEquals(-10, parse("<c>"));
		// An unclosed document with a cert root yields -20, not the -10 of the malformed text
		// above.
		assertEquals(-20, parse("<cert><ssid>11223344</ssid>"));
		assertEquals(-20, parse("<cert><encrypt>yes</encrypt></cert>"));
		assertEquals(-1, parse("<book><ssid>11223344</ssid></book>"));

		// The manager is kept in a variable so that its key and certificate can be read after
		// parseCert returns -2.
		BookCertManager manager = new BookCertManager();
		BookCertInfo info = new BookCertInfo();
		info.certXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cert><createDate>2014-09-01</createDate>"
				+ "<userName>张三</userName><ssid>11223344</ssid><bookKey>K-77</bookKey><encrypt>1</encrypt>"
				+ "<auth>9F2C</auth></cert>";
		assertEquals(-2, manager.parseCert(info));
		assertEquals("K-77", manager.getBookKey());
		assertEquals("张三", manager.getBookCert().getUserName());
	}
}
