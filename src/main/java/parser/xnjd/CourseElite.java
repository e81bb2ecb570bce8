package parser.xnjd;

/**
 * Root element of a course's ELite.xml.
 */
public class CourseElite {

	public CourseEliteChapter[] Chapters;

}
