/*
 * Builds the exercise list, detail and submit endpoints by appending paths to one base address, so
 * changing getBaseUrl moves all three.
 */
package elearning.base.course.homework.dllg.constant;

public class UrlHelper {

    public static String getBaseUrl() {
        return "http://exercise.example:8031";
    }

    public static String getExamListUrl() {
        return getBaseUrl() + "/Course/GetCourseOnlineExerciseList";
    }

    public static String getExamDetailUrl() {
        return getBaseUrl() + "/Course/GetCourseOnlineExerciseDetail";
    }

    public static String getUploadExamAnswersUrl() {
        return getBaseUrl() + "/Course/SubmitCourseOnlineExercise";
    }

}
