package parser.xnjd;

/**
 * The basic information of a course (element BasicInfo).
 */
public class CourseBasicInfo {
}
