/*
 * Runs GeneralParserV2.buildCourse on inline XML strings through the parse helper. It checks both
 * the course fields and the FileSystem table the parser builds, where nested Dir elements join
 * their Name values into file paths.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import config.Course;
import config.FSFile;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Job 5: GeneralParserV2 reads a v2 course document (file table and course resource). */
public class GeneralParserV2Test {

	private static Course parse(String xml) throws Exception {
		return new GeneralParserV2().buildCourse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsTheFileTableAndTheCourse() throws Exception {
		Course course = parse("<Course Version=\"2.0\"><FileSystem>\n<Dirs><Dir Id=\"d1\" Name=\"video\"><Dirs><Dir Id=\"d2\" Name=\"hd\">"
				+ "<Files><File Id=\"f2\" Name=\"1.mp4\" Offset=\"100\" Length=\"50\"/></Files></Dir></Dirs>"
				+ "<Files><File Id=\"f1\" Name=\"1.m3u8\" Length=\"7\"/></Files></Dir></Dirs>\n"
				+ "<Files><File Id=\"f0\" Name=\"Course.xml\" Offset=\"0\" Length=\"9\"/></Files></FileSystem>\n"
				+ "<Resource><Id>K1</Id><Type>Course</Type><Title>概率论</Title><Sequence>3</Sequence><CoverImage>c.jpg</CoverImage><Resources>"
				+ "<Resource><Id>t</Id><Type>Toc</Type><Contains><ReferenceId>f1</ReferenceId><Other>x</Other><ReferenceId>f2</ReferenceId></Contains>"
				+ "<M3U8Size>7</M3U8Size></Resource></Resources></Resource></Course>");
		// The Version attribute 2.0 is read as a number.
		assertEquals(2.0, course.version, 0);
		assertEquals("K1", course.id);
		assertEquals("概率论", course.title);
		assertEquals(3, course.sequence);
		assertEquals("c.jpg", course.getParam("CoverImage"));
		// Only the ReferenceId children of Contains are collected, in document order, and the
		// Other element between them is skipped.
		assertEquals(Arrays.asList("f1", "f2"), course.resources[0].referenceIds);
		assertEquals("7", course.resources[0].getParam("M3U8Size"));

		FSFile hd = course.fileSystem.findFileById("f2");
		assertEquals("video/hd/1.mp4", hd.path);
		// The expected index is Offset plus 4 plus 4194304: Offset 100 gives 4194408, and
		// Course.xml at Offset 0 below gives 4194308.
		assertEquals(100 + 4 + 4194304L, hd.index);
		assertEquals(50, hd.length);
		FSFile notPacked = course.fileSystem.findFileByPath("video/1.m3u8");
		// A File with no Offset attribute gets -1 for both offset and index.
		assertEquals(-1, notPacked.offset);
		assertEquals(-1, notPacked.index);
		assertEquals(4 + 4194304L, course.fileSystem.findFileByPath("Course.xml").index);
		// Lookup needs the full path from the table's root, so a bare file name finds nothing.
		assertNull(course.fileSystem.findFileByPath("1.mp4"));
	}

	@Test
	public void refusesDocumentsWithoutANumericVersionOrNotXml() throws Exception {
		// A missing Version, a non-numeric one, text that is not XML and a cut-off document must
		// each throw. Any exception type counts.
		String[] bad = { "<Course><Resource><Id>K1</Id></Resource></Course>", "<Course Version=\"v2\"/>", "Course.xml", "<Course Version=\"2\"><Resource>" };
		for (String xml : bad) {
			try {
				parse(xml);
				fail(xml);
			} catch (Exception refused) {
			}
		}
		// a course without a file table still parses, with an empty one
		assertNull(parse("<Course Version=\"2\"><Resource><Id>K1</Id></Resource></Course>").fileSystem.findFileById("f1"));
	}
}
