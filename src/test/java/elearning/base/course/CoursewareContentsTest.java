/*
 * Drives the courseware contents page of course01 through CourseScreen. Before each test a fresh
 * screen opens the course and presses 课件学习; after each test the screen is closed, which pauses any
 * downloads still running so the next test starts with none. One stub server serves the whole
 * class, and tests compare what lands in the course cache, located by cached(), byte for byte with
 * the stub's files, read by served(). Covered are the tree's expand and collapse, single and
 * page-wide downloads, resuming from a byte offset, the mobile-network prompt, a missing file, HLS
 * items, the presentation player and the study record kept after opening an item.
 */
package elearning.base.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.feifanuniv.elearningmain.R;

import config.CourseSamples;
import config.Resource;
import config.ResourceFactory;

import elearning.SlidePlayer;
import elearning.base.common.App;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.more.setting.SettingManager;
import elearning.base.util.download.DownloadIndicator;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.DownloadUtil;
import elearning.base.util.download.FileUtil;
import elearning.base.util.download.util.IEncode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowVideoView;

import stub.StubServer;

/**
 * Jobs 9 and 10: the contents page of course01 (menu button 课件学习) and its downloads from the
 * stub server into the course cache; opening an item keeps a study record.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CoursewareContentsTest {

	/**
	 * Started once in startStub before any CourseScreen is built, because the screen signs its
	 * student in over the network.
	 */
	private static StubServer stub;
	/**
	 * Rebuilt in openContents for every test, so each test begins on the contents page with both
	 * chapters shown collapsed.
	 */
	private CourseScreen screen;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Before
	public void openContents() throws Exception {
		screen = new CourseScreen();
		// openCourse returns only after the loader has rebuilt the menu buttons, so the press that
		// follows can find 课件学习.
		screen.openCourse();
		screen.press("课件学习");
	}

	@After
	public void close() throws Exception {
		// Downloads live in statics across pages, so pausing and awaiting them here keeps one
		// test's queue from leaking into the next.
		screen.close();
	}

	/** Where the contents page keeps a downloaded file of an item: <course cache>/<item id>/<name>. */
	private static File cached(String itemId, String name) {
		// For example, cached("r11", "ch1.mp4") names
		// BASE_PATH_ON_SDCARD/MSF/高等数学_course01/r11/ch1.mp4.
		return new File(ResourceFactory.BASE_PATH_ON_SDCARD + "/MSF/高等数学_course01/" + itemId + "/" + name);
	}

	private static byte[] served(String path) throws Exception {
		return Files.readAllBytes(new File(CourseScreen.MEDIA, path).toPath());
	}

	private static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	@Test
	public void contentsListChaptersAndOpenOneToShowItsItems() {
		assertEquals("课件学习", screen.title());
		assertEquals("全部下载", screen.rightButton());
		// Each row reads "title | state"; chapter rows have an empty state and start with ▶ while
		// closed and ▼ while open.
		assertEquals(Arrays.asList("▶ 第一章 函数与极限 | ", "▶ 第二章 导数 | "), screen.rows());

		screen.tap("第一章 函数与极限");
		assertEquals(Arrays.asList("▼ 第一章 函数与极限 | ", "1.1 函数 | 下载", "1.2 极限 | 下载", "1.3 图解 | 下载",
				"▶ 第二章 导数 | "), screen.rows());
		screen.tap("第二章 导数");
		// Tapping an open chapter closes it, so after these two taps only chapter two is open; its
		// item 2.3 offers 打开 rather than 下载.
		screen.tap("第一章 函数与极限");
		assertEquals(Arrays.asList("▶ 第一章 函数与极限 | ", "▼ 第二章 导数 | ", "2.1 导数的概念 | 下载", "2.2 求导法则 | 下载",
				"2.3 导数的应用 | 打开"), screen.rows());
	}

	@Test
	public void tapDownloadsTheItemIntoTheCourseCache() throws Exception {
		screen.tap("第一章 函数与极限");
		screen.tap("1.1 函数");
		// awaitState polls because the download runs on its own thread; on timeout it fails
		// showing the state actually drawn.
		screen.awaitState("1.1 函数", "已下载");
		assertArrayEquals(served("courses/course01/ch1.mp4"), bytes(cached("r11", "ch1.mp4")));
		// A single finished download leaves the page-wide button at 全部下载 and touches no other
		// item.
		assertEquals("全部下载", screen.rightButton());
		assertEquals("下载", screen.state("1.2 极限"));

		// the image set: both images
		screen.tap("1.3 图解");
		screen.awaitState("1.3 图解", "已下载");
		// An image-set item caches each of its images, here both, in the one folder of its id r13.
		assertArrayEquals(served("courses/course01/p1.jpg"), bytes(cached("r13", "p1.jpg")));
		assertArrayEquals(served("courses/course01/p2.jpg"), bytes(cached("r13", "p2.jpg")));
	}

	@Test
	public void pausedDownloadResumesFromItsByteOffset() throws Exception {
		screen.tap("第一章 函数与极限");
		screen.tap("1.1 函数");
		screen.awaitState("1.1 函数", "已下载");
		byte[] video = served("courses/course01/ch1.mp4");

		// What a download paused at byte 150 leaves: 150 bytes on storage (marked here so that a
		// fresh start would show), and the size the server told
		byte[] kept = new byte[150];
		// The 'x' marks would be overwritten if the download started again from byte 0, so the
		// final comparison tells a resume from a restart.
		Arrays.fill(kept, (byte) 'x');
		Files.write(cached("r11", "ch1.mp4").toPath(), kept);
		// Leaving and reopening the page makes it draw the state again: 150 of the 600 bytes the
		// server tells for ch1.mp4 gives 已暂停 25%.
		screen.pressBack();
		screen.press("课件学习");
		screen.tap("第一章 函数与极限");
		assertEquals("已暂停 25%", screen.state("1.1 函数"));

		screen.tap("1.1 函数");
		screen.awaitState("1.1 函数", "已下载");
		byte[] expected = video.clone();
		// The expected file keeps the 150 'x' bytes and takes the served video from offset 150 on;
		// it matches only when the download asks for the rest from that offset.
		System.arraycopy(kept, 0, expected, 0, kept.length);
		assertArrayEquals(expected, bytes(cached("r11", "ch1.mp4")));
	}

	@Test
	public void pauseAllStopsEveryDownloadOfThePage() throws Exception {
		// a download of another page holds the queue, so this page's downloads wait in it
		final CountDownLatch otherPage = new CountDownLatch(1);
		// This indicator has a null task and its download() blocks on the latch, so it holds the
		// download queue until the latch is opened.
		DownloadUtil.download(new DownloadIndicator(null) {
			@Override
			public void download(IEncode iEncode) {
				try {
					otherPage.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the download thread still sees that it was
					// interrupted.
					Thread.currentThread().interrupt();
				}
			}
		}, null);

		try {
			screen.pressRight();
			// The dialog shows only after the page has counted the sizes, so the test polls for
			// it.
			CourseSamples.await(() -> CourseScreen.dialog() != null && CourseScreen.dialog().isShowing()
					&& CourseScreen.message(CourseScreen.dialog()).startsWith("是否下载本页全部课件") ? true : null);
			// the videos and images by the sizes the server tells, the HLS video by its M3U8Size 980
			long size = 600 + 400 + 300 + 2 * served("courses/course01/p1.jpg").length + 980;
			assertEquals("是否下载本页全部课件？\n共计" + FileUtil.formatSize(size),
					CourseScreen.message(CourseScreen.dialog()));
			CourseScreen.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			CourseScreen.idle();
			assertEquals("全部暂停", screen.rightButton());
			screen.tap("第一章 函数与极限");
			screen.tap("第二章 导数");
			// Both items wait at 0% because the blocked indicator above still holds the queue.
			assertEquals("等待下载 0%", screen.state("1.1 函数"));
			assertEquals("等待下载 0%", screen.state("2.1 导数的概念"));

			screen.pressRight();
			CourseSamples.await(() -> CourseScreen.message(CourseScreen.dialog()).startsWith("当前页面有") ? true : null);
			// Five tasks: 1.1, 1.2, 1.3, 2.1 and 2.2; item 2.3 opens rather than downloads, so the
			// pause leaves it out.
			assertEquals("当前页面有5条下载任务，是否暂停？", CourseScreen.message(CourseScreen.dialog()));
			CourseScreen.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			CourseScreen.idle();
			// Releasing the queue only now lets the paused tasks report their state, after which
			// the button returns to 全部下载.
			otherPage.countDown();
			CourseSamples.await(() -> !DownloadUtil.hasDownloadIndicator() && "全部下载".equals(screen.rightButton()) ? true : null);
			for (String item : new String[] { "1.1 函数", "1.2 极限", "1.3 图解", "2.1 导数的概念", "2.2 求导法则" }) {
				assertEquals(item, "下载", screen.state(item));
			}
			// Paused before they ran, the tasks wrote nothing: neither the video file nor the HLS
			// playlist exists.
			assertFalse(cached("r11", "ch1.mp4").exists());
			assertFalse(new File(ResourceFactory.BASE_PATH_ON_SDCARD + "/HLS/course01/r21/index.m3u8").exists());
		} finally {
			// Opens the latch when an assertion above fails too, so the blocked thread does not
			// outlive the test; a second countDown on an open latch does nothing.
			otherPage.countDown();
		}
	}

	@Test
	public void mobileNetworkWithWifiOnlyDownloadsAsksFirstAndCancelDownloadsNothing() throws Exception {
		// The prompt below names the Wi-Fi-only setting as on, so a single tap on a mobile network
		// asks before downloading.
		screen.setNetwork(ConnectivityManager.TYPE_MOBILE);
		screen.tap("第一章 函数与极限");
		screen.tap("1.1 函数");
		AlertDialog ask = CourseScreen.dialog();
		assertEquals("当前为移动网络，已设置仅在Wi-Fi下下载。是否仍用移动网络下载？", CourseScreen.message(ask));
		// The negative button cancels: the item stays at 下载 and nothing is queued.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		CourseScreen.idle();
		assertEquals("下载", screen.state("1.1 函数"));
		assertEquals("全部下载", screen.rightButton());
		assertFalse(DownloadUtil.hasDownloadIndicator());

		// "download all" asks the same once the size is counted
		screen.pressRight();
		// ask stays the latest dialog until the new one appears, so the poll waits for a different
		// dialog that is showing.
		CourseSamples.await(() -> CourseScreen.dialog() != ask && CourseScreen.dialog().isShowing() ? true : null);
		assertEquals(CourseScreen.message(ask), CourseScreen.message(CourseScreen.dialog()));
		CourseScreen.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		CourseScreen.idle();
		assertFalse(DownloadUtil.hasDownloadIndicator());
		assertFalse(cached("r11", "ch1.mp4").exists());
	}

	@Test
	public void mobileNetworkWithoutTheWifiOnlySettingOffersDownloadAll() throws Exception {
		// commit() writes the preference before the network changes; SettingManager.destory()
		// follows, as the test relies on the manager seeing the value written here.
		screen.app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("download_file_only_wifi", false).commit();
		SettingManager.destory();
		screen.setNetwork(ConnectivityManager.TYPE_MOBILE);
		screen.pressRight();
		// With the setting off, pressing the right button on a mobile network leads straight to
		// the download-all dialog rather than the mobile prompt.
		CourseSamples.await(() -> CourseScreen.dialog() != null && CourseScreen.dialog().isShowing()
				&& CourseScreen.message(CourseScreen.dialog()).startsWith("是否下载本页全部课件") ? true : null);
	}

	@Test
	public void aFileTheServerLacksEndsItsDownloadInAnError() throws Exception {
		DownloadTask task = new DownloadTask();
		task.url = "http://media.example/courses/course01/none.mp4";
		task.filePath = cached("r11", "none.mp4").getPath();
		// Built without the page; download() is called directly, so it runs on the test thread and
		// its state can be read right after it returns.
		DownloadIndicator indicator = new DownloadIndicator(task);
		indicator.download(IEncode.PLAIN);
		assertEquals(DownloadIndicator.INDICATOR_STATE.ERROR, indicator.state);
	}

	@Test
	public void hlsItemDownloadsItsPlaylistSegmentsAndKey() throws Exception {
		screen.tap("第二章 导数");
		assertEquals("下载", screen.state("2.1 导数的概念"));
		screen.tap("2.1 导数的概念");
		// An HLS item is stored under HLS/course01/<item id> rather than in the MSF course cache.
		screen.awaitState("2.1 导数的概念", "已下载");
		File folder = new File(ResourceFactory.BASE_PATH_ON_SDCARD + "/HLS/course01/r21");
		assertArrayEquals(served("hls/course01/v1/index.m3u8"), bytes(new File(folder, "index.m3u8")));
		assertArrayEquals(served("hls/course01/v1/seg0.ts"), bytes(new File(folder, "seg0.ts")));
		assertArrayEquals(served("hls/course01/v1/seg1.ts"), bytes(new File(folder, "seg1.ts")));
		// Besides the playlist and its two segments, the key file is fetched from the stub's
		// svc/resources.
		assertArrayEquals(served("svc/resources/hlsKeyUrl1.txt"), bytes(new File(folder, "hlsKeyUrl1.txt")));
		assertEquals("全部下载", screen.rightButton());
	}

	@Test
	public void presentationItemOpensInSlidePlayerWithTheVideoAndSlidesOfItsXml() throws Exception {
		File dir = new File(CourseSamples.storage(), "QingShuPAD/r23");
		// Presentation.xml lists one video part and two slide parts, by paths relative to the
		// item's folder r23.
		CourseSamples.write(new File(dir, "Presentation.xml"), "<Resource><Id>p23</Id><Type>Presentation</Type><Resources>"
				+ "<Resource><Id>p23v</Id><Type>Content</Type><Title>讲解</Title><Content>video/talk.mp4</Content></Resource>"
				+ "<Resource><Id>p23a</Id><Type>Content</Type><Title>幻灯片一</Title><Content>slides/1.png</Content></Resource>"
				+ "<Resource><Id>p23b</Id><Type>Content</Type><Title>幻灯片二</Title><Content>slides/2.png</Content></Resource>"
				+ "</Resources></Resource>");
		CourseSamples.write(new File(dir, "video/talk.mp4"), new byte[1024]);
		new File(dir, "slides").mkdirs();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "slides/1.png"));
		// The slides differ in width, 3 and 5 pixels, so the bitmap shown tells which slide was
		// picked.
		ImageIO.write(new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "slides/2.png"));
		screen.tap("第二章 导数");
		screen.tap("2.3 导数的应用");

		Intent intent = shadowOf(screen.app).getNextStartedActivity();
		assertEquals(SlidePlayer.class.getName(), intent.getComponent().getClassName());
		final SlidePlayer player = Robolectric.buildActivity(SlidePlayer.class, intent).setup().get();
		// The player may build its views later, so the test polls until the video view exists.
		CourseSamples.await(() -> player.findViewById(R.id.slide_player_video));
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.slide_player_video));
		assertEquals(new File(dir, "video/talk.mp4").getPath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		player.findViewById(R.id.titlebar_right).performClick();
		ListView parts = (ListView) player.findViewById(R.id.slide_player_draw);
		assertEquals(View.VISIBLE, parts.getVisibility());
		List<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < parts.getAdapter().getCount(); i++) {
			titles.add(parts.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList("讲解", "幻灯片一", "幻灯片二"), titles);
		// Position 2 is 幻灯片二, the second slide, hence the width of 5 checked below.
		parts.performItemClick(null, 2, 2);
		ImageView slide = (ImageView) player.findViewById(R.id.slide_player_slide);
		assertEquals(View.VISIBLE, slide.getVisibility());
		assertEquals(5, ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void openingAnItemKeepsAStudyRecordThatIsCountedAndUploaded() throws Exception {
		screen.tap("第一章 函数与极限");
		screen.tap("1.1 函数");
		screen.awaitState("1.1 函数", "已下载");

		screen.tap("1.1 函数");
		// The first tap downloaded the item; the second, on a downloaded item, starts SlidePlayer
		// with the cached file as the resource's content.
		Intent intent = shadowOf(screen.app).getNextStartedActivity();
		assertEquals(SlidePlayer.class.getName(), intent.getComponent().getClassName());
		Resource played = (Resource) intent.getSerializableExtra("PLAYER_ID");
		assertEquals(cached("r11", "ch1.mp4").getPath(), played.content);
		SlidePlayer player = Robolectric.buildActivity(SlidePlayer.class, intent).setup().get();
		StudyRecordAction records = App.getStudyRecordAction();
		assertEquals(0, records.getURecordCount(screen.app, "r11"));
		player.findViewById(R.id.titlebar_left).performClick();
		assertTrue(player.isFinishing());
		// The record is kept only when the player is left, moving the count for r11 from 0 to 1.
		assertEquals(1, records.getURecordCount(screen.app, "r11"));
		assertEquals(1, records.getURecordColls(screen.app, "course01").get(0).times);

		// uploaded to the school service, and counted there
		assertTrue(records.uploadRecords(screen.app, "course01"));
		// A successful upload clears the local records of the item, so its count drops back to 0.
		assertEquals(0, records.getURecordCount(screen.app, "r11"));
		assertTrue(records.downloadRecords(screen.app, "course01"));
		List<DRecord> counted = records.getDRecords(screen.app, "course01");
		assertEquals(1, counted.size());
		assertEquals("r11", counted.get(0).nid);
		assertEquals("1.1 函数", counted.get(0).title);
		assertEquals(1, counted.get(0).times);
		// The study time is asked by the title without its number, 函数, and equals the one counted
		// opening.
		assertEquals(1, records.getStudyTime(screen.app, "函数", "course01"));
	}
}
