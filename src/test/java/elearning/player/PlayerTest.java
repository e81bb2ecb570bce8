/*
 * Opens course players the way the contents page does and checks what they show: GalleryPlayer for
 * an image set, read from plain files or from inside an .msf package, and SlidePlayer for a video,
 * present or missing. Before each test external storage is marked mounted, a course folder is made
 * under the resource base path, and the local resource server is started; it is stopped after.
 * Test images are blank PNGs of distinct sizes, so a shown bitmap's width or height tells which
 * one is on screen.
 */
package elearning.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.CourseManager;
import config.FSFile;
import config.FileSystem;
import config.Resource;
import config.ResourceFactory;

import elearning.GalleryPlayer;
import elearning.SlidePlayer;
import elearning.base.common.App;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Courseware players opened with the intent the contents page builds: an image set in GalleryPlayer,
 * a video in SlidePlayer. Course files live on mounted external storage; the local resource server
 * serves them and the entries of .msf packages.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerTest {

	private Context context;
	private File courseDir;

	@Before
	public void mountStorageAndStartServer() {
		// Storage is marked mounted before any path under BASE_PATH_ON_SDCARD is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		courseDir = new File(ResourceFactory.BASE_PATH_ON_SDCARD, "course");
		courseDir.mkdirs();
		// Serves the course files and .msf entries the players load; ResourceFactory.destory stops
		// it after each test.
		ResourceFactory.runMsfServer();
	}

	@After
	public void stopServer() {
		ResourceFactory.destory();
	}

	private static File png(File file, int width, int height) throws Exception {
		// Only the size matters; the pixels are left blank.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static Resource item(String id, String type, String title, String content) {
		Resource resource = new Resource();
		resource.id = id;
		resource.resourceType = type;
		resource.title = title;
		resource.content = content;
		return resource;
	}

	private static Resource imageSet(String id, String... paths) {
		// Builds a "Gallery" resource with one "Image" child per path, ids "<id>_<i>";
		// imageSet("31", a, b) gives children 31_0 and 31_1.
		Resource set = item(id, "Gallery", "图片集" + id, null);
		set.resources = new Resource[paths.length];
		for (int i = 0; i < paths.length; i++) {
			set.resources[i] = item(id + "_" + i, "Image", null, paths[i]);
		}
		return set;
	}

	private <T extends Activity> T open(Class<T> player, Resource resource) {
		// Every player gets the resource as PLAYER_ID and PLAYER_IS_CONTINUE set to true.
		Intent intent = new Intent(context, player).putExtra("PLAYER_ID", resource).putExtra("PLAYER_IS_CONTINUE", true);
		return Robolectric.buildActivity(player, intent).setup().get();
	}

	private static Bitmap shownImage(Activity gallery) {
		// The first child of the content view is the image on screen; its drawable must be a
		// BitmapDrawable for the cast.
		ImageView image = (ImageView) ((ViewGroup) gallery.findViewById(R.id.gallery_player_content)).getChildAt(0);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	private static String tips(Activity gallery) {
		return ((TextView) gallery.findViewById(R.id.gallery_player_tips)).getText().toString();
	}

	private static void flingLeft(Activity gallery) {
		// A 200 px leftward drag from x 300 to 100 over 20 ms, sent through the content view's own
		// touch handling.
		ViewGroup content = (ViewGroup) gallery.findViewById(R.id.gallery_player_content);
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** Idles the main looper until SlidePlayer's worker has reported and cond holds. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// At most 250 rounds of 20 ms, about 5 s, idling the main looper each time.
		for (int i = 0; i < 250 && !cond.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cond.call());
	}

	@Test
	public void imageSetOpensInGalleryFromFilesAndFromMsf() throws Exception {
		Activity gallery = open(GalleryPlayer.class, imageSet("31", png(new File(courseDir, "a.png"), 3, 2).getPath(),
				png(new File(courseDir, "b.png"), 5, 4).getPath()));
		// The tip reads position/count, so "1/2" is the first of two images.
		assertEquals("1/2", tips(gallery));
		assertEquals(3, shownImage(gallery).getWidth());
		flingLeft(gallery);
		assertEquals("2/2", tips(gallery));
		assertEquals(5, shownImage(gallery).getWidth());

		// an image set packed in an .msf with the app's own package code
		File p1 = png(new File(courseDir, "p1.png"), 7, 6);
		File p2 = png(new File(courseDir, "p2.png"), 9, 8);
		Course course = new Course();
		course.id = "9";
		course.title = "Pics";
		course.resourceType = "Course";
		course.absolutePath = ResourceFactory.BASE_PATH_ON_SDCARD + "/Pics_9.msf";
		course.fileSystem = new FileSystem();
		course.fileSystem.files = new FSFile[] { entry(p1), entry(p2) };
		// The cache folder must exist before Course.xml is written into it.
		new File(course.getCachePath()).mkdirs();
		String xml = course.getCachePath() + "/Course.xml";
		assertTrue(CourseManager.createCourseXml(course, xml));
		// The course returned here is used for its absolutePath, which the image paths below point
		// inside.
		course = ResourceFactory.addFilesToMsf(ResourceFactory.createMsf(course, xml), new File[] { p1, p2 });
		// The source PNGs are deleted, so the gallery can only load these images from the package.
		p1.delete();
		p2.delete();

		gallery = open(GalleryPlayer.class, imageSet("32", course.absolutePath + "/p1.png", course.absolutePath + "/p2.png"));
		assertEquals("1/2", tips(gallery));
		assertEquals(7, shownImage(gallery).getWidth());
		flingLeft(gallery);
		assertEquals("2/2", tips(gallery));
		// The second image is 9×8, so a height of 8 shows it came out of the package.
		assertEquals(8, shownImage(gallery).getHeight());
	}

	private static FSFile entry(File file) {
		FSFile entry = new FSFile();
		// Each entry records the file's name as both id and name, and its size in bytes.
		entry.id = file.getName();
		entry.name = file.getName();
		entry.length = file.length();
		return entry;
	}

	@Test
	public void videoItemOpensSlidePlayerWhichChecksAndPlaysIt() throws Exception {
		File video = new File(courseDir, "lecture.mp4");
		FileOutputStream out = new FileOutputStream(video);
		// 1024 zero bytes, not a playable video; the test checks only the path handed to the
		// VideoView and its state.
		out.write(new byte[1024]);
		out.close();
		final SlidePlayer player = open(SlidePlayer.class, item("41", "Content", "第一讲 绪论", video.getPath()));

		// The video view only exists after the player's worker has reported, so it is polled for.
		waitFor(() -> player.findViewById(R.id.slide_player_video) != null);
		assertEquals("第一讲 绪论", ((TextView) player.findViewById(R.id.titlebar_title)).getText().toString());
		ShadowVideoView shadowVideo = shadowOf((VideoView) player.findViewById(R.id.slide_player_video));
		assertEquals(video.getPath(), shadowVideo.getVideoPath());
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
		// No dialog is left showing, so neither check on the file found a problem.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void missingLocalFileShowsFileNotFound() throws Exception {
		final SlidePlayer player = open(SlidePlayer.class, item("42", "Content", "第二讲", new File(courseDir, "gone.mp4").getPath()));

		// The first dialog shown is the missing-file one, raised before the worker's own check.
		AlertDialog noFile = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("文件不存在！", shadowOf(noFile).getMessage().toString());
		// the worker's resource check finds no video either
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "不存在音视频文件".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));

		// Confirming that first dialog, then idling, finishes the player.
		noFile.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void titleBarBackFinishesAndSavesTheStudyRecord() throws Exception {
		// the contents page starts the record when it opens an item
		App.getStudyRecordAction().createRecord("courseware", "33", "图片集33");
		Activity gallery = open(GalleryPlayer.class, imageSet("33", png(new File(courseDir, "c.png"), 2, 2).getPath()));
		// The record is still unsaved while the gallery is open.
		assertEquals(0, App.getStudyRecordAction().getURecordCount(context, "33"));

		gallery.findViewById(R.id.titlebar_left).performClick();
		assertTrue(gallery.isFinishing());
		// Leaving through the title bar's left button saves the record, so its count for "33"
		// becomes 1.
		assertEquals(1, App.getStudyRecordAction().getURecordCount(context, "33"));
	}
}
