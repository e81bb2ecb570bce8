package msf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import config.CourseFactory;
import config.CourseSamples;
import config.FSFile;
import config.ResourceFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 4: the local resource server hands out plain files and entries of .msf packages, in process and over HTTP. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MSFServerTest {

	/**
	 * Twenty ASCII bytes, one per character, so byte offsets map straight to characters: bytes 5
	 * to 9 read as 56789.
	 */
	private static final byte[] MP4 = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);

	private File msf;

	@Before
	public void startServer() throws Exception {
		CourseSamples.freshStorage();
		msf = CourseSamples.writeMsfV1(new File(CourseSamples.storage(), "courses/P1.msf"), new String[] { "Course.xml", "v/1.mp4" },
				new byte[][] { CourseSamples.courseXml("P1", "程序设计").getBytes(StandardCharsets.UTF_8), MP4 });
		ResourceFactory.runMsfServer();
		// The lambda gives true only once the address matches the pattern, and null before that.
		CourseSamples.await(() -> ResourceFactory.getLocalHost().matches("http://127\\.0\\.0\\.1:[1-9]\\d*") ? true : null);
	}

	@After
	public void stop() {
		CourseFactory.destory();
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns 0 or -1, then closes it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static HttpURLConnection get(String url, String range) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		if (range != null) {
			c.setRequestProperty("Range", range);
		}
		return c;
	}

	@Test
	public void loadFileAndHttpGiveTheSameBytesOfAnEntryInsideAPackage() throws Exception {
		String url = ResourceFactory.getHost(msf.getPath() + "/v/1.mp4");
		// The HTTP address of an entry is the server's address followed by the package path and
		// the entry's name inside it.
		assertEquals(ResourceFactory.getLocalHost() + msf.getPath() + "/v/1.mp4", url);
		assertArrayEquals(MP4, read(ResourceFactory.loadFile(url)));
		assertArrayEquals(MP4, read(ResourceFactory.loadFile(msf.getPath() + "/v/1.mp4")));

		HttpURLConnection c = get(url, null);
		assertEquals(200, c.getResponseCode());
		assertArrayEquals(MP4, read(c.getInputStream()));

		FSFile entry = ResourceFactory.getFSFile(url);
		assertEquals(20, entry.length);
		// The entry is stored last in the package, so its 20 bytes of data start 20 bytes before
		// the package's end.
		assertEquals(msf.length() - 20, entry.index);
	}

	@Test
	public void rangesPlainFilesAndMissingEntries() throws Exception {
		String url = ResourceFactory.getHost(msf.getPath() + "/v/1.mp4");
		HttpURLConnection c = get(url, "bytes=5-9");
		assertEquals(206, c.getResponseCode());
		assertEquals("bytes 5-9/20", c.getHeaderField("Content-Range"));
		assertEquals("56789", new String(read(c.getInputStream()), StandardCharsets.US_ASCII));
		// A 20-byte entry's last byte is 19, so a range starting at byte 20 cannot be satisfied.
		assertEquals(416, get(url, "bytes=20-").getResponseCode());

		File plain = CourseSamples.write(new File(CourseSamples.storage(), "courses/readme.txt"), "说明");
		assertEquals("说明", new String(read(ResourceFactory.loadFile(plain.getPath())), StandardCharsets.UTF_8));
		assertEquals("说明", new String(read(get(ResourceFactory.getHost(plain.getPath()), null).getInputStream()), StandardCharsets.UTF_8));

		// A missing entry and a missing package both give null in process, while the same missing
		// entry over HTTP gives 404.
		assertNull(ResourceFactory.loadFile(msf.getPath() + "/v/2.mp4"));
		assertNull(ResourceFactory.loadFile(msf.getPath() + "-gone/v/1.mp4"));
		assertEquals(404, get(ResourceFactory.getHost(msf.getPath() + "/v/2.mp4"), null).getResponseCode());
		assertTrue(ResourceFactory.isMSFResource(url));
	}
}
