/*
 * Builds a sample XNJDDE tree in a temporary folder with CourseSamples.xnjdTree and checks the
 * resource tree that XNJDParser.buildResource makes from its ELearning file. Semesters hold
 * courses, and each course holds category resources whose content paths begin with the course's
 * folder name. A second test feeds malformed or foreign XML through a stream and checks the
 * exception type each input throws.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import config.CourseSamples;
import config.Resource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 5: XNJDParser turns an XNJDDE tree into ELearning, Semester, Course and Toc resources. */
public class XNJDParserTest {

	/**
	 * Each test gets a fresh folder, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();

	@Test
	public void readsSemestersCoursesWithFoldersAndTheirVideosAndChapters() throws Exception {
		File xml = CourseSamples.xnjdTree(sd.getRoot());
		Resource root = new XNJDParser().buildResource(xml.getPath(), new FileInputStream(xml));
		assertEquals("Elearning", root.resourceType);
		assertEquals("土木工程", root.getParam("Major"));
		Resource semester = root.resources[0];
		assertEquals("第二学期", semester.title);
		assertEquals(1, semester.sequence);
		assertEquals(2, semester.resources.length); // X3 has no folder
		Resource x1 = semester.resources[0];
		assertEquals("结构力学", x1.title);
		assertEquals("cover.jpg", x1.getParam("CoverImage"));

		Resource outline = x1.getResourceByCategory("ssdg");
		assertEquals("绪论", outline.resources[0].title);
		// Content paths come out relative to the tree's root, prefixed with the course folder X1.
		assertEquals("X1/v/1.mp4", outline.resources[0].GetResourceByType("Content").content);
		// The xtjj category is one level deeper: category, then item, then the content resource.
		assertEquals("X1/v/i1.mp4", x1.getResourceByCategory("xtjj").resources[0].resources[0].content);
		Resource analysis = x1.getResourceByCategory("kcjs");
		assertEquals("Analysis", analysis.getParam("SubCategory"));
		Resource chapter = analysis.resources[0];
		assertEquals("X1/a/1.html", chapter.resources[0].content);
		assertEquals("X1/a/111.html", chapter.resources[1].resources[0].resources[0].content);

		Resource x2 = semester.resources[1];
		// X2 has one Toc and no ssdg category, so that lookup gives null.
		assertEquals(1, x2.GetResourcesByType("Toc").length);
		assertNull(x2.getResourceByCategory("ssdg"));
		Resource elite = x2.getResourceByCategory("kcjs");
		assertEquals("Elite", elite.getParam("SubCategory"));
		assertEquals("X2/e/1.mp4", elite.resources[0].resources[0].resources[0].content);
	}

	/** Each malformed file throws (ResourceFactory.loadResource turns that into null). */
	@Test
	public void refusesMalformedFilesAndForeignTypes() throws Exception {
		// Each case pairs an input with the exception class it must throw: an unknown Teacher
		// element, a root naming a class outside the allowed types, a missing Semesters, and a
		// truncated document.
		Object[][] cases = { { "<ELearning><Id>XN</Id><Teacher>x</Teacher><Semesters/></ELearning>", XStreamException.class },
				{ "<java.lang.ProcessBuilder><command><string>true</string></command></java.lang.ProcessBuilder>", ForbiddenClassException.class },
				{ "<ELearning><Id>XN</Id></ELearning>", NullPointerException.class }, // no Semesters
				{ "<ELearning><Id>XN</Id>", NullPointerException.class } }; // cut off: read as far as it goes
		for (Object[] c : cases) {
			try {
				// The path names a file that was never written; the bytes to parse come from the
				// stream.
				new XNJDParser().buildResource(new File(sd.getRoot(), "XNJDDE/ELearning.xml").getPath(),
						new ByteArrayInputStream(((String) c[0]).getBytes(StandardCharsets.UTF_8)));
				fail((String) c[0]);
			} catch (Exception refused) {
				// Any exception is caught, and it must be an instance of the class expected for
				// that case.
				assertTrue(c[0] + " gave " + refused, ((Class<?>) c[1]).isInstance(refused));
			}
		}
	}
}
