package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the book service's path server (bookservice.example/.../bookpath.jsp), which the
 * reader's path request asks about a book by its protocol ?ssid&amp;usestyle (GBK, as the reader
 * reads it). It answers {result 1, bookname, author, ssid, publisher, publishdate, pages, mediatype,
 * pdzurl} for a book of the scholarship catalogue that data/books/catalogue.json has a file for,
 * and {result 0, msg} otherwise. The files themselves are plain files under
 * data/files/bookservice.example/download/, served with Range.
 */
final class BookStub {

	private BookStub() {
	}

	static void register(StubServer stub) {
		stub.route(ScholarshipStub.HOST, ScholarshipStub.SERVICE + "bookpath.jsp", (exchange, body) -> path(stub, exchange));
	}

	private static String path(StubServer stub, HttpExchange exchange) throws IOException {
		String ssid = query(exchange).getOrDefault("ssid", "");
		JsonObject answer = new JsonObject();
		JsonObject book = find(stub.data("scholarship/catalogue.json"), "ssnum", ssid);
		JsonObject file = find(stub.data("books/catalogue.json"), "ssid", ssid);
		if (book == null) {
			answer.addProperty("result", 0);
			answer.addProperty("msg", "没有找到这本书");
		} else if (file == null) {
			answer.addProperty("result", 0);
			answer.addProperty("msg", "这本书没有电子版");
		} else {
			answer.addProperty("result", 1);
			answer.add("bookname", book.get("title"));
			answer.add("author", book.get("author"));
			answer.addProperty("ssid", ssid);
			answer.add("publisher", book.get("publisher"));
			answer.add("publishdate", book.get("year"));
			answer.addProperty("pages", book.get("pages").getAsInt());
			answer.add("mediatype", file.get("mediatype"));
			answer.add("pdzurl", file.get("url"));
		}
		return answer.toString();
	}

	private static JsonObject find(JsonElement catalogue, String key, String value) {
		for (JsonElement element : catalogue.getAsJsonObject().getAsJsonArray("books")) {
			if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The query's parameters, decoded as GBK. */
	private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
		Map<String, String> fields = new HashMap<String, String>();
		String text = exchange.getRequestURI().getRawQuery();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "GBK"), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
				}
			}
		}
		return fields;
	}
}
