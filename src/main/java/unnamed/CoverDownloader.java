package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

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

	/** The pairs as a URL-encoded (UTF-8) query, "a=1&b=2". */
	public static String encodeParams(List<NameValuePair> params) {
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/** The text URL-encoded as UTF-8, for one value of a query. */
	public static String encodeParamter(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The parameters of the URL's query, decoded as UTF-8; the last of repeated names wins. Empty
	 * when the URL has no query.
	 */
	public static Map<String, String> parseUrl(String url) {
		Map<String, String> params = new HashMap<String, String>();
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) {
			return params;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException e) {
				// Not percent-encoded text: kept as it stands.
				params.put(name, value);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return params;
	}

	/** The named parameter of the parsed query; null when it is absent. */
	public static String getParam(Map<String, String> params, String key) {
		return params.get(key);
	}

	/** The named parameter of the URL's query; null when it is absent. */
	public static String getParam(String url, String key) {
		return getParam(parseUrl(url), key);
	}

	/**
	 * Saves the picture at the URL to the path; true when it was saved. It is written beside the
	 * path first, so a failed download leaves no half file under the path.
	 */
	public static boolean downloadCover(String url, String path) {
		File file = new File(path);
		File part = new File(path + ".part");
		HttpURLConnection conn = null;
		try {
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(12000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
