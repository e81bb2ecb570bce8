package msf;

import config.Course;
import config.CourseManager;
import config.FSFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Local resource server: serves plain files by absolute path and the entries of .msf packages as
 * <abs path of x.msf>/<inner path>.
 */
public class MSFServer extends NanoHTTPD {

	private static final String MSF = ".msf";

	/**
	 * msf path -> course loaded from it
	 */
	public HashMap<String, Course> map = new HashMap<String, Course>();

	public MSFServer(int port) {
		super("127.0.0.1", port);
	}

	public String getHost() {
		int port = getListeningPort();
		return "http://" + getHostname() + ":" + (port > 0 ? port : myPort);
	}

	/**
	 * (Re)reads the package at path, e.g. after it was rewritten, and keeps it in the map.
	 */
	public synchronized Course initCourseToMap(String path) {
		Course course = CourseManager.load(path);
		if (course != null)
			map.put(path, course);
		else
			map.remove(path);
		return course;
	}

	/**
	 * A package not seen before is loaded and kept.
	 */
	public synchronized Course getCourseFromMap(String path) {
		Course course = map.get(path);
		if (course == null && path != null && new File(path).isFile()) {
			course = CourseManager.load(path);
			if (course != null)
				map.put(path, course);
		}
		return course;
	}

	public synchronized void removeCourseFromMap(String path) {
		map.remove(path);
	}

	/**
	 * The file a URI names: the package entry (path relative to the package, index = absolute
	 * position in it) or, for a plain file, one with path = uri, index 0 and the file's length.
	 * Null when there is none.
	 */
	public FSFile initFSFile(String uri) {
		int i = uri.indexOf(MSF + "/");
		if (i >= 0) {
			Course course = getCourseFromMap(uri.substring(0, i + MSF.length()));
			String inner = uri.substring(i + MSF.length() + 1);
			if (course == null || course.fileSystem == null)
				return null;
			FSFile file = course.fileSystem.findFileByPath(inner);
			// an entry not yet written into the package has index -1
			return file != null && file.index >= 0 ? file : null;
		}
		File f = new File(uri);
		if (!f.isFile())
			return null;
		FSFile file = new FSFile();
		file.path = uri;
		file.name = f.getName();
		file.offset = 0;
		file.index = 0;
		file.length = f.length();
		return file;
	}

	@Override
	public Response serve(IHTTPSession session) {
		return serve(session.getUri(), session.getMethod(), session.getHeaders(), session.getParms(), null);
	}

	/**
	 * Header getType: All returns the whole content in memory (in-process callers); otherwise
	 * the HTTP Range header is honoured for streaming.
	 */
	@Override
	public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files) {
		boolean all = headers != null && ("All".equals(headers.get("getType")) || "All".equals(headers.get("gettype")));
		FSFile file = uri == null ? null : initFSFile(uri);
		if (file == null)
			return notFound(all);

		int i = uri.indexOf(MSF + "/");
		String container = i >= 0 ? uri.substring(0, i + MSF.length()) : uri;
		String mime = getMimeTypeForFile(uri);
		long total = file.length;
		try {
			if (all) {
				byte[] data = new byte[(int) total];
				RandomAccessFile f = new RandomAccessFile(container, "r");
				try {
					f.seek(file.index);
					f.readFully(data);
				} finally {
					f.close();
				}
				return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(data), total);
			}

			long start = 0;
			long end = total - 1;
			String range = headers == null ? null : headers.get("range");
			if (range != null && range.startsWith("bytes=")) {
				// bytes=a-b, bytes=a- or bytes=-n
				String[] ab = range.substring(6).split(",")[0].trim().split("-", -1);
				try {
					if (ab[0].length() == 0) {
						start = Math.max(0, total - Long.parseLong(ab[1]));
					} else {
						start = Long.parseLong(ab[0]);
						if (ab.length > 1 && ab[1].length() > 0)
							end = Math.min(end, Long.parseLong(ab[1]));
					}
				} catch (NumberFormatException e) {
					range = null;
					start = 0;
					end = total - 1;
				}
				if (range != null && (start >= total || start > end)) {
					Response r = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
					r.addHeader("Content-Range", "bytes */" + total);
					return r;
				}
			} else {
				range = null;
			}

			long count = end - start + 1;
			Response r = newFixedLengthResponse(range != null ? Response.Status.PARTIAL_CONTENT : Response.Status.OK, mime, openRange(container, file.index + start, count), count);
			r.addHeader("Accept-Ranges", "bytes");
			if (range != null)
				r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + total);
			return r;
		} catch (IOException e) {
			e.printStackTrace();
			return notFound(all);
		}
	}

	/**
	 * In-process callers get null data for a missing file.
	 */
	private Response notFound(boolean all) {
		Response r = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
		if (all)
			r.setData(null);
		return r;
	}

	/**
	 * count bytes of path from position start; closing it closes the file.
	 */
	private static InputStream openRange(String path, long start, final long count) throws IOException {
		final RandomAccessFile f = new RandomAccessFile(path, "r");
		f.seek(start);
		return new InputStream() {
			long left = count;

			@Override
			public int read() throws IOException {
				if (left <= 0)
					return -1;
				int b = f.read();
				if (b >= 0)
					left--;
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (left <= 0)
					return -1;
				int n = f.read(b, off, (int) Math.min(len, left));
				if (n > 0)
					left -= n;
				return n;
			}

			@Override
			public void close() throws IOException {
				f.close();
			}
		};
	}
}
