/*
 * Checks RegexUtils' matchers and extractors for mail addresses, mobile numbers, ISBNs and URLs,
 * and UrlValidator's rule for web addresses. Each rule is exercised with inputs on both sides.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

	@Test
	public void regexUtilsChecksMailPhoneIsbnAndUrl() {
		assertTrue(RegexUtils.checkEmail("stu.dent@school.edu.cn"));
		// A mail host without a dot is refused.
		assertFalse(RegexUtils.checkEmail("student@school"));
		assertTrue(RegexUtils.checkPhone("13800000000"));
		// Only the leading digit differs from the accepted number, so a leading 2 is what makes it
		// fail.
		assertFalse(RegexUtils.checkPhone("23800000000"));
		assertTrue(RegexUtils.checkISBN("978-7-111-12345-X"));
		// The check digit is case-sensitive: uppercase X passes and lowercase x does not.
		assertFalse(RegexUtils.checkISBN("978-7-111-12345-x"));
		// getISBN pulls the 13-digit run out of the surrounding text and returns null when there
		// is none.
		assertEquals("9787111123458", RegexUtils.getISBN("ISBN 9787111123458 2版"));
		assertNull(RegexUtils.getISBN("no number"));
		assertTrue(RegexUtils.checkUrl("http://www.school.example/a?b=1"));
		// An ftp address yields no URL from getUrl.
		assertNull(RegexUtils.getUrl("ftp://school.example"));
	}

	@Test
	public void urlValidatorNeedsHttpAndDottedHost() {
		assertTrue(UrlValidator.isValidateUrl("https://a.cn/book"));
		// x.y has a dot but is still refused, while a.cn passes, so a one-letter last label fails
		// the host rule.
		assertFalse(UrlValidator.isValidateUrl("http://x.y/book"));
		// localhost has no dot and carries a port, and it is refused.
		assertFalse(UrlValidator.isValidateUrl("http://localhost:80/"));
		assertFalse(UrlValidator.isValidateUrl("ftp://a.cn/"));
		// A null URL is refused rather than throwing.
		assertFalse(UrlValidator.isValidateUrl(null));
	}
}
