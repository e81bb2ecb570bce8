/*
 * Builds the exercise and exam endpoint URLs by appending a fixed path to BASE_URL. Exercise calls
 * use Exercise paths and exam calls use Exam paths, so both share one host.
 */
package elearning.base.course.homework.qsxt.url;

import elearning.base.common.config.environment.AppBuildConfig;

public class QSXT_HomeworkUrlHelper
{
    /**
     * Fixed once from the build configuration. Every getter below returns this prefix plus its own
     * path, with no trailing slash handling.
     */
    public static final String BASE_URL = AppBuildConfig.URL_UFS;
    public static String getExerciseListUrl(){
        return BASE_URL+"/Exercise/GetExerciseList";
    }
    public static String getExerciseDetailUrl(){
        return BASE_URL+"/Exercise/ExerciseDetail";
    }
    public static String getExerciseUploadUrl(){
        return BASE_URL+"/Exercise/SaveExerciseAnswers";
    }
    /**
     * 获取考试列表
     */
    public static String getExamListUrl() {
        return BASE_URL + "/Exam/GetExamList";
    }
    /**
     * 获取试题列表
     */
    public static String getExamDetailUrl() {
        return BASE_URL + "/Exam/ExamDetail";
    }
    /**
     * 提交考试答案
     */
    public static String getExamUploadUrl() {
        return BASE_URL + "/Exam/UploadExamAnswers";
    }
}
