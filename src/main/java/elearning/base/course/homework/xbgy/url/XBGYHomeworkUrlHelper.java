/*
 * Builds the endpoint URLs for quizzes, assignments and exercises by appending fixed paths to one
 * of two roots. Quiz and assignment calls use the hard-coded host from getBaseUrl. Exercise calls
 * use the build-configured BASE_UFSURL.
 */
package elearning.base.course.homework.xbgy.url;

import elearning.base.common.config.environment.AppBuildConfig;

public class XBGYHomeworkUrlHelper {

    /**
     * Read from the build configuration when the class is initialised; only the two exercise URLs
     * depend on it.
     */
    public static final String BASE_UFSURL = AppBuildConfig.URL_UFS;

    /**
     * All six quiz and assignment URLs go through this method, so changing the host here moves
     * every one of them.
     */
    public static String getBaseUrl() {
        return "http://portal.campus-west.example/ELearningWebService";
    }

    public static String getExamListUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/GetQuizList").toString();
    }

    public static String getExamDetailUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/GetQuizContent").toString();
    }

    public static String getUploadExamAnswersUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/UploadQuizAnswer").toString();
    }

    public static String getCourseworkListUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/GetAssignmentList").toString();
    }

    public static String getCourseworkDetailUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/GetAssignmentContent").toString();
    }

    public static String getUploadCourseworkAnswersUrl() {
        return new StringBuilder(getBaseUrl()).append("/Study/UploadAssignmentAnswer").toString();
    }

    public static String getExerciseListUrl() {
        return new StringBuilder(String.valueOf(BASE_UFSURL)).append("/Exercise/GetExerciseList").toString();
    }

    public static String getExerciseDetailUrl() {
        return new StringBuilder(String.valueOf(BASE_UFSURL)).append("/Exercise/ExerciseDetail").toString();
    }

}
