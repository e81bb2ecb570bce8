package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for three schools' homework servers, answering from data/homework/*.json: DLLG's
 * online exercises (exercise.example:8031/Course), the UFS exercise service that QSXT, XBGY, WHDX,
 * DZKD, XNJD and ZGNY students share (/Exercise; each student gets the sets of their own school,
 * from the file named by their college, "edu.zalteno." left off), QSXT's final
 * exams (/Exam) and the quizzes and assignments of XBGY's study portal
 * (portal.campus-west.example/ELearningWebService/Study). Requests are JSON with the student's
 * SessionKey. It grades what the students submit and keeps it since the start: lists show each
 * student's last score and submit time, and questions carry their answer key once the student may
 * see it (after submitting; an exam once graded). A handed-in exam has "Status" 1 until a teacher
 * grades it (2, given only in the data), and is not taken again.
 */
final class HomeworkStub2 {

	static final String DLLG = "exercise.example";
	static final String XBGY = "portal.campus-west.example";
	private static final String XBGY_STUDY = "/ELearningWebService/Study";
	private static final String EXAMS = "Exams";

	private final StubServer stub;
	/** "file/set/login id/homework id" -> {Score, SubmitTime, Status} of the last submission, with its Answers. */
	private final Map<String, JsonObject> results;
	/** The data file, null for the student's school's, and the set of homework in it. */
	private final String file;
	private final String set;

	private HomeworkStub2(StubServer stub, Map<String, JsonObject> results, String file, String set) {
		this.stub = stub;
		this.results = results;
		this.file = file;
		this.set = set;
	}

	static void register(StubServer stub) {
		Map<String, JsonObject> results = new HashMap<String, JsonObject>();
		new HomeworkStub2(stub, results, "dllg.json", "Exercises").serve(DLLG, "/Course/GetCourseOnlineExerciseList",
				"/Course/GetCourseOnlineExerciseDetail", "/Course/SubmitCourseOnlineExercise");
		new HomeworkStub2(stub, results, null, "Exercises").serve(StubServer.UFS, "/Exercise/GetExerciseList",
				"/Exercise/ExerciseDetail", "/Exercise/SaveExerciseAnswers");
		new HomeworkStub2(stub, results, "qsxt.json", EXAMS).serve(StubServer.UFS, "/Exam/GetExamList",
				"/Exam/ExamDetail", "/Exam/UploadExamAnswers");
		new HomeworkStub2(stub, results, "xbgy.json", "Quizzes").serve(XBGY, XBGY_STUDY + "/GetQuizList",
				XBGY_STUDY + "/GetQuizContent", XBGY_STUDY + "/UploadQuizAnswer");
		new HomeworkStub2(stub, results, "xbgy.json", "Assignments").serve(XBGY, XBGY_STUDY + "/GetAssignmentList",
				XBGY_STUDY + "/GetAssignmentContent", XBGY_STUDY + "/UploadAssignmentAnswer");
	}

	private void serve(String host, String list, String detail, String submit) {
		stub.route(host, list, (exchange, body) -> list(JsonParser.parseString(body).getAsJsonObject()));
		stub.route(host, detail, (exchange, body) -> detail(JsonParser.parseString(body).getAsJsonObject()));
		stub.route(host, submit, (exchange, body) -> submit(JsonParser.parseString(body).getAsJsonObject()));
	}

	/** The set in the data file, by course id. */
	private JsonObject courses(String loginId) throws IOException {
		String name = file;
		if (name == null) {
			String collegeUrl = user(loginId).get("CollegeUrl").getAsString();
			if (!collegeUrl.matches("edu\\.zalteno\\.(qsxt|xbgy|whdx|dzkd|nec\\.remote|zgny)")) {
				throw new IllegalStateException("no exercises for " + collegeUrl);
			}
			name = collegeUrl.substring("edu.zalteno.".length()) + ".json";
		}
		return stub.data("homework/" + name).getAsJsonObject().getAsJsonObject(set);
	}

	private JsonObject user(String loginId) throws IOException {
		for (JsonElement element : (JsonArray) stub.data("users.json")) {
			if (element.getAsJsonObject().get("LoginId").getAsString().equals(loginId)) {
				return element.getAsJsonObject();
			}
		}
		throw new IllegalStateException("unknown student " + loginId);
	}

