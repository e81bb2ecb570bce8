package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the book service's upload endpoint (UploadTask). UploadTask posts with its own
 * DefaultHttpClient, which does not follow the proxy setting, so an upload URL names the stub
 * itself: http://127.0.0.1:&lt;port&gt;/upload. A multipart POST with a "files" part is stored with
 * its text fields (restype, title, author, source, description) and answered with the upload's
 * Id; one without a file fails with status 500. GET /upload/list returns the stored uploads, each
 * as {Id, the fields, files:{FileName, Content (base64)}}.
 */
final class UploadStub {

	static final String HOST = "127.0.0.1";

	static void register(StubServer stub) {
		List<JsonObject> stored = new ArrayList<JsonObject>();
		stub.route(HOST, "/upload", (exchange, body) -> {
			JsonObject upload = parse(exchange, body);
			synchronized (stored) {
				upload.addProperty("Id", stored.size() + 1);
				stored.add(upload);
			}
			return StubServer.ok(new JsonPrimitive(upload.get("Id").getAsInt()));
		});
		stub.route(HOST, "/upload/list", (exchange, body) -> {
			JsonArray list = new JsonArray();
			synchronized (stored) {
				for (JsonObject upload : stored) {
					list.add(upload.deepCopy());
				}
			}
			return StubServer.ok(list);
		});
	}

	private static JsonObject parse(HttpExchange exchange, String body) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? null : param(type, "boundary");
		if (!"POST".equals(exchange.getRequestMethod()) || boundary == null) {
			throw new IllegalArgumentException("multipart/form-data POST expected");
		}
		// The request bytes, as StubServer keeps them in the "body" attribute; re-encoding the
		// decoded text gives them back only for a body that is valid UTF-8.
		Object raw = exchange.getAttribute("body");
		byte[] bytes = raw instanceof byte[] ? (byte[]) raw : body.getBytes(StandardCharsets.UTF_8);
		// ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back
		// into their exact bytes.
		String data = new String(bytes, StandardCharsets.ISO_8859_1);
		JsonObject upload = new JsonObject();
		for (String part : data.split(Pattern.quote("--" + boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				// the preamble and the closing "--"
				continue;
			}
			String head = part.substring(0, headEnd);
			// The content ends at the CRLF that precedes the next delimiter.
			byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String name = param(head, "name");
			String fileName = param(head, "filename");
			if (fileName != null) {
				JsonObject file = new JsonObject();
				file.addProperty("FileName", utf8(fileName));
				file.addProperty("Content", Base64.getEncoder().encodeToString(content));
				upload.add(name, file);
			} else {
				upload.addProperty(name, new String(content, StandardCharsets.UTF_8));
			}
		}
		if (!upload.has("files")) {
			throw new IllegalArgumentException("no file in the upload");
		}
		return upload;
	}

	/** A header parameter such as name="title" or boundary=xyz, or null. */
	private static String param(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
		if (!m.find()) {
			return null;
		}
		return m.group(2) != null ? m.group(2) : m.group(1);
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
