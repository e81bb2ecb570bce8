/*
 * Feeds DOM elements built from inline XML to GeneralParser.buildResource and checks the fields it
 * fills. Known elements set fields, unknown ones are kept as named params, and a Resources element
 * yields child resources built the same way.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import config.Resource;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class GeneralParserTest {

	@Test
	public void buildsNestedResourcesAndKeepsUnknownElementsAsParams() throws Exception {
		String xml = "<Resource><Id>c1</Id><Type>Chapter</Type><Sequence>2</Sequence><Title>第一章</Title>"
				+ "<Content>c1.html</Content><Duration>30</Duration>"
				+ "<Resources>\n<Resource><Id>s1</Id><Title>一节</Title></Resource>\n</Resources></Resource>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();

		Resource r = new GeneralParser().buildResource(root);
		assertEquals("c1", r.id);
		assertEquals("Chapter", r.resourceType);
		assertEquals(2, r.sequence);
		assertEquals("第一章", r.title);
		// The Content element's text lands in contentBackup.
		assertEquals("c1.html", r.contentBackup);
		assertEquals("30", r.getParam("Duration"));
		// The whitespace text nodes around the child inside Resources do not count, so exactly one
		// child results.
		assertEquals(1, r.resources.length);
		assertEquals("一节", r.resources[0].title);
		// A null element gives null instead of an exception.
		assertNull(new GeneralParser().buildResource(null));
	}

	@Test(expected = NumberFormatException.class)
	public void refusesASequenceThatIsNotAPlainNumber() throws Exception {
		// The leading space in a nested Sequence is not trimmed before parsing, so the number is
		// refused even one level down.
		String xml = "<Resource><Id>c1</Id><Resources><Resource><Sequence> 2</Sequence></Resource></Resources></Resource>";
		new GeneralParser().buildResource(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}
}
