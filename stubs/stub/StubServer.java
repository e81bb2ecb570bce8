package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
		try {
			if (route == null) {
				send(exchange, 404, "{\"ErrorCode\":\"404\",\"ErrorMessage\":\"Not Found\"}");
			} else {
				send(exchange, 200, route.handle(exchange, readBody(exchange.getRequestBody())));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "{\"ErrorCode\":\"500\",\"ErrorMessage\":\"" + e + "\"}");
		}
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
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

	public static void main(String[] args) throws Exception {
		StubServer stub = start();
		System.out.println("stub server on 127.0.0.1:" + stub.port());
	}
}
