/*
 * Supplies the quiz list, quiz paper and answer-upload URLs by appending fixed paths to the host
 * from getBaseUrl; HomeworkManager uses the list URL and HomeworkCacheManager the upload URL.
 */
package elearning.base.course.homework.xncj.constant;

public class UrlHelper {

    public static String getBaseUrl() {
        return "http://www.campus-south.example:18888";
    }

    public static String getExamListUrl() {
        return new StringBuilder(getBaseUrl()).append("/Test/GetTestList").toString();
    }

    public static String getExamDetailUrl() {
        return new StringBuilder(getBaseUrl()).append("/Test/GetTestPaper").toString();
    }

    public static String getUploadExamAnswersUrl() {
        return new StringBuilder(getBaseUrl()).append("/Test/SaveTestStatus").toString();
    }

}
