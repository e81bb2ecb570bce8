/*
 * Runs UploadManager against a local stub server. Tasks are added with a listener, post the file
 * and its fields to the upload URL, and report back through callbacks that the Events helper waits
 * for while idling the main looper. The stored uploads are then read back from the stub's list
 * endpoint and compared with what was sent. Three tasks run at once and a fourth waits in the
 * queue. Cancelled tasks keep their table row, while finished or failed ones leave both the queue
 * and the table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elnoren.upload.entity.UploadFileInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** The upload queue posting files to the stub server's upload endpoint. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/**
	 * UploadingDao and UploadDatabase keep the first application they are given, while every test
	 * runs in a new one: they are dropped so that later tests open the upload table of their own.
	 */
	@After
	public void dropUploadSingletons() throws Exception {
		// Reflection reaches the static field named instance in each class; set is passed a null
		// target because the field is static.
		for (Class<?> c : new Class<?>[] { UploadingDao.class, UploadDatabase.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Records each callback as "what:id". */
	private static class Events implements UploadListener {
		/**
		 * A copy-on-write list, because callbacks may be added from other threads while await
		 * reads the list.
		 */
		final List<String> seen = new CopyOnWriteArrayList<String>();

		public void onStart(String id) {
			seen.add("start:" + id);
		}

		public void onPending(String id) {
			seen.add("pending:" + id);
		}

		public void onProgress(String id, long existLength, long totalLength, long speed) {
			// Progress can be reported many times; only the first report is recorded, so each id
			// adds at most one progress entry.
			if (!seen.contains("progress:" + id)) {
				seen.add("progress:" + id);
			}
		}

		public void onCompleted(String id) {
			seen.add("completed:" + id);
		}

		public void onError(String id, Throwable error) {
			seen.add("error:" + id);
		}

		public void onCancel(String id) {
			seen.add("cancel:" + id);
		}

		/**
		 * Waits up to 500 rounds of about 10 ms, roughly five seconds, idling the main looper each
		 * round so that posted callbacks run. It returns as soon as every named event has been
		 * seen, in any order, and otherwise fails with the list of events seen.
		 */
		void await(String... events) throws InterruptedException {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				boolean all = true;
				for (String e : events) {
					all &= seen.contains(e);
				}
				if (all) {
					return;
				}
				Thread.sleep(10);
			}
			throw new AssertionError("waited for " + String.join(", ", events) + ", saw " + seen);
		}
	}

	/**
	 * Writes the content to a cache file named after the id. Then it fills an info with a fixed
	 * author, file type 2, source and abstract, aimed at the stub's upload endpoint on the port
	 * the stub chose.
	 */
	private static UploadFileInfo upload(String id, String title, byte[] content) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), id + ".txt");
		Files.write(file.toPath(), content);
		UploadFileInfo info = new UploadFileInfo();
		info.setUpid(id);
		info.setTitle(title);
		info.setAutor("张三");
		info.setLocalPath(file.getAbsolutePath());
		info.setFileType(2);
		info.setBooksource("自有资料");
		info.setAbstracts("第一章的摘要");
		info.setUploadUrl("http://127.0.0.1:" + stub.port() + "/upload");
		return info;
	}

	/** The uploads the stub server stored, by title. */
	private static JsonObject stored(String title) throws Exception {
		// The list endpoint returns a JSON object whose Data array holds every stored upload. The
		// first one with a matching title is returned, or null if none matches.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.port() + "/upload/list").openConnection();
		JsonArray list = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("Data");
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void uploadSendsItsFileAndFieldsToTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] content = "PDF 毕业论文正文".getBytes(StandardCharsets.UTF_8);
		Events events = new Events();
		new UploadManager(app).addTask(upload("报告1", "毕业论文", content), events);
		// The row is already in the upload table when addTask returns, before the upload has
		// finished.
		assertNotNull(UploadManager.getUploadFileInfo(app, "报告1"));
		events.await("start:报告1", "progress:报告1", "completed:报告1");

		JsonObject upload = stored("毕业论文");
		// The server stores file type 2 as restype, and the author, source and abstract under its
		// own field names. The file arrives as a name plus Base64 content, decoded here back to
		// the UTF-8 text.
		assertEquals("2", upload.get("restype").getAsString());
		assertEquals("张三", upload.get("author").getAsString());
		assertEquals("自有资料", upload.get("source").getAsString());
		assertEquals("第一章的摘要", upload.get("description").getAsString());
		JsonObject file = upload.getAsJsonObject("files");
		assertEquals("报告1.txt", file.get("FileName").getAsString());
		assertEquals("PDF 毕业论文正文", new String(Base64.getDecoder().decode(file.get("Content").getAsString()),
				StandardCharsets.UTF_8));
		// A finished upload leaves the queue and the upload table.
		assertEquals(0, UploadManager.getTotalTaskCount());
		assertNull(UploadManager.getUploadFileInfo(app, "报告1"));
	}

	@Test
	public void cancelledUploadsStop() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Events events = new Events();
		UploadManager manager = new UploadManager(app);
		// Task a carries 2 << 20 = 2,097,152 zero bytes, far more than the others, so that it has
		// not finished when it is cancelled below.
		manager.addTask(upload("a", "第1份", new byte[2 << 20]), events);
		manager.addTask(upload("b", "第2份", "b".getBytes()), events);
		manager.addTask(upload("c", "第3份", "c".getBytes()), events);
		// Three run at once; the fourth waits.
		manager.addTask(upload("d", "第4份", "d".getBytes()), events);
		// pending for d has already been recorded when addTask returns. The queue count covers
		// only the waiting task, not the three running ones.
		assertTrue(events.seen.contains("pending:d"));
		assertEquals(1, UploadManager.getQueueTaskCount());

		// d is cancelled while still queued and a while it is running; both must report cancel.
		UploadManager.cancelTask("d");
		UploadManager.cancelTask("a");
		events.await("cancel:a", "cancel:d", "completed:b", "completed:c");
		// The extra sleep and idle give a late start for d, or a late completion or error for a,
		// time to be recorded before the negative checks.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(events.seen.contains("start:d"));
		assertFalse(events.seen.contains("completed:a") || events.seen.contains("error:a"));
		assertNotNull(stored("第2份"));
		assertNotNull(stored("第3份"));
		assertNull(stored("第4份"));
		assertEquals(0, UploadManager.getTotalTaskCount());
		// A cancelled upload keeps its row, so it can be queued again.
		assertEquals("第1份", UploadManager.getUploadFileInfo(app, "a").getTitle());
		assertEquals("张三", UploadManager.getUploadFileInfo(app, "a").getAutor());
		assertEquals("第4份", UploadManager.getUploadFileInfo(app, "d").getTitle());
	}

	@Test
	public void uploadWithoutAFileIsReportedAsAnError() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UploadFileInfo info = upload("e", "无文件", new byte[0]);
		// With no local path, the task is expected to end in an error, with nothing stored on the
		// server.
		info.setLocalPath(null);
		Events events = new Events();
		new UploadManager(app).addTask(info, events);
		events.await("error:e");
		assertNull(stored("无文件"));
		assertEquals(0, UploadManager.getTotalTaskCount());
		// Unlike a cancelled task, a failed one leaves no row behind.
		assertNull(UploadManager.getUploadFileInfo(app, "e"));
	}
}