	private JsonObject homework(String loginId, String id) throws IOException {
		for (Map.Entry<String, JsonElement> course : courses(loginId).entrySet()) {
			for (JsonElement element : course.getValue().getAsJsonArray()) {
				if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
					return element.getAsJsonObject();
				}
			}
		}
		throw new IllegalArgumentException("no homework " + id);
	}

	private String key(String loginId, JsonObject homework) {
		return file + "/" + set + "/" + loginId + "/" + homework.get("Id").getAsString();
	}

	/** The student's last result: submitted since the start, else given in the data; null when none. */
	private JsonObject result(String loginId, JsonObject homework) {
		synchronized (results) {
			JsonObject result = results.get(key(loginId, homework));
			return result != null ? result : homework.getAsJsonObject("Results").getAsJsonObject(loginId);
		}
	}

	private static int status(JsonObject result) {
		return result == null ? 0 : result.has("Status") ? result.get("Status").getAsInt() : 1;
	}

	/** {SessionKey, CourseId} -> [{Id, Title, TotalScore, StartTime, EndTime, Score, SubmitTime, Status}] */
	private String list(JsonObject request) throws IOException {
		String loginId = stub.student(request);
		JsonElement homeworks = courses(loginId).get(request.get("CourseId").getAsString());
		JsonArray list = new JsonArray();
		for (JsonElement element : homeworks == null ? new JsonArray() : homeworks.getAsJsonArray()) {
			JsonObject homework = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			for (String field : new String[] { "Id", "Title", "TotalScore", "StartTime", "EndTime" }) {
				row.add(field, homework.get(field));
			}
			JsonObject result = result(loginId, homework);
			// An exam's score counts once it is graded.
			boolean scored = result != null && (!set.equals(EXAMS) || status(result) == 2);
			row.addProperty("Score", scored ? result.get("Score").getAsDouble() : 0);
			row.addProperty("SubmitTime", result == null ? 0 : result.get("SubmitTime").getAsLong());
			row.addProperty("Status", status(result));
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** {SessionKey, HomeworkId} -> {SubmitTime, Questions:[{Id, Type, Score, Content, Answer, Options}]} */
	private String detail(JsonObject request) throws IOException {
		String loginId = stub.student(request);
		JsonObject homework = homework(loginId, request.get("HomeworkId").getAsString());
		JsonObject result = result(loginId, homework);
		boolean showKey = set.equals(EXAMS) ? status(result) == 2 : result != null;
		JsonArray questions = new JsonArray();
		for (JsonElement element : homework.getAsJsonArray("Questions")) {
			JsonObject question = element.getAsJsonObject().deepCopy();
			if (!showKey) {
				question.addProperty("Answer", "");
			}
			questions.add(question);
		}
		JsonObject data = new JsonObject();
		data.addProperty("SubmitTime", result == null ? 0 : result.get("SubmitTime").getAsLong());
		data.add("Questions", questions);
		return StubServer.ok(data);
	}

	/**
	 * {SessionKey, HomeworkId, Answers:[{Id, Answer}]}: graded from the answer key (a multi answer in
	 * any order) and kept as the student's last result; refused outside the homework's dates (0 for
	 * none), and for an exam already handed in.
	 */
	private String submit(JsonObject request) throws IOException {
		String loginId = stub.student(request);
		JsonObject homework = homework(loginId, request.get("HomeworkId").getAsString());
		long now = System.currentTimeMillis();
		long start = homework.get("StartTime").getAsLong();
		long end = homework.get("EndTime").getAsLong();
		if (start != 0 && now < start || end != 0 && now > end) {
			return StubServer.error("不在作业时间内");
		}
		if (set.equals(EXAMS) && status(result(loginId, homework)) != 0) {
			return StubServer.error("已交卷");
		}
		Map<String, String> given = new HashMap<String, String>();
		for (JsonElement element : request.getAsJsonArray("Answers")) {
			given.put(element.getAsJsonObject().get("Id").getAsString(),
					element.getAsJsonObject().get("Answer").getAsString());
		}
		double score = 0;
		for (JsonElement element : homework.getAsJsonArray("Questions")) {
			JsonObject question = element.getAsJsonObject();
			String answer = given.getOrDefault(question.get("Id").getAsString(), "");
			if (!answer.isEmpty() && sorted(answer).equals(sorted(question.get("Answer").getAsString()))) {
				score += question.get("Score").getAsDouble();
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("Score", score);
		result.addProperty("SubmitTime", now);
		if (set.equals(EXAMS)) {
			result.addProperty("Status", 1);
		}
		result.add("Answers", request.get("Answers"));
		synchronized (results) {
			results.put(key(loginId, homework), result);
		}
		return StubServer.ok(result);
	}

	private static String sorted(String answer) {
		char[] letters = answer.trim().toCharArray();
		Arrays.sort(letters);
		return new String(letters);
	}
}
