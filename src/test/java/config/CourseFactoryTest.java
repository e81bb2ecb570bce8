/*
 * Drives CourseFactory's action queue the way course pages do. Each test binds a web course and a
 * callback through a bridge, queues CREATE, LOAD or DELETE, then waits for the reports the
 * callback appends to the shared told list. Setup gives freshly mounted storage with the scan and
 * queue singletons reset. Teardown destroys the factory so the next test starts with an empty
 * queue. Each wait is by index, so it relies on the order in which the callbacks of all bridges in
 * a test append.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import config.CourseFactory.CourseFactoryAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 2: the course action queue, driven through bridges as the course pages drive it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseFactoryTest {

	/**
	 * Context from freshStorage, passed to every getInstance call of the factory and of
	 * ExternalStorage.
	 */
	private Context app;
	/** What the callbacks were told, in order: courses (null when none) and delete progress. */
	private final List<Object> told = Collections.synchronizedList(new ArrayList<Object>());

	@Before
	public void mount() {
		app = CourseSamples.freshStorage();
	}

	@After
	public void stop() {
		CourseFactory.destory();
	}

	/**
	 * The course carries only id and title. Every bridge made here appends to the same told list,
	 * so indices keep counting across bindings within one test.
	 */
	private CourseFactoryBridge bind(String id, String title) {
		Course web = new Course();
		web.id = id;
		web.title = title;
		return CourseFactory.getInstance(app).bindCallback(web, "test", new ICourseFactoryActionCallback() {
			@Override
			public void resultCourse(Course course) {
				// A null course is stored as a marker string, because await treats a null value as
				// "not yet" and would time out.
				told.add(course == null ? "no course" : course);
			}

			@Override
			public void onCourseDeletingProgressChanged(int progress) {
				told.add(progress);
			}
		});
	}

	/** Waits for the n-th thing the callbacks were told. */
	private Object told(final int n) throws Exception {
		// Returns null until the list holds more than n entries, so await keeps idling. For
		// example, told(4) waits for a fifth entry and fails after about 5 s.
		return CourseSamples.await(() -> told.size() > n ? told.get(n) : null);
	}

	@Test
	public void createBuildsAPackageThatLoadFindsAfterARestartAndDeleteRemoves() throws Exception {
		CourseFactoryBridge bridge = bind("M7", "线性代数");
		// the course XML as downloaded into the course's cache folder
		bridge.object = CourseSamples.write(new File(bridge.course.getCachePath(), "M7.xml"), CourseSamples.courseXmlV2("server-id", "线性代数")).getPath();
		// CREATE takes the path of the downloaded XML from bridge.object, set just above.
		bridge.doAction(CourseFactoryAction.CREATE);
		Course created = (Course) told(0);
		File msf = new File(ResourceFactory.BASE_PATH_ON_SDCARD, "线性代数_M7.msf");
		assertEquals(msf.getPath(), created.absolutePath);
		// Only the 4-byte prefix and the course block are written, because the listed file f1 has
		// no data in the package yet.
		assertEquals(4 + CourseManager.COURSE_SIZE, msf.length());
		assertEquals("M7", created.id);
		assertEquals(2.0, created.version, 0);
		assertEquals("res/intro.html", created.fileSystem.findFileById("f1").path);
		// the path is saved right after the result is told
		assertEquals(msf.getPath(), CourseSamples.await(() -> ExternalStorage.getInstance(app).getPath("M7").isEmpty() ? null : ExternalStorage.getInstance(app).getPath("M7")));

		// Both singletons are dropped so the LOAD below runs as after a restart, with only the
		// path saved in ExternalStorage to go on.
		CourseFactory.destory();
		ResourceFactory.destory();
		bridge = bind("M7", "线性代数");
		bridge.doAction(CourseFactoryAction.LOAD);
		// Index 1, since index 0 still holds the course from CREATE.
		Course loaded = (Course) told(1);
		assertEquals("M7", loaded.id);
		assertEquals(msf.getPath(), loaded.absolutePath);

		bridge.doAction(CourseFactoryAction.DELETE);
		// DELETE reports progress 0, then a null course, then 100. Waiting for index 4 makes sure
		// all three entries, 2 to 4, are present.
		told(4);
		assertEquals(Arrays.asList(0, "no course", 100), told.subList(2, 5));
		assertFalse(msf.exists());
		assertFalse(new File(bridge.course.getCachePath()).exists());
		// A deleted course's saved path reads back as an empty string, not null.
		assertEquals("", ExternalStorage.getInstance(app).getPath("M7"));
		assertNull(bridge.course.absolutePath);
	}

	@Test
	public void loadFallsBackFromAStaleSavedPathToThePackagesAndELearningFilesOnStorage() throws Exception {
		File sd = CourseSamples.storage();
		CourseSamples.elearningTree(new File(sd, "courses"));
		CourseSamples.xnjdTree(sd);
		// The saved path names a file that does not exist, so LOAD has to search the scanned
		// storage instead.
		ExternalStorage.getInstance(app).savePath("C2", new File(sd, "old/C2.msf").getPath());

		bind("C2", "大学英语").doAction(CourseFactoryAction.LOAD);
		assertEquals(new File(sd, "courses/C2.msf").getPath(), ((Course) told(0)).absolutePath);
		// The path found by the fallback replaces the stale one that was saved.
		assertEquals(new File(sd, "courses/C2.msf").getPath(), ExternalStorage.getInstance(app).getPath("C2"));

		bind("X2", "工程制图").doAction(CourseFactoryAction.LOAD);
		Course x2 = (Course) told(1);
		// An XNJDDE course resolves to its folder, not to a package file.
		assertEquals(new File(sd, "XNJDDE/X2").getPath(), x2.absolutePath);
		assertEquals("Elite", x2.getResourceByCategory("kcjs").getParam("SubCategory"));

		bind("X3", "没有文件夹").doAction(CourseFactoryAction.LOAD);
		// X3 is listed in the XNJDDE ELearning.xml but has no folder, so LOAD reports no course.
		assertEquals("no course", told(2));
	}

	@Test
	public void anActionThatFailsLeavesTheQueueRunningForLaterOnes() throws Exception {
		// a course that is not on storage has no package path, so deleting it fails
		bind("N1", "未下载").doAction(CourseFactoryAction.DELETE);
		// The failed delete still reports its starting progress of 0 first.
		assertEquals(0, told(0));
		bind("N2", "概率论").doAction(CourseFactoryAction.LOAD);
		// The LOAD queued after the failure still runs and reports back; N2 is on no storage, so
		// the result is null.
		assertEquals("no course", told(1));
	}
}
