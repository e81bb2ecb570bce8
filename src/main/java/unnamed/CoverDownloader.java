package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the book service's pages and covers over HTTP.
 */
public class CoverDownloader {

	/**
	 * The body of a GET, decoded with the charset the response names (UTF-8 when none); null when
	 * the request fails or the answer is not 200.
	 */
	public static String getString(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(12000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
