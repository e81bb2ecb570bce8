/*
 * Checks that ExternalStorage's scan sorts course files by kind into the lists of getPathsMap, and
 * that ResourceFactory.loadCourses reads only the msf packages among them. It first loads from an
 * empty storage, then resets the scan, writes sample trees of every kind and scans again.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1: the storage scan sorts course files by kind, and loadCourses reads the packages found. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExternalStorageTest {

	private Context app;

	@Before
	public void mount() {
		app = CourseSamples.freshStorage();
	}

	@After
	public void stop() {
		CourseFactory.destory();
	}

	@Test
	public void scanSortsCourseFilesAndLoadCoursesReadsThePackages() throws Exception {
		File sd = CourseSamples.storage();
		// With nothing on storage, loadCourses returns null rather than an empty list.
		assertNull(ResourceFactory.loadCourses(app));

		// Drops the scan made by the call above, so the next getPathsMap sees the files written
		// after it.
		ExternalStorage.getInstance(app).destory();
		File elearning = CourseSamples.elearningTree(new File(sd, "courses"));
		File xnjd = CourseSamples.xnjdTree(sd);
		File pad = CourseSamples.write(new File(sd, "QingShuPAD/ELearning.xml"), "<Resource/>");
		// As the assertions below require, this package under tencent does not appear in the msf
		// list.
		CourseSamples.writeMsfV1(new File(sd, "tencent/T.msf"), new String[] { "Course.xml" }, new byte[][] { CourseSamples.courseXml("T", "t").getBytes() });

		Map<String, List<String>> paths = ExternalStorage.getInstance(app).getPathsMap();
		assertEquals(Arrays.asList(new File(sd, "courses/C2.msf").getPath()), paths.get(ExternalStorage.KEY_MSF));
		assertEquals(Arrays.asList(elearning.getPath()), paths.get(ExternalStorage.KEY_MSF_ELEARNING));
		assertEquals(Arrays.asList(xnjd.getPath()), paths.get(ExternalStorage.KEY_XNJD_ELEARNING));
		assertEquals(Arrays.asList(pad.getPath()), paths.get(ExternalStorage.KEY_RES_ELEARNING));

		List<Course> courses = ResourceFactory.loadCourses(app);
		// Only C2 counts: C1 is a plain folder, and the XNJDDE and QingShuPAD trees are listed
		// under their own keys.
		assertEquals(1, courses.size());
		assertEquals("C2", courses.get(0).id);
		assertEquals("大学英语", courses.get(0).title);
		// A v1 package yields version 1.0.
		assertEquals(1.0, courses.get(0).version, 0);
	}
}
