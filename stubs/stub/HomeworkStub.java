package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for two schools' homework servers, answering from data/homework/: XNCJ's test server
 * (www.campus-south.example, form posts identified by the student's Id) and SCDX's homework
 * service (ufs.service.example/scdx, JSON posts identified by the session key). It keeps what
 * the students submit since the start, and the lists show it.
 */
final class HomeworkStub {

	static final String XNCJ = "www.campus-south.example";
	static final String SCDX_PATH = "/scdx/Course";
	private static final Pattern DATE = Pattern.compile("(\\d+)");

	private HomeworkStub() {
	}

	static void register(StubServer stub) {
		// "login id/homework id" -> the last score saved (XNCJ) or {Score, Times, Answers} (SCDX).
		Map<String, Double> xncjScores = new HashMap<String, Double>();
		Map<String, JsonObject> scdxResults = new HashMap<String, JsonObject>();

		stub.route(XNCJ, "/Test/GetTestList", (exchange, body) -> xncjList(stub, form(body), xncjScores));
		stub.route(XNCJ, "/Test/GetTestPaper", (exchange, body) -> xncjPaper(stub, form(body)));
		stub.route(XNCJ, "/Test/SaveTestStatus", (exchange, body) -> xncjSave(stub, form(body), xncjScores));
		stub.route(StubServer.UFS, SCDX_PATH + "/GetCourseHomeworkList",
				(exchange, body) -> scdxList(stub, JsonParser.parseString(body).getAsJsonObject(), scdxResults));
		stub.route(StubServer.UFS, SCDX_PATH + "/GetCourseHomeworkDetail",
				(exchange, body) -> scdxDetail(stub, JsonParser.parseString(body).getAsJsonObject()));
		stub.route(StubServer.UFS, SCDX_PATH + "/SubmitCourseHomework",
				(exchange, body) -> scdxSubmit(stub, JsonParser.parseString(body).getAsJsonObject(), scdxResults));
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** The login id of the users.json student with this Id; throws for an unknown one. */
	private static String xncjStudent(StubServer stub, Map<String, String> request) throws IOException {
		for (JsonElement element : (JsonArray) stub.data("users.json")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("Id").getAsString().equals(request.get("UserId"))) {
				return user.get("LoginId").getAsString();
			}
		}
		throw new IllegalStateException("unknown student " + request.get("UserId"));
	}

	private static JsonArray homeworks(StubServer stub, String file, String courseId) throws IOException {
		JsonElement list = stub.data("homework/" + file).getAsJsonObject().get(courseId);
		return list == null ? new JsonArray() : list.getAsJsonArray();
	}

	private static JsonObject find(JsonArray homeworks, String idField, String id) {
		for (JsonElement element : homeworks) {
			if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
				return element.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("no homework " + id);
	}

	/** {CourseCode, UserId} -> [{TestId, Title, TotalScore, Score}], Score the last one saved. */
	private static String xncjList(StubServer stub, Map<String, String> request, Map<String, Double> scores)
			throws IOException {
		String loginId = xncjStudent(stub, request);
		JsonArray list = new JsonArray();
		for (JsonElement element : homeworks(stub, "xncj.json", request.get("CourseCode"))) {
			JsonObject test = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.add("TestId", test.get("TestId"));
			row.add("Title", test.get("Title"));
			row.add("TotalScore", test.get("TotalScore"));
			JsonElement given = test.getAsJsonObject("Scores").get(loginId);
			double score = given == null ? 0 : given.getAsDouble();
			synchronized (scores) {
				score = scores.getOrDefault(loginId + "/" + test.get("TestId").getAsString(), score);
			}
			row.addProperty("Score", score);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** {CourseCode, UserId, TestId} -> the question groups of the test. */
	private static String xncjPaper(StubServer stub, Map<String, String> request) throws IOException {
		xncjStudent(stub, request);
		return StubServer.ok(find(homeworks(stub, "xncj.json", request.get("CourseCode")), "TestId",
				request.get("TestId")).get("Groups"));
	}

	/** {CourseCode, UserId, TestId, Score}: the score replaces the student's last one. */
	private static String xncjSave(StubServer stub, Map<String, String> request, Map<String, Double> scores)
			throws IOException {
		String loginId = xncjStudent(stub, request);
		JsonObject test = find(homeworks(stub, "xncj.json", request.get("CourseCode")), "TestId", request.get("TestId"));
		double score = Double.parseDouble(request.get("Score"));
		if (score < 0 || score > test.get("TotalScore").getAsDouble()) {
			return StubServer.error("成绩无效");
		}
		synchronized (scores) {
			scores.put(loginId + "/" + request.get("TestId"), score);
		}
		return StubServer.ok(new JsonPrimitive(true));
	}

	/** The SCDX homework of that id in any course. */
	private static JsonObject scdxHomework(StubServer stub, String id) throws IOException {
		for (Map.Entry<String, JsonElement> course : stub.data("homework/scdx.json").getAsJsonObject().entrySet()) {
			for (JsonElement element : course.getValue().getAsJsonArray()) {
				if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
					return element.getAsJsonObject();
				}
			}
		}
		throw new IllegalArgumentException("no homework " + id);
	}

	/** {CourseId, SessionKey} -> {HomeworkList:[...]} with the student's times and last score. */
	private static String scdxList(StubServer stub, JsonObject request, Map<String, JsonObject> results)
			throws IOException {
		String loginId = stub.student(request);
		JsonArray list = new JsonArray();
		for (JsonElement element : homeworks(stub, "scdx.json", request.get("CourseId").getAsString())) {
			JsonObject homework = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			for (String field : new String[] { "Id", "Name", "StartDate", "EndDate", "CreateDate", "TotalScore",
					"HomeworkType", "IfCourseFinished", "SingleSelectionScore", "MultiSelectionScore", "JudgementScore" }) {
				row.add(field, homework.get(field));
			}
			JsonObject result = homework.getAsJsonObject("Results").getAsJsonObject(loginId);
			synchronized (results) {
				result = results.getOrDefault(loginId + "/" + homework.get("Id").getAsString(), result);
			}
			row.addProperty("AlreadyDoneTimes", result == null ? 0 : result.get("Times").getAsInt());
			row.addProperty("LastStudentScore", result == null ? 0 : result.get("Score").getAsDouble());
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.add("HomeworkList", list);
		return StubServer.ok(data);
	}

	/** {SessionKey, HomeworkId} -> the scores by kind and the three question lists. */
	private static String scdxDetail(StubServer stub, JsonObject request) throws IOException {
		stub.student(request);
		JsonObject homework = scdxHomework(stub, request.get("HomeworkId").getAsString());
		JsonObject data = new JsonObject();
		for (String field : new String[] { "SingleSelectionScore", "MultiSelectionScore", "JudgementScore",
				"SingleSelectionList", "MultiSelectionList", "JudgementList" }) {
			data.add(field, homework.get(field));
		}
		return StubServer.ok(data);
	}

	/**
	 * {SessionKey, HomeworkId, StudentGetScore, SingleSelectionAnswer, MultiSelectionAnswer,
	 * JudgementAnswer} (answers in list order, joined by "|"): graded here from the answer key and kept
	 * as the student's last result; refused outside the homework's dates.
	 */
	private static String scdxSubmit(StubServer stub, JsonObject request, Map<String, JsonObject> results)
			throws IOException {
		String loginId = stub.student(request);
		JsonObject homework = scdxHomework(stub, request.get("HomeworkId").getAsString());
		long now = System.currentTimeMillis();
		if (now < millis(homework.get("StartDate")) || now > millis(homework.get("EndDate"))) {
			return StubServer.error("不在作业时间内");
		}
		double score = grade(homework, "SingleSelection", request.get("SingleSelectionAnswer").getAsString())
				+ grade(homework, "MultiSelection", request.get("MultiSelectionAnswer").getAsString())
				+ grade(homework, "Judgement", request.get("JudgementAnswer").getAsString());
		String key = loginId + "/" + homework.get("Id").getAsString();
		JsonObject result = new JsonObject();
		synchronized (results) {
			JsonObject last = results.get(key);
			JsonObject given = homework.getAsJsonObject("Results").getAsJsonObject(loginId);
			int times = last != null ? last.get("Times").getAsInt() : given != null ? given.get("Times").getAsInt() : 0;
			result.addProperty("Times", times + 1);
			result.addProperty("Score", score);
			result.add("StudentGetScore", request.get("StudentGetScore"));
			for (String kind : new String[] { "SingleSelectionAnswer", "MultiSelectionAnswer", "JudgementAnswer" }) {
				result.add(kind, request.get(kind));
			}
			results.put(key, result);
		}
		return StubServer.ok(result);
	}

	/** The score of one kind: its per-question score for each answer equal to the key, in order. */
	private static double grade(JsonObject homework, String kind, String answers) {
		JsonArray questions = homework.getAsJsonArray(kind + "List");
		String[] given = answers.split("\\|", -1);
		double score = 0;
		for (int i = 0; i < questions.size() && i < given.length; i++) {
			if (questions.get(i).getAsJsonObject().get("Answer").getAsString().equals(given[i])) {
				score += homework.get(kind + "Score").getAsDouble();
			}
		}
		return score;
	}

	/** "/Date(ms)/" -> ms. */
	private static long millis(JsonElement date) {
		Matcher matcher = DATE.matcher(date.getAsString());
		matcher.find();
		return Long.parseLong(matcher.group(1));
	}
}
