/*
 * Supplies the scdx homework endpoints: the list, detail and submit URLs each append a Course path
 * to the base returned by getBaseUrl.
 */
package elearning.base.course.homework.scdx.constant;

public class UrlHelper {

	public static String getBaseUrl() {
		return "http://ufs.service.example/scdx";
	}

	public static String getExamListUrl() {
		return getBaseUrl() + "/Course/GetCourseHomeworkList";
	}

	public static String getExamDetailUrl() {
		return getBaseUrl() + "/Course/GetCourseHomeworkDetail";
	}
	public static String getUploadExamAnswersUrl() {
		return getBaseUrl() + "/Course/SubmitCourseHomework";
	}
}
