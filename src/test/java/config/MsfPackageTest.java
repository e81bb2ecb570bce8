/*
 * Exercises msf course packages at the file level. One test makes a v2 package with CREATE,
 * appends a downloaded file into it, and rereads it from disk. The other hands CourseManager.load
 * three broken packages, then checks which ones it refuses and which it deletes. Each test starts
 * on fresh storage and destroys the factory afterwards.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import config.CourseFactory.CourseFactoryAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 3: msf packages; a v2 one made by CREATE takes downloaded files, and broken ones are refused. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MsfPackageTest {

	private Context app;

	@Before
	public void mount() {
		app = CourseSamples.freshStorage();
	}

	@After
	public void stop() {
		CourseFactory.destory();
	}

	/**
	 * Reads one byte at a time until end of stream, then decodes the whole buffer as UTF-8, so
	 * multi-byte characters are never split.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void aCreatedPackageTakesADownloadedFileAndKeepsItAfterARereading() throws Exception {
		Course web = new Course();
		web.id = "N3";
		web.title = "数据结构";
		// A one-element array lets the anonymous callback hand its result to the await poll below.
		final Course[] result = new Course[1];
		CourseFactoryBridge bridge = CourseFactory.getInstance(app).bindCallback(web, "test", new ICourseFactoryActionCallback() {
			@Override
			public void resultCourse(Course course) {
				result[0] = course;
			}

			@Override
			public void onCourseDeletingProgressChanged(int progress) {
			}
		});
		bridge.object = CourseSamples.write(new File(web.getCachePath(), "N3.xml"), CourseSamples.courseXmlV2("N3", "数据结构")).getPath();
		bridge.doAction(CourseFactoryAction.CREATE);
		Course course = CourseSamples.await(() -> result[0]);
		// Package entries are addressed as the package path plus the entry's path inside it.
		String entry = course.absolutePath + "/res/intro.html";
		// The file table lists this file, but until it has an offset, loadFile gives null.
		assertNull(ResourceFactory.loadFile(entry)); // listed, not yet in the package

		// The cache file is named after the file id f1, and its 12 bytes match the Length given in
		// the course XML.
		File part = CourseSamples.write(new File(course.getCachePath(), "f1"), "<p>hello</p>");
		ResourceFactory.addFileToMsf(course, part);
		assertEquals("<p>hello</p>", read(ResourceFactory.loadFile(entry)));
		// The package grows by exactly the appended bytes: 4 + COURSE_SIZE + 12.
		assertEquals(4 + CourseManager.COURSE_SIZE + part.length(), new File(course.absolutePath).length());

		Course reread = CourseManager.load(course.absolutePath);
		assertEquals("数据结构", reread.title);
		// offset counts from the start of the data block, while index is the absolute position.
		// For the first file that position is 4 + COURSE_SIZE.
		assertEquals(0, reread.fileSystem.findFileById("f1").offset);
		assertEquals(4 + CourseManager.COURSE_SIZE, reread.fileSystem.findFileByPath("res/intro.html").index);
	}

	@Test
	public void refusesBrokenPackagesAndDeletesThoseWithAnUnreadableHeader() throws Exception {
		File sd = CourseSamples.storage();
		// The little-endian length prefix claims a header far longer than the file's five bytes.
		File tooBig = CourseSamples.write(new File(sd, "bad/big.msf"), new byte[] { 0, 0, 0x50, 0, '<' });
		// The prefix says five header bytes, and they hold text that is not a file table.
		File garbage = CourseSamples.write(new File(sd, "bad/garbage.msf"), new byte[] { 5, 0, 0, 0, 'h', 'e', 'l', 'l', 'o' });
		File cut = CourseSamples.writeMsfV1(new File(sd, "bad/cut.msf"), new String[] { "Course.xml" },
				new byte[][] { CourseSamples.courseXml("Q", "q").getBytes(StandardCharsets.UTF_8) });
		// Cuts 10 bytes off the end, leaving the header readable but the data short.
		new java.io.RandomAccessFile(cut, "rw").setLength(cut.length() - 10);

		assertNull(CourseManager.load(tooBig.getPath()));
		assertTrue(tooBig.exists());
		assertNull(CourseManager.load(garbage.getPath()));
		assertFalse(garbage.exists());
		assertNull(CourseManager.load(cut.getPath()));
		assertTrue(cut.exists()); // its file table reads, so it is no header to delete
		// None of the remaining packages yields a course, so loadCourses returns null.
		assertNull(ResourceFactory.loadCourses(app));
	}
}
