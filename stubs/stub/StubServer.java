package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the servers the app talks to: the school's UFS service (ufs.service.example) and the book
 * service. It runs on a loopback port and the app reaches it through the standard HTTP proxy
 * setting (http.proxyHost / http.proxyPort), so requests arrive with absolute targets and are
 * dispatched by host and path. It works from the plain data files under stubs/data.
 */
public class StubServer {

	/** Handles one request; returns the body to send as JSON. */
	interface Route {
		String handle(HttpExchange exchange, String body) throws IOException;
	}

	/** Host of AppBuildConfig.URL_UFS. */
	static final String UFS = "ufs.service.example";

	private final HttpServer server;
	private final File dataDir;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** Session key -> login id of the students signed in since the start. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** "login id/course id" -> Nid -> the study record summed over the uploads. */
	private final Map<String, Map<String, JsonObject>> records = new HashMap<String, Map<String, JsonObject>>();
	/** "topic id" -> the replies posted since the start. */
	private final Map<String, JsonArray> replies = new HashMap<String, JsonArray>();
	/** "login id/course id" -> the student's evaluation of the course. */
	private final Map<String, JsonObject> estimates = new HashMap<String, JsonObject>();

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::dispatch);
		route(UFS, "/Student/GetStudentInfo", this::studentInfo);
		route(UFS, "/Device/Activate", (exchange, body) -> deviceActivate());
		route(UFS, "/Maintain/GetState", this::maintainState);
		route(UFS, "/App/GetLatestVersion", this::latestVersion);
		route(UFS, "/Event/GetQyffId", this::qyffId);
		route(UFS, "/StudyRecord/UploadRecords", this::uploadRecords);
		route(UFS, "/StudyRecord/GetRecords", this::studyRecords);
		route(UFS, "/BBS/GetTopics", this::topics);
		route(UFS, "/BBS/GetTopicDetail", this::topicDetail);
		route(UFS, "/BBS/Reply", this::reply);
		route(UFS, "/Estimate/Get", this::estimate);
		route(UFS, "/Estimate/Submit", this::submitEstimate);
		route(UFS, "/Material/GetCourseMaterials", this::materials);
		UploadStub.register(this);
		HomeworkStub.register(this);
		HomeworkStub2.register(this);
		BookStub.register(this);
		ScholarshipStub.register(this);
	}

	/** Starts a server on a free loopback port and points this JVM's HTTP proxy setting at it. */
	public static StubServer start() throws IOException {
		StubServer stub = new StubServer(new File(System.getProperty("stub.data", "stubs/data")));
		stub.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		System.setProperty("http.nonProxyHosts", "");
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void route(String host, String path, Route route) {
		routes.put(host + path, route);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		if (host != null && host.contains(":")) {
			host = host.substring(0, host.indexOf(':'));
		}
		Route route = routes.get(host + uri.getPath());
		File file = new File(new File(dataDir, "files"), host + uri.getPath());
		try {
			if (route == null && file.isFile() && !uri.getPath().contains("..")) {
				sendFile(exchange, file);
			} else if (route == null) {
				send(exchange, 404, "{\"ErrorCode\":\"404\",\"ErrorMessage\":\"Not Found\"}");
			} else {
				byte[] body = exchange.getRequestBody().readAllBytes();
				exchange.setAttribute("body", body);
				send(exchange, 200, route.handle(exchange, new String(body, StandardCharsets.UTF_8)));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "{\"ErrorCode\":\"500\",\"ErrorMessage\":\"" + e + "\"}");
		}
	}

	static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The file, or the byte range that a "Range: bytes=from-[to]" header asks for. */
	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		long length = file.length();
		long from = 0;
		long to = length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		int code = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", -1);
			from = Long.parseLong(bounds[0]);
			if (bounds.length > 1 && bounds[1].length() > 0) {
				to = Math.min(Long.parseLong(bounds[1]), length - 1);
			}
			if (from >= length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(code, to - from + 1);
		try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = exchange.getResponseBody()) {
			in.skip(from);
			byte[] buffer = new byte[8192];
			long left = to - from + 1;
			int n;
			while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
				out.write(buffer, 0, n);
				left -= n;
			}
		}
	}

	JsonElement data(String name) throws IOException {
		return JsonParser.parseReader(new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()),
				StandardCharsets.UTF_8));
	}

	static String error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("ErrorCode", "1");
		answer.addProperty("ErrorMessage", message);
		answer.add("Data", null);
		return answer.toString();
	}

	static String ok(JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("ErrorCode", "0");
		answer.addProperty("ErrorMessage", "");
		answer.add("Data", data);
		return answer.toString();
	}

	/** {CollegeUrl, LoginId, Password} -> the student of users.json, with a new session key. */
	private String studentInfo(HttpExchange exchange, String body) throws IOException {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String loginId = request.get("LoginId").getAsString();
		for (JsonElement element : (JsonArray) data("users.json")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("LoginId").getAsString().equals(loginId)
					&& user.get("Password").getAsString().equals(request.get("Password").getAsString())
					&& user.get("CollegeUrl").getAsString().equals(request.get("CollegeUrl").getAsString())) {
				JsonObject student = user.deepCopy();
				student.remove("Password");
				String sessionKey = UUID.randomUUID().toString();
				synchronized (sessions) {
					sessions.put(sessionKey, loginId);
				}
				student.addProperty("SessionKey", sessionKey);
				student.addProperty("CollegeSessionKey", sessionKey);
				return ok(student);
			}
		}
		return error("用户名或密码错误");
	}

	/** The activation server stand-in: it never accepts a code or a device. */
	private static String deviceActivate() {
		JsonObject answer = new JsonObject();
		answer.addProperty("Data", "false");
		answer.addProperty("ErrorMessage", "激活码无效");
		return answer.toString();
	}

	/** The login id of the request's SessionKey; throws when nobody signed in with it. */
	String student(JsonObject request) {
		synchronized (sessions) {
			String loginId = sessions.get(request.get("SessionKey").getAsString());
			if (loginId == null) {
				throw new IllegalStateException("not signed in");
			}
			return loginId;
		}
	}

	/** {CollegeUrl} -> the school's maintenance notice from maintain.json, if it has one. */
	private String maintainState(HttpExchange exchange, String body) throws IOException {
		String collegeUrl = JsonParser.parseString(body).getAsJsonObject().get("CollegeUrl").getAsString();
		JsonElement notice = data("maintain.json").getAsJsonObject().get(collegeUrl);
		JsonObject state = new JsonObject();
		state.addProperty("Maintaining", notice != null);
		state.addProperty("Notice", notice == null ? "" : notice.getAsString());
		return ok(state);
	}

	/** ?PackageName= -> the newest release of that package in versions.json. */
	private String latestVersion(HttpExchange exchange, String body) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String packageName = query == null ? "" : query.replaceFirst("^.*PackageName=([^&]*).*$", "$1");
		JsonElement version = data("versions.json").getAsJsonObject().get(packageName);
		return version == null ? error("未知的应用") : ok(version);
	}

	/** {SessionKey, UserId} -> the student's numeric id. */
	private String qyffId(HttpExchange exchange, String body) throws IOException {
		String loginId = student(JsonParser.parseString(body).getAsJsonObject());
		for (JsonElement element : (JsonArray) data("users.json")) {
			if (element.getAsJsonObject().get("LoginId").getAsString().equals(loginId)) {
				return ok(element.getAsJsonObject().get("Id"));
			}
		}
		return error("用户不存在");
	}

	/** {SessionKey, UserId, CourseId, Records:[{Nid, Title, CourseType, StartTime, StudyTime}]} */
	private String uploadRecords(HttpExchange exchange, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String key = student(request) + "/" + request.get("CourseId").getAsString();
		synchronized (records) {
			Map<String, JsonObject> course = records.computeIfAbsent(key, k -> new HashMap<String, JsonObject>());
			for (JsonElement element : request.getAsJsonArray("Records")) {
				JsonObject record = element.getAsJsonObject();
				JsonObject sum = course.get(record.get("Nid").getAsString());
				if (sum == null) {
					sum = new JsonObject();
					sum.add("Nid", record.get("Nid"));
					sum.add("Title", record.get("Title"));
					sum.add("CourseType", record.get("CourseType"));
					sum.addProperty("Times", 0);
					sum.addProperty("StudyTime", 0L);
					course.put(record.get("Nid").getAsString(), sum);
				}
				sum.addProperty("Times", sum.get("Times").getAsInt() + 1);
				sum.addProperty("StudyTime", sum.get("StudyTime").getAsLong() + record.get("StudyTime").getAsLong());
			}
		}
		return ok(new com.google.gson.JsonPrimitive(true));
	}

	/** {SessionKey, UserId, CourseId} -> [{Nid, Title, CourseType, Times, StudyTime}] as uploaded. */
	private String studyRecords(HttpExchange exchange, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String key = student(request) + "/" + request.get("CourseId").getAsString();
		JsonArray list = new JsonArray();
		synchronized (records) {
			Map<String, JsonObject> course = records.get(key);
			if (course != null) {
				for (JsonObject sum : course.values()) {
					list.add(sum.deepCopy());
				}
			}
		}
		return ok(list);
	}

	/** The course's board in bbs.json; throws for a course that has none. */
	private JsonObject board(String courseId) throws IOException {
		JsonElement board = data("bbs.json").getAsJsonObject().get(courseId);
		if (board == null) {
			throw new IllegalArgumentException("no board for course " + courseId);
		}
		return board.getAsJsonObject();
	}

	private JsonArray repliesOf(JsonObject topic) {
		JsonArray all = topic.has("Replies") ? topic.getAsJsonArray("Replies").deepCopy() : new JsonArray();
		synchronized (replies) {
			JsonArray posted = replies.get(topic.get("Id").getAsString());
			if (posted != null) {
				all.addAll(posted);
			}
		}
		return all;
	}

	private JsonObject topic(String categoryId, String topicId) throws IOException {
		for (Map.Entry<String, JsonElement> board : data("bbs.json").getAsJsonObject().entrySet()) {
			JsonObject category = board.getValue().getAsJsonObject().getAsJsonObject("Category");
			if (category.get("Id").getAsString().equals(categoryId)) {
				for (JsonElement topic : board.getValue().getAsJsonObject().getAsJsonArray("Topics")) {
					if (topic.getAsJsonObject().get("Id").getAsString().equals(topicId)) {
						return topic.getAsJsonObject();
					}
				}
			}
		}
		throw new IllegalArgumentException("no topic " + topicId);
	}

	/** {SessionKey, CourseId} -> {Category, Topics:[{Id, Title, Author, CreatedTime, ReplyCount}]} */
	private String topics(HttpExchange exchange, String body) throws IOException {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		student(request);
		JsonObject board = board(request.get("CourseId").getAsString());
		JsonArray topics = new JsonArray();
		for (JsonElement element : board.getAsJsonArray("Topics")) {
			JsonObject topic = element.getAsJsonObject().deepCopy();
			topic.addProperty("ReplyCount", repliesOf(topic).size());
			topic.remove("Content");
			topic.remove("Replies");
			topics.add(topic);
		}
		JsonObject data = new JsonObject();
		data.add("Category", board.get("Category"));
		data.add("Topics", topics);
		return ok(data);
	}

	/** {SessionKey, CategoryId, TopicId} -> {Content, Replies:[{Author, CreatedTime, Content}]} */
	private String topicDetail(HttpExchange exchange, String body) throws IOException {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		student(request);
		JsonObject topic = topic(request.get("CategoryId").getAsString(), request.get("TopicId").getAsString());
		JsonObject data = new JsonObject();
		data.add("Content", topic.get("Content"));
		data.add("Replies", repliesOf(topic));
		return ok(data);
	}

	/** {SessionKey, CategoryId, TopicId, Content}: the reply is kept under the student's name. */
	private String reply(HttpExchange exchange, String body) throws IOException {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String loginId = student(request);
		String content = request.get("Content").getAsString().trim();
		if (content.isEmpty()) {
			return error("回复内容不能为空");
		}
		JsonObject topic = topic(request.get("CategoryId").getAsString(), request.get("TopicId").getAsString());
		JsonObject reply = new JsonObject();
		reply.addProperty("Author", name(loginId));
		reply.addProperty("CreatedTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		reply.addProperty("Content", content);
		synchronized (replies) {
			replies.computeIfAbsent(topic.get("Id").getAsString(), k -> new JsonArray()).add(reply);
		}
		return ok(reply);
	}

	private String name(String loginId) throws IOException {
		for (JsonElement element : (JsonArray) data("users.json")) {
			if (element.getAsJsonObject().get("LoginId").getAsString().equals(loginId)) {
				return element.getAsJsonObject().get("Name").getAsString();
			}
		}
		return loginId;
	}

	/** {SessionKey, CourseId} -> {Score, Comment}; Score 0 when the student has not rated it. */
	private String estimate(HttpExchange exchange, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String key = student(request) + "/" + request.get("CourseId").getAsString();
		synchronized (estimates) {
			JsonObject estimate = estimates.get(key);
			if (estimate == null) {
				estimate = new JsonObject();
				estimate.addProperty("Score", 0);
				estimate.addProperty("Comment", "");
			}
			return ok(estimate);
		}
	}

	/** {SessionKey, CourseId, Score 1-5, Comment}: replaces the student's evaluation. */
	private String submitEstimate(HttpExchange exchange, String body) {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		String key = student(request) + "/" + request.get("CourseId").getAsString();
		int score = request.get("Score").getAsInt();
		if (score < 1 || score > 5) {
			return error("评分应在1到5分之间");
		}
		JsonObject estimate = new JsonObject();
		estimate.addProperty("Score", score);
		estimate.add("Comment", request.get("Comment"));
		synchronized (estimates) {
			estimates.put(key, estimate);
		}
		return ok(estimate);
	}

	/** {SessionKey, CourseId} -> [{Id, Title, Url, Size}] from materials.json, Size from the file. */
	private String materials(HttpExchange exchange, String body) throws IOException {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		student(request);
		JsonElement list = data("materials.json").getAsJsonObject().get(request.get("CourseId").getAsString());
		JsonArray materials = new JsonArray();
		if (list != null) {
			for (JsonElement element : list.getAsJsonArray()) {
				JsonObject material = element.getAsJsonObject().deepCopy();
				URI url = URI.create(material.get("Url").getAsString());
				material.addProperty("Size", new File(new File(dataDir, "files"), url.getHost() + url.getPath()).length());
				materials.add(material);
			}
		}
		return ok(materials);
	}

	public static void main(String[] args) throws Exception {
		StubServer stub = start();
		System.out.println("stub server on 127.0.0.1:" + stub.port());
	}
}
