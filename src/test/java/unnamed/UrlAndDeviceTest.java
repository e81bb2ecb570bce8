/*
 * Checks UrlBuilder's note, bookmark and share URLs against exact strings, and DeviceInfo's
 * name/value lists in the Robolectric environment. By default each URL is a base path, a php
 * script and query parameters in a fixed order. setIsGyCloud(true) switches the URLs checked
 * afterwards to another host and other parameter names. DeviceInfo's lists are compared by their
 * names in order, with spot checks of two values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud note/bookmark/share URLs and the device facts. */
@RunWith(RobolectricTestRunner.class)
public class UrlAndDeviceTest {

	@Test
	public void urlBuilderBuildsEachUrl() {
		UrlBuilder b = new UrlBuilder();
		String s = "http://cloud.example/cloud_service/";
		// The common query of user, ssid and file_md5. The variants below append one more
		// parameter, such as note_type=1 or up_type=1.
		String q = "?user_name=u1&ssid=123&file_md5=abc";
		assertEquals(s + "query.php" + q, b.getQueryNoteUrl("u1", "123", "abc"));
		assertEquals(s + "query.php" + q + "&note_type=1", b.getQueryNoteUrlex("u1", "123", "abc"));
		assertEquals(s + "upload.php" + q, b.getUploadNoteUrl("u1", "123", "abc"));
		assertEquals(s + "upload.php" + q + "&note_type=1", b.getUploadNoteUrlex("u1", "123", "abc"));
		assertEquals(s + "query.php" + q + "&up_type=1", b.getQueryBookMarkUrl("u1", "123", "abc"));
		assertEquals(s + "upload.php" + q + "&up_type=1", b.getUploadBookMarkUrl("u1", "123", "abc"));
		// Share queries put ssid first: query_type=1 comes without a user, and query_type=2 comes
		// with user_name.
		assertEquals(s + "query.php?ssid=123&query_type=1", b.getQuerySharedUrl("123"));
		assertEquals(s + "query.php?ssid=123&user_name=u1&query_type=2", b.getQueryUserSharedUrl("u1", "123"));
		assertEquals(s + "update.php?user_name=u1&ssid=123&dl_share=1", b.getUpdateSharedUrl("u1", "123", 1));
		// The int argument becomes local_revison=7, after the common query and before any
		// note_type or up_type.
		assertEquals(s + "download.php" + q + "&local_revison=7", b.getDownloadUrl("u1", "123", "abc", 7));
		assertEquals(s + "download.php" + q + "&local_revison=7&note_type=1", b.getDownloadUrlex("u1", "123", "abc", 7));
		assertEquals(s + "download.php" + q + "&local_revison=7&up_type=1", b.getDownloadBookMarkUrl("u1", "123", "abc", 7));
		assertEquals(s + "download.php?user_name=u1&ssid=123&share=1", b.getDownloadSharedNoteUrl("u1", "123"));
		assertEquals(s + "download.php?user_name=u1&ssid=123&share=1&note_type=1", b.getDownloadSharedNoteUrlex("u1", "123"));

		// The switch is kept on the builder, so the calls below, with the same arguments as
		// before, now produce the userid, dxid and version or share parameters.
		b.setIsGyCloud(true);
		assertEquals("http://library.example/apk/downloadApk.jspx?userid=u1&dxid=123&file_md5=abc&version=7",
				b.getDownloadUrl("u1", "123", "abc", 7));
		assertEquals("http://library.example/apk/updateApk.jspx?userid=u1&dxid=123&share=0", b.getUpdateSharedUrl("u1", "123", 0));
	}

	/**
	 * Keeps only the names, in list order, so that they can be compared with a fixed list.
	 */
	private static List<String> names(List<NameValuePair> pairs) {
		List<String> names = new ArrayList<String>();
		for (NameValuePair pair : pairs) {
			names.add(pair.getName());
		}
		return names;
	}

	@Test
	public void deviceInfoListsItsPairs() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		List<String> network = names(DeviceInfo.getNetworkParams(context));
		// Only the first two network names are fixed; the list may hold more after them.
		assertEquals(Arrays.asList("NetworkOperatorName", "NetworkType"), network.subList(0, 2));
		assertEquals(Arrays.asList("osVersion", "sdk"), names(DeviceInfo.getOSParams(context)));
		// The sdk value is the API level this Robolectric run uses, 35.
		assertEquals("35", DeviceInfo.getOSParams(context).get(1).getValue());
		assertEquals(Arrays.asList("cpuAbi", "cpuAbi2", "model"), names(DeviceInfo.getHardwareParams(context)));
		List<NameValuePair> display = DeviceInfo.getDisplayParams(context);
		assertEquals(Arrays.asList("density", "densityDpi", "scaledDensity", "heightPixels", "widthPixels", "xdpi", "ydpi"),
				names(display));
		// Index 4 is widthPixels in the name order above; its value must match the display
		// metrics.
		assertEquals(String.valueOf(context.getResources().getDisplayMetrics().widthPixels), display.get(4).getValue());
	}
}
