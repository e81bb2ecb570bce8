package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the scholarship (library search) service at bookservice.example, answering from the
 * catalogue in data/scholarship/catalogue.json: book details (the JSON that the detail screen and
 * BookDetailUrlTask read), categories, category lists, keyword search and hot books, comments
 * (listed and posted) and document delivery. Covers and the first (trial) pages are plain files
 * under data/files/bookservice.example/. A book's detail needs its id with the key ("d") the
 * catalogue gives it. Posted comments and deliveries are kept since the start; GET
 * /stub/deliveries lists the deliveries. It also stands for the statistics server
 * (stats.example/tong.jsp, which keeps each event's query; GET /stub/events lists them) and for the
 * SDK's licence server (license.example/sdk/certificate), which refuses every key.
 */
final class ScholarshipStub {

	static final String HOST = "bookservice.example";
	static final String SERVICE = "/views/specific/mobilejson/";
	private static final String BASE = "http://" + HOST;
	private static final int PAGE_SIZE = 10;

	private ScholarshipStub() {
	}

	static void register(StubServer stub) {
		List<JsonObject> comments = new ArrayList<JsonObject>();
		List<JsonObject> deliveries = new ArrayList<JsonObject>();
		List<JsonObject> events = new ArrayList<JsonObject>();

		stub.route(HOST, SERVICE + "searchbookforiphone.jsp", (exchange, body) -> detail(stub, query(exchange)));
		stub.route(HOST, SERVICE + "bookcate.jsp", (exchange, body) -> categories(stub));
		stub.route(HOST, SERVICE + "hotbook.jsp", (exchange, body) -> hotBooks(stub));
		stub.route(HOST, SERVICE + "booklist.jsp", (exchange, body) -> bookList(stub, query(exchange)));
		stub.route(HOST, SERVICE + "searchbook.jsp", (exchange, body) -> search(stub, query(exchange)));
		stub.route(HOST, SERVICE + "bookreview.jsp", (exchange, body) -> reviews(stub, query(exchange), comments));
		stub.route(HOST, SERVICE + "addbookreview.jsp", (exchange, body) -> addReview(stub, query(exchange), comments));
		stub.route(HOST, SERVICE + "documenttransfer.jsp", (exchange, body) -> deliver(stub, query(exchange), deliveries));
		stub.route(HOST, "/stub/deliveries", (exchange, body) -> list(deliveries));
		stub.route("stats.example", "/tong.jsp", (exchange, body) -> event(exchange, body, events));
		stub.route("stats.example", "/stub/events", (exchange, body) -> list(events));
		stub.route("license.example", "/sdk/certificate", (exchange, body) -> refuseLicence());
	}

	/** The query's parameters, decoded as UTF-8. */
	private static Map<String, String> query(HttpExchange exchange) {
		return form(exchange.getRequestURI().getRawQuery());
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static JsonArray books(StubServer stub) throws IOException {
		return stub.data("scholarship/catalogue.json").getAsJsonObject().getAsJsonArray("books");
	}

	private static JsonObject book(StubServer stub, String dxid) throws IOException {
		for (JsonElement element : books(stub)) {
			if (element.getAsJsonObject().get("dxid").getAsString().equals(dxid)) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private static String text(JsonObject object, String name) {
		return object.get(name).getAsString();
	}

	private static String detailUrl(JsonObject book) {
		return BASE + SERVICE + "searchbookforiphone.jsp?json=mjson&showdown=1&dxNumber=" + text(book, "dxid")
				+ "&d=" + text(book, "d");
	}

	private static String coverUrl(JsonObject book) {
		return BASE + "/covers/" + text(book, "ssnum") + ".png";
	}

	/** The link to the book's trial pages; document delivery takes its part from fbf.bookname on. */
	private static String firstUrl(JsonObject book) {
		return BASE + "/firstpage/" + text(book, "ssnum") + "/1.html?pages=" + text(book, "pages")
				+ "&fbf.bookname=" + encode(text(book, "title")) + "&dxNumber=" + text(book, "dxid") + "&d=" + text(book, "d");
	}

	/** The protocol the reader's path request takes: 1 reads online, 2 downloads to the shelf. */
	private static String protocol(JsonObject book, int usestyle) {
		return BASE + SERVICE + "bookpath.jsp?ssid=" + text(book, "ssnum") + "&usestyle=" + usestyle;
	}

	/** A book as the lists (search, category) give it. */
	private static JsonObject listItem(JsonObject book) {
		JsonObject item = new JsonObject();
		item.add("title", book.get("title"));
		item.add("author", book.get("author"));
		item.add("year", book.get("year"));
		item.add("isbn", book.get("isbn"));
		item.add("pages", book.get("pages"));
		item.add("introduce", book.get("introduce"));
		item.add("ssnum", book.get("ssnum"));
		item.add("dxid", book.get("dxid"));
		item.addProperty("coverurl", coverUrl(book));
		item.addProperty("interfdetailurl", detailUrl(book));
		item.addProperty("firsturl", firstUrl(book));
		item.addProperty("hasfirst", true);
		return item;
	}

	/** ?dxNumber&d -> the book's links and its description. */
	private static String detail(StubServer stub, Map<String, String> query) throws IOException {
		JsonObject book = book(stub, query.getOrDefault("dxNumber", ""));
		JsonObject answer = new JsonObject();
		if (book == null || !text(book, "d").equals(query.get("d"))) {
			answer.addProperty("flag", 0);
			answer.addProperty("error", "没有找到该图书");
			return answer.toString();
		}
		answer.addProperty("flag", 1);
		answer.addProperty("readurl", "bookread://" + protocol(book, 1));
		answer.addProperty("downurl", "bookdownload://" + protocol(book, 2));
		answer.addProperty("epuburl", "epubdownload://" + protocol(book, 2));
		answer.addProperty("firsturl", firstUrl(book));
		answer.addProperty("commenturl", BASE + SERVICE + "bookreview.jsp?dxid=" + text(book, "dxid"));
		JsonObject info = listItem(book);
		info.add("publisher", book.get("publisher"));
		JsonArray bookinfo = new JsonArray();
		bookinfo.add(info);
		answer.add("bookinfo", bookinfo);
		return answer.toString();
	}

	private static String categories(StubServer stub) throws IOException {
		JsonObject answer = new JsonObject();
		answer.add("cate", stub.data("scholarship/catalogue.json").getAsJsonObject().get("categories"));
		return answer.toString();
	}

	private static String hotBooks(StubServer stub) throws IOException {
		JsonArray msg = new JsonArray();
		for (JsonElement element : books(stub)) {
			JsonObject book = element.getAsJsonObject();
			if (book.get("hot").getAsBoolean()) {
				JsonObject item = new JsonObject();
				item.addProperty("interfdetailurl", detailUrl(book));
				item.addProperty("coverurl", coverUrl(book));
				item.add("title", book.get("title"));
				item.add("author", book.get("author"));
				item.add("dxid", book.get("dxid"));
				item.add("isbn", book.get("isbn"));
				item.add("ssnum", book.get("ssnum"));
				msg.add(item);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 1);
		answer.add("msg", msg);
		return answer.toString();
	}

	/** The page (from 1, ten books each) of the matching books, with their total as hitcount. */
	private static String page(List<JsonObject> hits, Map<String, String> query) {
		int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
		JsonArray results = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
			results.add(listItem(hits.get(i)));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("hitcount", hits.size());
		answer.add("results", results);
		return answer.toString();
	}

	/** ?cid&page -> the category's books. */
	private static String bookList(StubServer stub, Map<String, String> query) throws IOException {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonElement element : books(stub)) {
			if (text(element.getAsJsonObject(), "cid").equals(query.get("cid"))) {
				hits.add(element.getAsJsonObject());
			}
		}
		return page(hits, query);
	}

	/** ?sw&page -> the books whose title, author or summary contain the keyword. */
	private static String search(StubServer stub, Map<String, String> query) throws IOException {
		String keyword = query.getOrDefault("sw", "").trim().toLowerCase(Locale.ROOT);
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonElement element : books(stub)) {
			JsonObject book = element.getAsJsonObject();
			String text = (text(book, "title") + " " + text(book, "author") + " " + text(book, "introduce")).toLowerCase(Locale.ROOT);
			if (!keyword.isEmpty() && text.contains(keyword)) {
				hits.add(book);
			}
		}
		return page(hits, query);
	}

	/** ?dxid -> the book's comments, newest first: those posted since the start, then the catalogue's. */
	private static String reviews(StubServer stub, Map<String, String> query, List<JsonObject> posted) throws IOException {
		String dxid = query.getOrDefault("dxid", "");
		JsonArray result = new JsonArray();
		synchronized (posted) {
			for (int i = posted.size() - 1; i >= 0; i--) {
				if (text(posted.get(i), "dxid").equals(dxid)) {
					result.add(posted.get(i));
				}
			}
		}
		int id = 1;
		for (JsonElement element : stub.data("scholarship/catalogue.json").getAsJsonObject().getAsJsonArray("comments")) {
			JsonObject comment = element.getAsJsonObject();
			if (text(comment, "dxid").equals(dxid)) {
				comment.addProperty("id", id++);
				comment.add("title", book(stub, dxid).get("title"));
				result.add(comment);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("hitcount", result.size());
		answer.add("result", result);
		return answer.toString();
	}

	/** ?dxid&title&detail&username -> {result 1} when the comment (1-512 characters) on a known book is kept. */
	private static String addReview(StubServer stub, Map<String, String> query, List<JsonObject> posted) throws IOException {
		JsonObject book = book(stub, query.getOrDefault("dxid", ""));
		String detail = query.getOrDefault("detail", "").trim();
		JsonObject answer = new JsonObject();
		if (book == null) {
			answer.addProperty("result", 0);
			answer.addProperty("msg", "没有找到该图书");
		} else if (detail.isEmpty() || detail.length() > 512) {
			answer.addProperty("result", 0);
			answer.addProperty("msg", "评论内容应为1到512个字");
		} else {
			JsonObject comment = new JsonObject();
			synchronized (posted) {
				comment.addProperty("id", 1000 + posted.size());
				comment.add("dxid", book.get("dxid"));
				comment.add("title", book.get("title"));
				comment.addProperty("detail", detail);
				comment.addProperty("userid", 0);
				comment.addProperty("username", query.getOrDefault("username", ""));
				comment.addProperty("inserttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				posted.add(comment);
			}
			answer.addProperty("result", 1);
			answer.addProperty("msg", "评论成功");
		}
		return answer.toString();
	}

	/**
	 * ?fbf.bookname&dxNumber&d&frompage&endpage&email -> {state 0} when the pages of the book go to
	 * the address, {state 1, msg} when the request is refused.
	 */
	private static String deliver(StubServer stub, Map<String, String> query, List<JsonObject> deliveries) throws IOException {
		JsonObject book = book(stub, query.getOrDefault("dxNumber", ""));
		JsonObject answer = new JsonObject();
		String email = query.getOrDefault("email", "");
		int from;
		int to;
		try {
			from = Integer.parseInt(query.getOrDefault("frompage", ""));
			to = Integer.parseInt(query.getOrDefault("endpage", ""));
		} catch (NumberFormatException e) {
			from = 0;
			to = 0;
		}
		if (book == null || !text(book, "d").equals(query.get("d"))) {
			answer.addProperty("state", 1);
			answer.addProperty("msg", "没有找到该图书");
		} else if (from < 1 || to < from || to > Integer.parseInt(text(book, "pages"))) {
			answer.addProperty("state", 1);
			answer.addProperty("msg", "页码超出范围");
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			answer.addProperty("state", 1);
			answer.addProperty("msg", "邮箱地址不正确");
		} else {
			JsonObject delivery = new JsonObject();
			delivery.add("dxNumber", book.get("dxid"));
			delivery.addProperty("bookname", query.getOrDefault("fbf.bookname", ""));
			delivery.addProperty("frompage", from);
			delivery.addProperty("endpage", to);
			delivery.addProperty("email", email);
			synchronized (deliveries) {
				deliveries.add(delivery);
			}
			answer.addProperty("state", 0);
			answer.addProperty("msg", "《" + text(book, "title") + "》第" + from + "-" + to + "页已发送到 " + email);
		}
		return answer.toString();
	}

	private static String list(List<JsonObject> kept) {
		JsonArray list = new JsonArray();
		synchronized (kept) {
			for (JsonObject object : kept) {
				list.add(object.deepCopy());
			}
		}
		return list.toString();
	}

	/** A statistics event: its query parameters, with a POST's form fields. */
	private static String event(HttpExchange exchange, String body, List<JsonObject> events) {
		JsonObject event = new JsonObject();
		Map<String, String> fields = query(exchange);
		if ("POST".equals(exchange.getRequestMethod())) {
			fields.putAll(form(body));
		}
		for (Map.Entry<String, String> field : fields.entrySet()) {
			event.addProperty(field.getKey(), field.getValue());
		}
		synchronized (events) {
			events.add(event);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 1);
		return answer.toString();
	}

	/** The licence server stand-in: no key is accepted. */
	private static String refuseLicence() {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", 0);
		answer.addProperty("msg", "授权码无效");
		return answer.toString();
	}
}
