package parser.xnjd;

/**
 * Root element of a course's Analysis.xml.
 */
public class CourseAnalysis {

	public AnalysisChapter[] Chapters;

}
